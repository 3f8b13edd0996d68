/*
 * What the waterfall, the token collector and the init task call on a mediation adapter. T is the
 * loaded ad that the adapter hands back.
 */
package io.meltavan.sdk.mediation

import android.content.Context

interface MediationAdapter<T> {
    val adapterName: String
    val adapterVersion: String
    val networkSdkVersion: String

    fun initialize(context: Context, initParams: Map<String, Any>, callback: AdapterInitCallback)

    fun isInitialized(): Boolean

    fun loadNativeAd(context: Context, adUnitId: String, params: Map<String, Any>, callback: AdapterAdCallback<T>)

    fun getToken(context: Context, params: Map<String, Any>): String

    fun loadNativeAdFromPayload(context: Context, adPayload: String): AdPayloadResult<T>

    fun destroy()
}
