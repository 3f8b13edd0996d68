package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import io.meltavan.sdk.models.VelocityNativeAd
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Container for rendering a [VelocityNativeAd] through [content].
 * Handles impression tracking and click tracking.
 */
@Composable
internal fun VelocityNativeAd.renderNativeAdContainer(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable (onNativeAdClick: () -> Unit) -> Unit
) {
    val velocityNativeAd = this
    val context = LocalContext.current
    // rememberUpdatedState avoids capturing an outdated context reference in the SDK layer.
    val currentContext = rememberUpdatedState(context)

    // Without initialized ad data, render the content without click/impression tracking.
    if (!velocityNativeAd.isDataInitialized) {
        AdLogger.error(
            message = "registerViewForInteraction called before ad data was initialized — rendering content without tracking.",
            code = 50
        )
        content(NoOpCallback)
        return
    }
    // Keyed on the ad id, so getOrCreateTracker runs once per ad and again only when a different
    // ad is composed.
    val tracker = remember(velocityNativeAd.nativeAdExtended.id) { velocityNativeAd.getOrCreateTracker() }
    if (tracker == null) {
        AdLogger.error(
            message = "VelocityNativeAdContainer composed for adId=${velocityNativeAd.data.adId} after destroyAd() — rendering content without tracking. Do not compose a VelocityNativeAd after calling destroyAd().",
            code = 51
        )
        // destroyAd() was already called on this ad: render the content without tracking.
        content(UntrackedClickCallback)
        return
    }
    // The State holder is passed rather than its value, so the callback sees a context that
    // changed after it was created.
    val interactionCallback = remember(tracker) { ClickTrackingAction(tracker, currentContext) }
    // A new ad id gives a fresh false flag, and VisibilityObserver receives this same instance as
    // triggered.
    val isImpressionFired = remember(velocityNativeAd.nativeAdExtended.id) { AtomicBoolean(false) }
    // The scope is cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The container's clickable wraps the same interactionCallback that the content receives, so
    // both click paths go through one tracker.
    val onContainerClick = remember(interactionCallback) { ActionInvoker(interactionCallback) }

    Box(
        modifier = modifier
            .onGloballyPositioned(
                VisibilityObserver(
                    triggered = isImpressionFired,
                    tracker = tracker,
                    visibleRatioProvider = null,
                    scope = coroutineScope,
                    ad = velocityNativeAd
                )
            )
            .clickable(onClick = onContainerClick),
        contentAlignment = Alignment.TopStart
    ) {
        content(interactionCallback)
    }
}
