/*
 * Callbacks for a native ad's load outcome. Impression and click default to no-ops, so
 * implementers must handle only loading.
 */
package io.meltavan.sdk.listeners

import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.VelocityNativeAd

interface VelocityNativeAdListener {
    fun onAdLoaded(nativeAd: VelocityNativeAd)
    fun onAdFailedToLoad(nativeAd: VelocityNativeAd, error: MeltaVanError)
    fun onAdImpression(nativeAd: VelocityNativeAd) {}
    fun onAdClicked(nativeAd: VelocityNativeAd) {}
}
