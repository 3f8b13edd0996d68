/*
 * Calls the publisher's onInitSuccess callback and logs any throwable instead of letting it
 * propagate.
 */
package unnamed

import io.meltavan.sdk.listeners.MeltaVanInitListener

internal class InitSuccessNotifier(
    private val listener: MeltaVanInitListener,
) {
    fun notifySuccess() {
        try {
            listener.onInitSuccess()
        } catch (t: Throwable) {
            AdLogger.error("Publisher callback 'onInitSuccess' threw an exception", t)
        }
    }
}
