/*
 * Gson envelope that wraps EventData; event_type defaults to sdk_event.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class EventPayload(
    @SerializedName("event_type") val eventType: String = "sdk_event",
    @SerializedName("data") val data: EventData,
)
