/*
 * Holds the server-supplied config map in memory, saves it to SdkPreferences, and on each apply
 * turns debug logging on or off for every registered RemoteConfigListener by attaching or
 * detaching a LogWriter on AdLogger. BaseConfig lookups read the current map through getValue.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

object RemoteConfig : BaseConfig("VelocityRemoteConfig") {

    @Volatile
    var config: Map<String, Any?> = emptyMap()

    val listeners = CopyOnWriteArrayList<RemoteConfigListener>()

    /**
     * The map is applied in memory first, so a serialization failure still leaves it active for
     * this session, just not persisted. A null payload changes nothing.
     */
    fun storeConfig(payload: Map<String, Any?>?) {
        if (payload != null) {

            applyConfig(payload) // Update memory

            val json = try {
                JsonMapper.gson.toJson(payload)
            }catch (e: Exception){
                AdLogger.warn("", "SdkPreferences: failed to serialize object for key 'velocity_remote_config': ${e.message}")
                return
            }
            VelocityPrefs.putString("velocity_remote_config", json)
        }else{
            AdLogger.info("", "Received null config from server, skip store it")
        }
    }

    fun applyConfig(payload: Map<String, Any?>) {
        config = payload

        AdLogger.info("", "Remote config applied with ${payload.size} key(s)")

        // Each listener gets at most one LogWriter: enabling twice adds no second writer, and
        // disabling removes the writer from AdLogger before clearing it. With no listeners,
        // debugEnabled is left unchanged.
        for (entry in listeners) {
            val enabled = getBoolean("debugMode")
            DebugSettings.debugEnabled = enabled
            if (enabled) {
                if (entry.writer == null) {
                    val writer = LogWriter()
                    entry.writer = writer
                    AdLogger.listeners.add(writer)
                }
            } else {
                entry.writer?.let {
                    AdLogger.listeners.remove(it)
                }
                entry.writer = null
            }
        }
    }

    override fun getValue(key: String): Any? {
        return config[key]
    }

}
