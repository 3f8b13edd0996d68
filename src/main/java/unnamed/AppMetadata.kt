/*
 * The app part of DeviceMetadata: bundle id, referrer and the mediation plugin set with
 * MeltaVan.setPluginInfo.
 */
package unnamed

data class AppMetadata(
    val bundleId: String,
    val referrer: String?,
    val mediationPlugin: String?,
    val mediationPluginVersion: String?
)
