/*
 * The device, app, privacy and session facts that TokenProvider gathers and every event carries.
 */
package unnamed

/**
 * A data class over all 28 fields, so equals, hashCode and copy cover every one. Device basics,
 * counters and timestamps are never null. The privacy answers, identifiers, network details and
 * session or bid strings are nullable.
 */
data class BiddingToken(
    val osVersion: String,
    val make: String,
    val apiVersion: Int,
    val isRooted: Boolean,
    val model: String,
    val bundleId: String,
    val isEmulator: Boolean,
    val limitAdTracking: Boolean,
    val optOut: Boolean?,
    val gaid: String?,
    val appset: String?,
    val hasConsent: Boolean?,
    val screenDensity: Float,
    val appVersion: String,
    val locale: String,
    val manufacturer: String,
    val networkOperator: String?,
    val timezone: String,
    val connectionType: String?,
    val bootTime: Long,
    val carrier: String?,
    val userAgent: String?,
    val fingerprint: String?,
    val sessionStart: Long,
    val sessionId: String?,
    val bidId: String?,
    val sessionCount: Int,
    val bidToken: String?
)
