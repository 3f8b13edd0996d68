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
internal class NativeAdLoadNotifier(
    private val velocityNativeAd: VelocityNativeAd,
    private val listener: VelocityNativeAdListener
) : (NativeAdExtended, AdsConfig) -> Unit {
    
    override fun invoke(nativeAd: NativeAdExtended, adsConfig: AdsConfig) {
        postLoaded(nativeAd, adsConfig)
    }
    
    // Notify loaded through the shared handler
    private fun postLoaded(nativeAd: NativeAdExtended, adsConfig: AdsConfig) {
        MainHandler.handler.post {
            notifyAdLoaded(velocityNativeAd, listener, nativeAd, adsConfig)
        }
    }
    
    companion object {
        fun notifyAdLoaded(
            ad: VelocityNativeAd,
            listener: VelocityNativeAdListener,
            nativeAd: NativeAdExtended,
            adsConfig: AdsConfig
        ) {
            // The ad is reset and fully populated before endLoad and the callback, so onAdLoaded
            // sees a complete ad; an exception from the callback is logged, not propagated.
            ad.resetTracker()
            ad.listener = listener
            ad.nativeAdExtended = nativeAd
            ad.adsConfig = adsConfig
            ad.endLoad()
            try {
                listener.onAdLoaded(ad)
            } catch (t: Throwable) {
                AdLogger.logNativeAd("Publisher callback 'onAdLoaded' threw an exception", t)
            }
        }
    }
}
