/*
 * Gson-serialized body of an ad auction request, where each private field is written under the
 * JSON key in its SerializedName annotation, such as userId under publisherUserId and
 * conversationHistory under messages. appKey, sessionId, requestType and metadata must be given at
 * construction, and every other field defaults to null. The fields are private, so nothing outside
 * the class can read them back.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request model for ad requests.
 */
internal data class AuctionRequest(
    @SerializedName("appKey")
    private val appKey: String,
    @SerializedName("publisherUserId")
    private val userId: String? = null,
    @SerializedName("sessionId")
    private val sessionId: String,
    @SerializedName("prompt")
    private val prompt: String? = null,
    @SerializedName("aiResponse")
    private val aiResponse: String? = null,
    @SerializedName("messages")
    private val conversationHistory: List<Map<String, Any?>>? = null,
    @SerializedName("additionalContext")
    private val additionalContext: String? = null,
    @SerializedName("adUnitId")
    private val adUnitId: String? = null,
    @SerializedName("adSize")
    private val adSize: NativeTemplate? = null,
    @SerializedName("requestType")
    private val adRequestType: AdFormat,
    @SerializedName("biddingTokens")
    private val biddingTokens: Map<String, String>? = null,
    @SerializedName("metadata")
    private val metadata: DeviceMetadata,
    @SerializedName("includePreliminaryText")
    private val includePreliminaryText: Boolean? = null
) {
    /**
     * Replaces the generated data class string, listing every field by its Kotlin name, including
     * the prompt and bidding tokens.
     */
    override fun toString(): String =
        "AdRequest(appKey=$appKey, userId=$userId, sessionId=$sessionId, prompt=$prompt, aiResponse=$aiResponse, " +
            "conversationHistory=$conversationHistory, additionalContext=$additionalContext, adUnitId=$adUnitId, " +
            "adSize=$adSize, adRequestType=$adRequestType, biddingTokens=$biddingTokens, metadata=$metadata, " +
            "includePreliminaryText=$includePreliminaryText)"
}
