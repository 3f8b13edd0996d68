package unnamed

import com.google.gson.annotations.SerializedName
import io.meltavan.sdk.models.MediationConfig

/**
 * Response from SDK initialization
 */
data class InitResponse(
    @SerializedName("sessionId")
    val sessionId: String,

    @SerializedName("status")
    val status: String,

    @SerializedName("config")
    val config: Map<String, Any>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("mediationConfig")
    val mediationConfig: MediationConfig? = null
)
