/*
 * Holds the app key and the optional plugin type and version in a single process-wide instance
 * that only store can replace.
 */
package unnamed

/**
 * Global SDK configuration.
 *
 * Stores the app key and the plugin type and version.
 */
internal data class SdkConfig(
    val appKey: String,
    val pluginType: String?,
    val pluginVersion: String?
) {
    companion object {
        /**
         * Volatile so that a config stored on one thread is visible to readers on other threads.
         */
        @Volatile
        var instance: SdkConfig? = null
            private set

        /**
         * Stores the configuration instance.
         */
        internal fun store(config: SdkConfig) {
            instance = config
        }
    }
}
