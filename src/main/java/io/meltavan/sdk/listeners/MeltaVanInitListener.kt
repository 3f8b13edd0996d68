/*
 * Callbacks for the outcome of MeltaVan.initSDK; both arrive on the main thread.
 */
package io.meltavan.sdk.listeners

import io.meltavan.sdk.models.MeltaVanError

interface MeltaVanInitListener {
    fun onInitSuccess()
    fun onInitFailure(error: MeltaVanError)
}
