/*
 * Turns SDK configuration, session data and publisher ad requests into InitRequest and
 * AuctionRequest payloads. Both payloads carry DeviceMetadata gathered fresh on each call. The
 * locale comes from DeviceProperties, and the timestamp and time zone are read at build time. App
 * details come from the context package name and the SdkConfig plugin fields. The native auction
 * builder also trims conversation history according to RemoteConfig and maps view sizes to
 * templates.
 */
package unnamed

import android.content.Context
import io.meltavan.sdk.SdkVersion
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.models.VelocityNativeAdRequest
import io.meltavan.sdk.models.VelocityNativeAdViewRequest
import java.util.TimeZone

/**
 * Factory for building API request objects from SDK input parameters.
 */
object RequestFactory {

    /**
     * Builds an [InitRequest] with the standard metadata fields filled in.
     */
    internal fun buildInitRequest(
        context: Context,
        sdkConfig: SdkConfig,
        userId: String?,
        sessionId: String,
        referrer: String?
    ): InitRequest {
        // The DeviceMetadata built here repeats the one in buildNativeAdRequest field for field,
        // so init and auction calls report the same device and app details.
        return InitRequest(
            appKey = sdkConfig.appKey,
            userId = userId,
            sessionId = sessionId,
            metadata = DeviceMetadata(
                platform = "android",
                sdkVersion = SdkVersion.VERSION,
                locale = DeviceProperties.getLocaleTag(),
                clientTimestamp = System.currentTimeMillis(),
                timezone = try {
                    // If the default time zone id cannot be read, "UTC" is sent instead.
                    TimeZone.getDefault().id
                } catch (_: Exception) {
                    "UTC"
                },
                app = AppMetadata(
                    bundleId = context.packageName,
                    referrer = referrer,
                    mediationPlugin = sdkConfig.pluginType,
                    mediationPluginVersion = sdkConfig.pluginVersion
                )
            )
        )
    }

    /**
     * Builds an [AuctionRequest] for a native ad auction.
     */
    internal fun buildNativeAdRequest(
        context: Context,
        nativeAdRequest: VelocityNativeAdRequest,
        sdkConfig: SdkConfig,
        userId: String?,
        sessionId: String,
        referrer: String?,
        adRequestType: AdFormat,
        biddingTokens: Map<String, String>,
    ): AuctionRequest {

        // Truncate conversation history to the most recent N entries per remote config.
        // A negative value means no limit (use full array).
        val historyMaxLength = RemoteConfig.getLong("historyMaxLength", 10L)
        // With the default of 10, a 15-entry history keeps its last 10 entries. A value of 0
        // yields an empty list, any negative value keeps everything, and a null history stays
        // null. Values above Int.MAX_VALUE are clamped before toInt so that they cannot wrap to a
        // negative count.
        val conversationHistory = when {
            historyMaxLength < 0 -> nativeAdRequest.conversationHistory
            else -> nativeAdRequest.conversationHistory?.takeLast(historyMaxLength.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        }

        // Extract view size from the view request subclass
        val velocityNativeAdViewSize = (nativeAdRequest as? VelocityNativeAdViewRequest)?.velocityNativeAdViewSize
        // Only a VelocityNativeAdViewRequest carries a size, so plain requests leave
        // nativeTemplate null; each view size maps to the template of the same letter.
        val nativeTemplate = velocityNativeAdViewSize?.let {
            when (it) {
                VelocityNativeAdViewSize.S -> NativeTemplate.S
                VelocityNativeAdViewSize.M -> NativeTemplate.M
                VelocityNativeAdViewSize.L -> NativeTemplate.L
            }
        }

        // includePreliminaryText is sent as true when set, and as null rather than false
        // otherwise; bidderTokens is passed through unchanged.
        return AuctionRequest(
            appKey = sdkConfig.appKey,
            userId = userId,
            sessionId = sessionId,
            prompt = nativeAdRequest.prompt,
            aiResponse = nativeAdRequest.aiResponse,
            conversationHistory = conversationHistory,
            additionalContext = nativeAdRequest.additionalContext,
            adUnitId = nativeAdRequest.adUnitId,
            adSize = nativeTemplate,
            adRequestType = adRequestType,
            includePreliminaryText = if (nativeAdRequest.includePreliminaryText) true else null,
            biddingTokens = biddingTokens,
            metadata = DeviceMetadata(
                platform = "android",
                sdkVersion = SdkVersion.VERSION,
                locale = DeviceProperties.getLocaleTag(),
                clientTimestamp = System.currentTimeMillis(),
                timezone = try {
                    TimeZone.getDefault().id
                } catch (_: Exception) {
                    "UTC"
                },
                app = AppMetadata(
                    bundleId = context.packageName,
                    referrer = referrer,
                    mediationPlugin = sdkConfig.pluginType,
                    mediationPluginVersion = sdkConfig.pluginVersion
                )
            )
        )
    }
}
