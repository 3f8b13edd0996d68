/*
 * The click callback handed to Compose ad content: reports a click through the tracker with the
 * latest composition context.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.State

internal class ClickTrackingAction(
    private val tracker: AdInteractionTracker,
    private val currentContext: State<Context>
) : () -> Unit {
    override fun invoke() {
        tracker.trackClick(currentContext.value)
    }
}
