/*
 * Device and app details sent with the init and auction requests.
 */
package unnamed

data class DeviceMetadata(
    val platform: String,
    val sdkVersion: String,
    val locale: String,
    val clientTimestamp: Long,
    val timezone: String,
    val app: AppMetadata
)
