/*
 * What registerViewForInteraction attaches to a publisher's own ad layout: each clickable view
 * reports a click through the tracker, and the root ad view is watched for its impression.
 * detach removes the click listeners and stops the watch.
 */
package unnamed

import android.view.View

internal class InteractionHandler(
    adView: View,
    private val clickableViews: List<View>,
    tracker: AdInteractionTracker
) {
    private val monitor = ImpressionMonitor(adView, VisibilityRatioProvider(ImpressionMonitor.DEFAULT)) {
        tracker.trackImpression()
    }

    init {
        val clickListener = View.OnClickListener { v -> tracker.trackClick(v.context) }
        clickableViews.forEach { it.setOnClickListener(clickListener) }
        monitor.start()
    }

    fun detach() {
        clickableViews.forEach { it.setOnClickListener(null) }
        monitor.stopAndFireIfVisible()
    }
}
