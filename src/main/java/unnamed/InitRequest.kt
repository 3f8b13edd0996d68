/*
 * Init call payload of app key, session id, device metadata and an optional user id that is sent
 * under publisherUserId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class InitRequest(
    @SerializedName("appKey")
    val appKey: String,

    @SerializedName("publisherUserId")
    val userId: String? = null,

    @SerializedName("sessionId")
    val sessionId: String,

    @SerializedName("metadata")
    val metadata: DeviceMetadata
)
