/*
 * Public entry point that forwards each call unchanged to the shared SdkCore object, so all
 * initialisation and privacy or user settings live there. isInitialized keeps no flag of its own
 * and instead reads the core's current init state on each call.
 */
package io.meltavan.sdk

import android.content.Context

import io.meltavan.sdk.listeners.MeltaVanInitListener
import io.meltavan.sdk.models.MeltaVanInitRequest

import unnamed.SdkCore

object MeltaVan : MeltaVanSdk {
    private val sdkCore: SdkCore = SdkCore

    override val sdkVersion: String get() = SdkVersion.VERSION

    override fun initSDK(
        context: Context,
        initRequest: MeltaVanInitRequest,
        listener: MeltaVanInitListener
    ) {
        sdkCore.initSDK(context, initRequest, listener)
    }

    /**
     * True only when the core reports INITIALIZED; any other state, including an initialisation
     * still under way, yields false.
     */
    override fun isInitialized(): Boolean =
        sdkCore.initState() == SdkCore.InitState.INITIALIZED

    override fun setPluginInfo(type: String, version: String) {
        sdkCore.setPluginInfo(type, version)
    }

    override fun setConsent(consent: Boolean) {
        sdkCore.setConsent(consent)
    }

    override fun setDoNotSell(doNotSell: Boolean) {
        sdkCore.setDoNotSell(doNotSell)
    }

    override fun setUserId(userId: String?) {
        sdkCore.setUserId(userId)
    }
}
