/*
 * Passes a stored init error to a publisher listener when notifyFailure() is called. Anything the
 * callback throws is logged, not rethrown.
 */
package unnamed

import io.meltavan.sdk.listeners.MeltaVanInitListener
import io.meltavan.sdk.models.MeltaVanError

internal class InitFailureNotifier(
    private val listener: MeltaVanInitListener,
    private val error: MeltaVanError,
) {
    fun notifyFailure() {
        try {
            listener.onInitFailure(error)
        } catch (t: Throwable) {
            AdLogger.error("Publisher callback 'onInitFailure' threw an exception", t)
        }
    }
}
