/*
 * Resolves and caches the device's browser user agent for requests and events. userAgentPending is
 * true until a resolve or the cached value settles it; userAgentTask is the startup step that
 * UserAgentInitTask runs.
 */
package unnamed

import android.content.Context
import android.webkit.WebSettings
import java.util.concurrent.atomic.AtomicBoolean

object UserAgentProvider {
    val userAgentPending = AtomicBoolean(true)

    val userAgentTask: suspend (Context) -> Unit = { context -> UserAgentResolver(context).run() }

    fun resolveUserAgent(context: Context, cached: String?) {
        val userAgent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            AdLogger.warn("UserAgentProvider", "Could not resolve user agent: ${e.message}")
            cached ?: System.getProperty("http.agent")
        }
        VelocityPrefs.putString("velocity_user_agent", userAgent)
        VelocityPrefs.putUserAgentFetchedAt(System.currentTimeMillis())
        userAgentPending.set(false)
    }
}
