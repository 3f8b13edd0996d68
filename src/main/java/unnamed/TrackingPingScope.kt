/*
 * The background scope in which impression and click-tracking pings run.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal object TrackingPingScope {
    private val provider = CoroutineScopeProvider()

    val scope: CoroutineScope get() = provider.getScope()
}
