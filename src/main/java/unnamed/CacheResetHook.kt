/*
 * Reset hook that unregisters every Logger2 listener, so later log calls do nothing.
 */
package unnamed

import android.content.Context

class CacheResetHook : ResetHook {
    override fun reset(context: Context) {
        Logger2.listeners.clear()
    }
}
