/*
 * Delivers a native ad load failure to the publisher's listener: invoking the object posts work
 * onto the shared handler, which ends the ad's load and then calls onAdFailedToLoad.
 * notifyAdFailed is static, so it runs at once, without posting, when called directly.
 */
package unnamed

import io.meltavan.sdk.listeners.VelocityNativeAdListener
import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.VelocityNativeAd

/**
 * Helper for failure notifications.
 */
internal class NativeAdFailureNotifier(
    private val velocityNativeAd: VelocityNativeAd,
    private val listener: VelocityNativeAdListener
) : (MeltaVanError) -> Unit {
    
    override fun invoke(error: MeltaVanError) {
        postFailure(error)
    }
    
    // Notify failure through the shared handler
    private fun postFailure(error: MeltaVanError) {
        MainHandler.handler.post {
            notifyAdFailed(velocityNativeAd, listener, error)
        }
    }
    
    companion object {
        fun notifyAdFailed(
            velocityNativeAd: VelocityNativeAd,
            velocityNativeAdListener: VelocityNativeAdListener,
            error: MeltaVanError
        ) {
            // Ending the load first leaves the ad's state settled even when the callback throws.
            velocityNativeAd.endLoad()
            try {
                velocityNativeAdListener.onAdFailedToLoad(velocityNativeAd, error)
            } catch (t: Throwable) {
                AdLogger.logNativeAd("Publisher callback 'onAdFailedToLoad' threw an exception", t)
            }
        }
    }
}
