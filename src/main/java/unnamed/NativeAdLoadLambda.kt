/*
 * Delivers a successful native ad load: invoking the object posts onto the shared handler, where
 * notifyAdLoaded fills the publisher's ad with the loaded result and config, ends its load and
 * calls onAdLoaded.
 */
package unnamed

import io.meltavan.sdk.listeners.VelocityNativeAdListener
import io.meltavan.sdk.models.VelocityNativeAd

/**
 * Helper for success notifications.
 */
internal class NativeAdLoadLambda(
    private val velocityNativeAd: VelocityNativeAd,
    private val listener: VelocityNativeAdListener
) : (AdResult2, AdsConfig) -> Unit {
    
    // Invoke operator
    override fun invoke(nativeAd: AdResult2, adsConfig: AdsConfig) {
        postLoaded(nativeAd, adsConfig)
    }
    
    // Notify loaded through the shared handler
    private fun postLoaded(nativeAd: AdResult2, adsConfig: AdsConfig) {
        MainHandler.handler.post {
            notifyAdLoaded(velocityNativeAd, listener, nativeAd, adsConfig)
        }
    }
    
    companion object {
        fun notifyAdLoaded(
            ad: VelocityNativeAd,
            listener: VelocityNativeAdListener,
            nativeAd: AdResult2,
            adsConfig: AdsConfig
        ) {
            // The ad is reset and fully populated before endLoad and the callback, so onAdLoaded
            // sees a complete ad; an exception from the callback is logged, not propagated.
            ad.resetTracker()
            ad.listener = listener
            ad.setNativeAdExtended(nativeAd)
            ad.adsConfig = adsConfig
            ad.endLoad()
            try {
                listener.onAdLoaded(ad)
            } catch (t: Throwable) {
                Logger2.logNativeAd("Publisher callback 'onAdLoaded' threw an exception", t)
            }
        }
    }
}
