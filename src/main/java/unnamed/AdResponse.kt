package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Response from an ad auction request
 */
internal data class AdResponse(
    @SerializedName("requestId")
    val requestId: String? = null,

    @SerializedName("ads")
    val ads: List<VelocityAdData>? = null,

    @SerializedName("auctionMetadata")
    val auctionMetadata: AuctionMetadata? = null,

    @SerializedName("adsConfig")
    val adsConfig: Map<String, Any>? = null,

    @SerializedName("missingSignalsWaterfall")
    val missingSignalsWaterfall: Boolean = false
) {
    /**
     * Whether this response contains any ads.
     */
    fun hasAds(): Boolean = !ads.isNullOrEmpty()
}
