/*
 * Reads the cached user agent and its fetch time from VelocityPrefs. It then either clears
 * UserAgentProvider's pending flag or asks UserAgentProvider to resolve again.
 */
package unnamed

import android.content.Context

/**
 * Resolves the User-Agent again unless a non-empty one is cached and the
 * `userAgentRefreshHours` policy allows keeping it.
 */
class UserAgentResolver(private val context: Context) {

    suspend fun run() {
        val appCtx = context.applicationContext
        if (context !== appCtx) {
            AdLogger.warn("UserAgentProvider", "resolveUserAgent: substituting applicationContext to avoid Activity leak")
        }

        val refreshHours = RemoteConfig.getLong(
            "userAgentRefreshHours",
            168L
        )
        // A missing prefs store or a missing stored time both read as 0.
        val fetchedAt = VelocityPrefs.prefs
            ?.getLong(VelocityPrefs.KEY_USER_AGENT_FETCHED_AT_MS, 0L) ?: 0L
        val userAgent = VelocityPrefs.getString("velocity_user_agent")
        val hasUA = !userAgent.isNullOrEmpty()

        // Keeping the cached value clears userAgentPending here, because no resolve call runs on
        // this path.
        if (!RefreshPolicy.shouldRefresh(refreshHours, fetchedAt) && hasUA) {
            UserAgentProvider.userAgentPending.set(false)
            return
        }

        // Always passes the application context, together with any cached user agent.
        UserAgentProvider.resolveUserAgent(appCtx!!, userAgent)
    }
}
