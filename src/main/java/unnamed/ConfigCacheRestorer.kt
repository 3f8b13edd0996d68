/*
 * Resets the RemoteConfig listeners to a single SDK listener. It then reloads the last remote
 * config JSON saved in SdkPreferences and applies it.
 */
package unnamed

import android.content.Context
import com.google.gson.reflect.TypeToken

/**
 * Implementation of [ConfigLoader] that restores configuration from local cache
 * and resets the listeners on [RemoteConfig].
 */
class ConfigCacheRestorer : ConfigLoader {
    override fun restoreCachedConfig(context: Context) {
        // Clearing first keeps repeated restores from stacking duplicate listeners.
        RemoteConfig.listeners.clear()
        RemoteConfig.listeners.add(SdkRemoteConfigListener())

        var cachedConfig: Map<String, Any?>? = null
        val cachedJson = VelocityPrefs.getString("velocity_remote_config")
        if (cachedJson != null) {
            try {
                val type = object : TypeToken<Map<String, Any?>>() {}.type
                cachedConfig = JsonMapper.gson.fromJson(cachedJson, type)
            } catch (e: Exception) {
                AdLogger.warn("", "SdkPreferences: failed to deserialize object for key 'velocity_remote_config': ${e.message}")
            }
        }
        // A missing key or unparseable JSON leaves cachedConfig null, so applyConfig is not
        // called.
        if (cachedConfig != null) {
            AdLogger.info("", "Restoring remote config from cache (${cachedConfig.size} key(s))")
            RemoteConfig.applyConfig(cachedConfig)
        }
    }
}
