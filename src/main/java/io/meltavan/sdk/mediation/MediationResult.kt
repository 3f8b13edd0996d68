/*
 * Waterfall outcome: the loaded ad with its adapter name, or an error.
 */
package io.meltavan.sdk.mediation

sealed class MediationResult {
    data class AdLoaded(val ad: Any?, val adapterName: String) : MediationResult()
    data class AdFailed(val error: String) : MediationResult()
}
