/*
 * The mediation part of the init response: whether mediation and bidding are on, the token
 * collection timeout and the adapters to initialize.
 */
package io.meltavan.sdk.models

import com.google.gson.annotations.SerializedName

data class MediationConfig(
    @SerializedName("enabled") val isEnabled: Boolean = false,
    @SerializedName("timeout") val timeoutMillis: Long = 0,
    @SerializedName("biddingEnabled") val biddingEnabled: Boolean = false,
    @SerializedName("adapters") val adapters: List<AdapterConfig> = emptyList()
) {
    fun isBiddingEnabled(): Boolean = biddingEnabled
}
