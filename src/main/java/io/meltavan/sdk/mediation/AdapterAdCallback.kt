/*
 * Told once whether an adapter's loadNativeAd produced an ad.
 */
package io.meltavan.sdk.mediation

interface AdapterAdCallback<T> {
    fun onAdLoaded(ad: T)
    fun onAdFailed(error: String)
}
