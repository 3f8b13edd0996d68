/*
 * Records an impression through the tracker only when the ad has a listener attached; otherwise it
 * does nothing.
 */
package unnamed

import io.meltavan.sdk.models.VelocityNativeAd

/**
 * Records an impression through the [tracker] when the [ad] has a listener attached.
 */
class ImpressionTrigger(
    private val ad: VelocityNativeAd,
    private val tracker: AdInteractionTracker,
) {
    fun trackImpression() {
        if (ad.listener == null) return
        tracker.trackImpression()
    }
}
