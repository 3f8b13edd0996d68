/*
 * The public SDK surface that MeltaVan implements: init, its state, the version, and the user,
 * plugin and privacy settings.
 */
package io.meltavan.sdk

import android.content.Context
import io.meltavan.sdk.listeners.MeltaVanInitListener
import io.meltavan.sdk.models.MeltaVanInitRequest

interface MeltaVanSdk {
    val sdkVersion: String

    fun initSDK(context: Context, initRequest: MeltaVanInitRequest, listener: MeltaVanInitListener)

    fun isInitialized(): Boolean

    fun setPluginInfo(type: String, version: String)

    fun setConsent(consent: Boolean)

    fun setDoNotSell(doNotSell: Boolean)

    fun setUserId(userId: String?)
}
