/*
 * One entry of the auction's waterfall: the adapter that should render it and that adapter's
 * payload.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class VelocityAdData(
    @SerializedName("adapterName") val adapterName: String,
    @SerializedName("payload") val payload: Map<String, Any?>? = null
)
