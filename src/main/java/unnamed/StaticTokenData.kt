/*
 * Holds one immutable record of device and app facts for a token; gaid and appset may be absent.
 */
package unnamed

data class StaticTokenData(
    val os: String,
    val osVersion: String,
    val apiVersion: Int,
    val make: String,
    val model: String,
    val bundleId: String,
    val appVersion: String,
    val bootTime: Long,
    val gaid: String?,
    val appset: String?,
    val limitAdTracking: Boolean,
)
