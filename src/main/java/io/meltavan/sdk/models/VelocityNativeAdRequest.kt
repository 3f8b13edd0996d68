/*
 * Carries the inputs for a native ad request: a prompt, an AI response, an optional conversation
 * history, extra context, an ad unit id and a preliminary-text flag. Callers fill a Builder
 * through chained setters and then call build(), whose constructor copies each builder field once.
 * On the way through, the history is rebuilt by recursive companion sanitizers, which keep only
 * strings, numbers, booleans, maps and lists and log each value they drop. Both the request and
 * its Builder are open, so a subclass can add fields and still use this flow.
 */
package io.meltavan.sdk.models

import unnamed.AdLogger

/**
 * Open class that contains a builder for data that is passed to
 * an ad network request for a Native ad
 *
 * To support native ad view in your app the native ad view SDK must be integrated correctly.
 *
 * @property prompt [String] user prompt associated with the response
 * @property aiResponse The AI response output
 * @property conversationHistory Optional conversation history. Values that are not String, Number, Boolean,
 *                               Map or List are dropped.
 * @property additionalContext Optional additional context for the conversation
 * @property adUnitId Optional ad unit id defines the placement.
 * @property includePreliminaryText defines whether preliminary text is included or not
 */
open class VelocityNativeAdRequest(builder: Builder) {
    /**
     * Every field is read from the builder at construction, so a request reflects the builder as
     * it was when build() ran; later setter calls affect only requests built afterwards.
     */
    val prompt: String? = builder.prompt
    val aiResponse: String? = builder.aiResponse
    /**
     * Each message map goes through sanitizeMap, so the stored history consists of newly built
     * maps and lists rather than the caller's; for example [{"role":"user","ts":a Date object}]
     * becomes [{"role":"user"}]. A null history stays null rather than becoming empty.
     */
    val conversationHistory = builder.conversationHistory?.map { sanitizeMap(it) }
    val additionalContext: String? = builder.additionalContext
    val adUnitId: String? = builder.adUnitId
    val includePreliminaryText: Boolean = builder.includePreliminaryText

    /**
     * Prints the history only as a count, such as "3 messages", or "null messages" when absent, so
     * message contents stay out of the output.
     */
    override fun toString(): String =
        "VelocityNativeAdRequest(" +
            "prompt=$prompt, " +
            "aiResponse=$aiResponse, " +
            "conversationHistory=${conversationHistory?.size ?: "null"} messages, " +
            "additionalContext=$additionalContext, " +
            "adUnitId=$adUnitId, " +
            "includePreliminaryText=$includePreliminaryText" +
            ")"

    /**
     * Mutable holder for request fields; every setter stores its argument, with null clearing the
     * field, and returns this for chaining.
     */
    open class Builder {
        internal var prompt: String? = null
        internal var aiResponse: String? = null
        internal var conversationHistory: List<Map<String, Any>>? = null
        internal var additionalContext: String? = null
        internal var adUnitId: String? = null
        internal var includePreliminaryText: Boolean = false

        /**
         * Optional native ad unit id to help you define the placement of the ad
         *
         * @param adUnitId  we recommend to create a custom id specific for each current ad placement in your app
         */
        open fun withAdUnitId(adUnitId: String?): Builder {
            this.adUnitId = adUnitId
            return this
        }

        /**
         * Optional, the user's question prompt for context in the ad.
         *
         * @param prompt user's question
         */
        open fun withPrompt(prompt: String?): Builder {
            this.prompt = prompt
            return this
        }

        /**
         * Optional conversation history for the given user `prompt` and `aiResponse`.
         *
         * @param conversationHistory [List]<[Map]<[String], [Any]>>
         */
        open fun withConversationHistory(conversationHistory: List<Map<String, Any>>?): Builder {
            this.conversationHistory = conversationHistory
            return this
        }

        /**
         * Optional, any additional context such as `assistant` response/text.
         *
         * @param additionalContext string
         */
        open fun withAdditionalContext(additionalContext: String?): Builder {
            this.additionalContext = additionalContext
            return this
        }

        /**
         * Optional flag whether preliminary text should be included.
         *
         * @param includePreliminaryText  default value - false
         */
        open fun includePreliminaryText(includePreliminaryText: Boolean): Builder {
            this.includePreliminaryText = includePreliminaryText
            return this
        }

        /**
         * The AI response for the given prompt.
         *
         * @param aiResponse Output of AI LLM String
         */
        open fun withAIResponse(aiResponse: String?): Builder {
            this.aiResponse = aiResponse
            return this
        }

        /**
         * Build a `VelocityNativeAdRequest` from the current state of the [Builder].
         */
        open fun build(): VelocityNativeAdRequest = VelocityNativeAdRequest(this)
    }

    /**
     * Sanitizers used only during construction; they recurse through nested maps and lists, so
     * unsupported values are removed at any depth.
     */
    companion object {
        /** Sentinel returned by [sanitizeValue] for truly unsupported types. */
        private val UNSUPPORTED_VALUE = Any()

        /**
         * Recursively sanitizes a map, dropping values of unsupported types.
         */
        private fun sanitizeMap(map: Map<String, Any?>): Map<String, Any?> {
            // LinkedHashMap keeps keys in the input map's iteration order, and presizing it to
            // map.size avoids regrowth while copying.
            val result = LinkedHashMap<String, Any?>(map.size)
            for ((key, value) in map) {
                // A null value is kept under its key rather than dropped, unlike null list
                // elements, which sanitizeValue discards without logging.
                if (value == null) {
                    result[key] = null
                    continue
                }

                val sanitized = sanitizeValue(value)
                // Identity comparison works because the sentinel is a private Any() that no caller
                // value can be; a matching entry is left out of the result, and the log names its
                // key and runtime class.
                if (sanitized === UNSUPPORTED_VALUE) {
                    AdLogger.logWithCode(
                        "VelocityNativeAdRequest",
                        "Dropping unsupported conversationHistory entry: key=\"$key\", " +
                            "type=${value::class.java.name}. Only String, Number, Boolean, Map, and List values are supported.",
                        44,
                    )
                } else {
                    result[key] = sanitized
                }
            }
            return result
        }

        /**
         * Returns the value itself for String, Number and Boolean, a rebuilt map or list for
         * containers, and the sentinel otherwise; the Map cast takes keys to be strings without
         * checking them.
         */
        @Suppress("UNCHECKED_CAST")
        private fun sanitizeValue(value: Any): Any =
            when (value) {
                is Map<*, *> -> sanitizeMap(value as Map<String, Any?>)
                is List<*> ->
                    value.mapNotNull { item ->
                        item?.let {
                            val sanitized = sanitizeValue(it)
                            // An unsupported element becomes null so that mapNotNull removes it;
                            // for example ["a", null, a Date object, 1] becomes ["a", 1], with one
                            // log line for the Date and none for the null.
                            if (sanitized === UNSUPPORTED_VALUE) {
                                AdLogger.logWithCode(
                                    "VelocityNativeAdRequest",
                                    "Dropping unsupported conversationHistory list element: " +
                                        "type=${it::class.java.name}. Only String, Number, Boolean, Map, and List values are supported.",
                                    45,
                                )
                                null
                            } else {
                                sanitized
                            }
                        }
                    }
                is String, is Number, is Boolean -> value
                else -> UNSUPPORTED_VALUE
            }
    }
}
