/*
 * Posts one analytics event as JSON to /events under the given EventEndpoint's base URL and
 * reports delivery as a Boolean.
 */
package unnamed

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class EventSender(
    private val event: EventPayload,
    private val endpoint: EventEndpoint
) {

    /**
     * Runs synchronously on the caller's thread. It returns true only for a 2xx status, and
     * returns false for a non-2xx response or for any exception, logging the event name and
     * message in that case. The full JSON body is logged before sending.
     */
    operator fun invoke(): Boolean {
        return try {
            val jsonBody = JsonMapper.gson.toJson(event)

            AdLogger.info("", "Sending event: ${event.data.eventType}, $jsonBody")

            val request = Request.Builder()
                .url("${endpoint.baseUrl}/events")
                .post(jsonBody.toRequestBody("application/json".toMediaType()))
                .addHeader("Content-Type", "application/json")
                .build()

            endpoint.okHttpClient.newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            AdLogger.info("", "Failed to send event ${event.data.eventType}: ${e.message}")
            false
        }
    }
}
