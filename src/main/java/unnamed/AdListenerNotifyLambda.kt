/*
 * Records an impression through the tracker only when the ad has a listener attached; otherwise it
 * does nothing.
 */
package unnamed

import io.meltavan.sdk.models.VelocityNativeAd

/**
 * Notifies the [dispatcher] when the [ad] has a listener attached.
 */
class AdListenerNotifyLambda(
    private val ad: VelocityNativeAd,
    private val dispatcher: AdInteractionTracker,
) {
    fun notifyListener() {
        if (ad.listener == null) return
        dispatcher.trackImpression()
    }
}
