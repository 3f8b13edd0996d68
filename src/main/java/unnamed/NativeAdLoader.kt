/*
 * Starts a native ad load: refuses a second load of the same ad and a load before init, otherwise
 * runs loadAdFlow on the SDK's background scope, whose outcome reaches the listener on the main
 * thread through NativeAdLoadNotifier or NativeAdFailureNotifier.
 */
package unnamed

import io.meltavan.sdk.listeners.VelocityNativeAdListener
import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.VelocityNativeAd
import io.meltavan.sdk.models.VelocityNativeAdViewRequest
import kotlinx.coroutines.launch

internal object NativeAdLoader {
    fun load(ad: VelocityNativeAd, listener: VelocityNativeAdListener) {
        val context = SdkCore.appContext
        val config = SdkConfig.instance
        if (SdkCore.initState() != SdkCore.InitState.INITIALIZED || context == null || config == null) {
            val error = MeltaVanError(2001, "SDK is not initialized. Call MeltaVan.initSDK and wait for onInitSuccess.")
            MainHandler.handler.post { listener.onAdFailedToLoad(ad, error) }
            return
        }
        if (!ad.beginLoad()) {
            val error = MeltaVanError(2002, "A load is already in progress for this ad.")
            MainHandler.handler.post { listener.onAdFailedToLoad(ad, error) }
            return
        }
        val viewRequest = ad.adRequest as? VelocityNativeAdViewRequest
        val format = if (viewRequest != null) AdFormat.NativeAdView else AdFormat.Native
        val adContext = AdContext(format, viewRequest?.velocityNativeAdViewSize, ad.adRequest.adUnitId)
        val start = System.currentTimeMillis()
        SdkCore.scope.launch {
            loadAdFlow(
                context, ad, config, format, adContext, SdkCore.apiClient(), start,
                NativeAdFailureNotifier(ad, listener), NativeAdLoadNotifier(ad, listener),
            )
        }
    }
}
