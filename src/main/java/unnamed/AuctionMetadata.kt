/*
 * Gson reads each property from the JSON key named in its SerializedName annotation. bids maps
 * string keys to Double values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

internal data class AuctionMetadata(
    @SerializedName("bids") val bids: Map<String, Double>? = null,
    @SerializedName("timestamp") val timestamp: Long? = null,
    @SerializedName("totalNetworks") val totalNetworks: Int? = null,
    @SerializedName("params") val params: Map<String, Any> = emptyMap()
)
