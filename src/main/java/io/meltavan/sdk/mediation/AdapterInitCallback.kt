/*
 * Told once whether an adapter's initialize succeeded.
 */
package io.meltavan.sdk.mediation

interface AdapterInitCallback {
    fun onSuccess()
    fun onFailure(error: String)
}
