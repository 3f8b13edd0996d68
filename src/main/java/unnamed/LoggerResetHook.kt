/*
 * Reset hook that unregisters every AdLogger listener, so later log calls do nothing.
 */
package unnamed

import android.content.Context

class LoggerResetHook : ResetHook {
    override fun reset(context: Context) {
        AdLogger.listeners.clear()
    }
}
