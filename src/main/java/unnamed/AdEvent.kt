/*
 * The telemetry events that the SDK reports through EventReporter. Each has a type id, and the
 * load events carry their AdContext, a latency and, on failure, a code; payload holds the rest as
 * JSON for the event's body.
 */
package unnamed

/**
 * Each subclass fixes its Type through the constructor and overrides only the context, latency,
 * error code and details it has. Anything it leaves alone falls back to the base getters, which
 * give null or an empty map.
 */
sealed class AdEvent(val type: Type) {
    /**
     * id is the event name string. CLICK_EVENT, LOG_RECORD and LOG_RECORD_ALT carry
     * click_tracking_failed, sdk_log_warning and sdk_log_error, and they pair with
     * ClickTrackingFailed, LogWarning and LogError below.
     */
    enum class Type(val id: String) {
        REQUEST("ad_request"), RESPONSE("ad_response"), LOADED("ad_loaded"), NO_FILL("ad_no_fill"),
        FAILED("ad_failed"), DONE("ad_load_done"), IMPRESSION("ad_impression"), CLICK("ad_click"),
        CLICK_EVENT("click_tracking_failed"), LOG_RECORD("sdk_log_warning"), LOG_RECORD_ALT("sdk_log_error")
    }

    open val context: AdContext? get() = null
    open val latencyMs: Long? get() = null
    open val errorCode: Int? get() = null
    protected open val details: Map<String, Any?> get() = emptyMap()

    /**
     * Null for events that have no context (ClickTrackingFailed and the log records), and also
     * null while the context has no request id yet.
     */
    val requestId: String? get() = context?.requestId
    /**
     * Null entries are dropped first, and if none remain, payload is null rather than an empty
     * JSON object. For example, Loaded with adapterName null gives null, and with "X" gives
     * {"adapterName":"X"}.
     */
    val payload: String? get() = details.filterValues { it != null }.takeIf { it.isNotEmpty() }?.let { JsonMapper.gson.toJson(it) }

    data class Request(val ctx: AdContext, val adapterName: String? = null) : AdEvent(Type.REQUEST) {
        override val context get() = ctx
        override val details get() = mapOf("adapterName" to adapterName)
    }

    data class Response(val ctx: AdContext, val loadTimeMs: Long) : AdEvent(Type.RESPONSE) {
        override val context get() = ctx
        override val latencyMs get() = loadTimeMs
    }

    data class Loaded(val ctx: AdContext, val loadTimeMs: Long, val adapterName: String? = null) : AdEvent(Type.LOADED) {
        override val context get() = ctx
        override val latencyMs get() = loadTimeMs
        override val details get() = mapOf("adapterName" to adapterName)
    }

    /**
     * status is not nullable, so every NoFill carries an errorCode, unlike Failed and Done.
     */
    data class NoFill(val ctx: AdContext, val loadTimeMs: Long, val status: Int, val message: String) : AdEvent(Type.NO_FILL) {
        override val context get() = ctx
        override val latencyMs get() = loadTimeMs
        override val errorCode get() = status
        override val details get() = mapOf("message" to message)
    }

    /**
     * code is optional, so a Failed event can carry a message with no errorCode.
     */
    data class Failed(
        val ctx: AdContext,
        val loadTimeMs: Long,
        val code: Int? = null,
        val errorMessage: String?,
        val adapterName: String? = null
    ) : AdEvent(Type.FAILED) {
        override val context get() = ctx
        override val latencyMs get() = loadTimeMs
        override val errorCode get() = code
        override val details get() = mapOf("message" to errorMessage, "adapterName" to adapterName)
    }

    /**
     * status and message are both nullable, so a Done event can have neither an errorCode nor a
     * payload.
     */
    data class Done(val ctx: AdContext, val loadTimeMs: Long, val status: Int?, val message: String?) : AdEvent(Type.DONE) {
        override val context get() = ctx
        override val latencyMs get() = loadTimeMs
        override val errorCode get() = status
        override val details get() = mapOf("message" to message)
    }

    data class Impression(val ctx: AdContext, val adapterName: String) : AdEvent(Type.IMPRESSION) {
        override val context get() = ctx
        override val details get() = mapOf("adapterName" to adapterName)
    }

    data class Click(val ctx: AdContext, val adapterName: String) : AdEvent(Type.CLICK) {
        override val context get() = ctx
        override val details get() = mapOf("adapterName" to adapterName)
    }

    /**
     * Has no AdContext, so requestId and latencyMs stay null. The failed acknowledgement's HTTP
     * status, when present, becomes errorCode.
     */
    data class ClickTrackingFailed(
        val productName: AdFormat?,
        val adUnitId: String,
        val ackHttpStatus: Int?,
        val destinationUrl: String
    ) : AdEvent(Type.CLICK_EVENT) {
        override val errorCode get() = ackHttpStatus
        /**
         * The format is stored by its enum name, and a null productName drops the "product" key
         * through payload's null filter.
         */
        override val details get() = mapOf("product" to productName?.name, "adUnitId" to adUnitId, "destinationUrl" to destinationUrl)
    }

    /**
     * The code goes to errorCode, and the message, already prefixed with the tag by
     * EventReportingLogger, becomes the only payload key.
     */
    data class LogWarning(val code: Int, val message: String) : AdEvent(Type.LOG_RECORD) {
        override val errorCode get() = code
        override val details get() = mapOf("message" to message)
    }

    data class LogError(val code: Int, val message: String) : AdEvent(Type.LOG_RECORD_ALT) {
        override val errorCode get() = code
        override val details get() = mapOf("message" to message)
    }
}
