/*
 * Sends a GET to a click-tracking URL through the shared OkHttp client, blocking the calling
 * thread until the response arrives, and judges whether the server confirmed the click. A
 * confirmed ping only logs. An unconfirmed status or any exception logs a warning and reports a
 * ClickTrackingFailed event, which carries either the status code, or null plus the exception text
 * appended to the URL when no response was classified.
 */
package unnamed

import java.net.HttpURLConnection.HTTP_MOVED_TEMP
import java.net.HttpURLConnection.HTTP_OK
import okhttp3.Request

/**
 * Fires a click-tracking ping to [clickUrl] and reports pings that fail or are not confirmed.
 */
internal class AdClickTrackingPing(
    private val clickUrl: String,
    private val productName: AdFormat?,
    private val adUnitId: String,
) {
    fun ping() {

        AdLogger.info("", "AdClickTrackingHandler: firing click-tracking ping to $clickUrl")

        @Suppress("TooGenericExceptionCaught")
        try {
            val request =
                Request
                    .Builder()
                    .url(clickUrl)
                    .build()
            // use closes the response after classification, including when classification throws.
            // Redirects are not followed, so a 302 reaches the classification below.
            val outcome =
                OkHttpClientProvider.getClient().newBuilder().followRedirects(false).build()
                    .newCall(request).execute().use { clickTrackResponse ->
                        classifyClickTrackResponse(clickTrackResponse, clickUrl)
                    }
            if (!outcome.isSuccess) {
                AdLogger.warn(
                    "",
                    "AdClickTrackingHandler: ping to $clickUrl responded with ${outcome.code}",
                )
                EventReporter.report(
                    AdEvent.ClickTrackingFailed(
                        productName = productName,
                        adUnitId = adUnitId,
                        ackHttpStatus = outcome.code,
                        destinationUrl = clickUrl,
                    ),
                )
            }
        } catch (exception: Exception) {
            // Reached both when url() rejects a malformed URL and on network errors; ackHttpStatus
            // is null because no status exists.
            AdLogger.warn(
                "",
                "AdClickTrackingHandler: ping to $clickUrl failed: $exception",
            )
            EventReporter.report(
                AdEvent.ClickTrackingFailed(
                    productName = productName,
                    adUnitId = adUnitId,
                    ackHttpStatus = null,
                    destinationUrl = "$clickUrl: $exception",
                ),
            )
        }
    }

    private companion object {
        // 302 with empty/about:blank/same-URL Location → confirmed; 200 always; else failed
        // Drain up to 64 KB of the body first.
        private fun classifyClickTrackResponse(
            clickTrackResponse: okhttp3.Response,
            clickUrl: String,
        ): PingHolder.PingOutcome {
            // Reads and discards the body before it is closed; runCatching swallows skip errors,
            // so a broken body never changes the outcome.
            clickTrackResponse.body?.source()?.use { source -> runCatching { source.skip(512L * 128) } }
            val code = clickTrackResponse.code
            val success =
                when (code) {
                    // Among 2xx codes only 200 counts, so a 204 is reported as a failure.
                    HTTP_OK -> true
                    HTTP_MOVED_TEMP -> {
                        // The header is trimmed before comparing, so a Location of " about:blank "
                        // confirms, while a redirect to any other URL fails.
                        val location = clickTrackResponse.header("Location")?.trim().orEmpty()
                        location.isEmpty() ||
                            location.equals("about:blank", ignoreCase = true) ||
                            location == clickUrl
                    }
                    else -> false
                }
            return PingHolder.PingOutcome(code, success)
        }
    }
}
