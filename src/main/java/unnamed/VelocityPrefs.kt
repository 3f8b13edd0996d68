/*
 * A process-wide holder for one SharedPreferences instance. Every access goes through a null-safe
 * call, so nothing is read or stored until prefs is set.
 */
package unnamed

import android.content.SharedPreferences

/**
 * Minimal access to the SDK's persistent preferences.
 *
 * [prefs] is set by [PrefsInitializer]; until then reads return null and writes are dropped.
 */
internal object VelocityPrefs {

    /** Set by [PrefsInitializer]. */
    @Volatile
    var prefs: SharedPreferences? = null

    const val KEY_USER_AGENT_FETCHED_AT_MS = "velocity_user_agent_fetched_at_ms"

    /**
     * Returns null both when prefs is unset and when the key is absent.
     */
    fun getString(key: String): String? = prefs?.getString(key, null)

    fun putString(key: String, value: String?) {
        // apply commits in memory at once and writes to disk asynchronously.
        prefs?.edit()?.putString(key, value)?.apply()
    }

    fun putUserAgentFetchedAt(value: Long) {
        prefs?.edit()?.putLong(KEY_USER_AGENT_FETCHED_AT_MS, value)?.apply()
    }
}
