/*
 * Extends the native ad request with a view size and a UI configuration for a native ad view. Its
 * Builder takes the size as a constructor argument, so every view request has one. The Builder
 * also overrides each inherited setter to return the subclass Builder, which keeps
 * withAdViewConfiguration and the typed build() reachable in the middle of a chain. build() runs
 * the base constructor first, which sanitizes the history, and then reads the size and
 * configuration.
 */
package io.meltavan.sdk.models

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.ads.theme.ad.config.AdViewConfiguration

/**
 * Class that contains a builder for data that is passed to
 * an ad network request for a Native ad
 *
 * To support native ad view in your app the native ad view SDK must be integrated correctly.
 *
 * @property velocityNativeAdViewSize Container to hold the native ad
 * @property adViewConfiguration Configuration details to customize the UI of the ads
 */
class VelocityNativeAdViewRequest(builder: Builder) : VelocityNativeAdRequest(builder) {
    val velocityNativeAdViewSize: VelocityNativeAdViewSize = builder.velocityNativeAdViewSize
    /**
     * Holds a default AdViewConfiguration() unless withAdViewConfiguration replaced it.
     */
    val adViewConfiguration: AdViewConfiguration = builder.adViewConfiguration

    /**
     * Repeats the base fields itself instead of calling super.toString(), so a field added to the
     * base request must be added here too.
     */
    override fun toString(): String =
        "VelocityNativeAdViewRequest(" +
            "prompt=$prompt, " +
            "aiResponse=$aiResponse, " +
            "conversationHistory=${conversationHistory?.size ?: "null"} messages, " +
            "additionalContext=$additionalContext, " +
            "adUnitId=$adUnitId, " +
            "includePreliminaryText=$includePreliminaryText, " +
            "adViewSize=$velocityNativeAdViewSize, " +
            "adConfiguration=$adViewConfiguration" +
            ")"

    /**
     * Class that contains a builder for data with prompt request for a Native ad
     *
     * To support native ad view in your app the native ad view SDK must be integrated correctly.
     *
     * @property velocityNativeAdViewSize Container to hold the native ad
     */
    class Builder(internal val velocityNativeAdViewSize: VelocityNativeAdViewSize) : VelocityNativeAdRequest.Builder() {
        /**
         * Configuration details to customize the UI of the ads
         */
        internal var adViewConfiguration: AdViewConfiguration = AdViewConfiguration()

        /**
         * Each override lets the base setter store the value and returns this typed as the
         * subclass Builder; without the overrides, withPrompt(...).withAdViewConfiguration(...)
         * would not compile.
         */
        override fun withPrompt(prompt: String?): Builder = apply { super.withPrompt(prompt) }

        override fun withAIResponse(aiResponse: String?): Builder = apply { super.withAIResponse(aiResponse) }

        override fun withConversationHistory(conversationHistory: List<Map<String, Any>>?): Builder = apply { super.withConversationHistory(conversationHistory) }

        override fun withAdditionalContext(additionalContext: String?): Builder = apply { super.withAdditionalContext(additionalContext) }

        override fun withAdUnitId(adUnitId: String?): Builder = apply { super.withAdUnitId(adUnitId) }

        override fun includePreliminaryText(includePreliminaryText: Boolean): Builder = apply { super.includePreliminaryText(includePreliminaryText) }

        /**
         * Client has control to modify the UI design of the ads. It is used to customize UI aspects for native ad view.
         *
         * @param adConfiguration `AdViewConfiguration`
         */
        fun withAdViewConfiguration(adConfiguration: AdViewConfiguration): Builder {
            adViewConfiguration = adConfiguration
            return this
        }

        /**
         * Narrows the return type so callers get a VelocityNativeAdViewRequest without casting.
         */
        override fun build(): VelocityNativeAdViewRequest = VelocityNativeAdViewRequest(this)
    }
}
