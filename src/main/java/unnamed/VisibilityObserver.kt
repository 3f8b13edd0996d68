/*
 * Builds a one-shot layout callback. The shared AtomicBoolean acts as the latch: once set, every
 * later layout pass returns at once. It is set either by an impression already tracked elsewhere
 * or by the first pass that meets the threshold.
 */
package unnamed

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import io.meltavan.sdk.models.VelocityNativeAd
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Layout callback for a native ad. Launches the impression notification on the
 * main dispatcher once at least 50% of the ad is visible. Uses
 * `visibleRatioProvider` when given, else a ratio computed from the node's
 * `boundsInWindow()`.
 */
internal fun VisibilityObserver(
    triggered: AtomicBoolean,
    tracker: AdInteractionTracker,
    visibleRatioProvider: (() -> Float)?,
    scope: CoroutineScope,
    ad: VelocityNativeAd
): (LayoutCoordinates) -> Unit = observer@{ coords ->
    if (triggered.get()) return@observer
    // An impression tracked elsewhere closes the latch without launching a second notification.
    if (tracker.impressionTracked.get()) {
        triggered.set(true)
        return@observer
    }
    val nodeWidth = coords.size.width.toLong()
    val nodeHeight = coords.size.height.toLong()
    // Nodes not yet measured or collapsed to zero size are skipped, so the check waits for a later
    // layout.
    if (nodeWidth <= 0 || nodeHeight <= 0) return@observer
    val ratio = visibleRatioProvider?.invoke()
        ?: run {
            val bounds = coords.boundsInWindow()
            val windowW = bounds.width.toLong().coerceAtLeast(0)
            val windowH = bounds.height.toLong().coerceAtLeast(0)
            val nodeArea = nodeWidth * nodeHeight
            val visibleArea = (windowW * windowH).coerceAtLeast(0L)
            // For example, a 200x100 node clipped to 200x40 in the window gives 8000/20000 = 0.4,
            // which is below the threshold.
            if (nodeArea <= 0L) 0f else (visibleArea.toFloat() / nodeArea.toFloat()).coerceIn(0f, 1f)
        }
    if (ratio >= 0.5f) {
        // compareAndSet lets only the first passing callback launch the notification, even if
        // several run at once.
        if (triggered.compareAndSet(false, true)) {
            scope.launch(Dispatchers.Main) {
                ImpressionTrigger(ad, tracker).trackImpression()
            }
        }
    }
}
