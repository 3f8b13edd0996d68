/*
 * Sends one GET request to a fixed impression URL and throws away the reply; failures are only
 * logged.
 */
package unnamed

import okhttp3.Request

internal class ImpressionTracker(private val url: String) {
    fun track() {
        try {
            val request = Request.Builder().url(url).build()
            // execute() is synchronous, so track() blocks its thread until the server answers.
            val response = OkHttpClientProvider.getClient().newCall(request).execute()
            // Drain at most 64KB of the response via skip() without materializing it;
            // a failing skip (e.g. a shorter body) is ignored.
            response.use { it.body?.source()?.use { source -> runCatching { source.skip(65536L) } } }
        } catch (e: Exception) {
            AdLogger.error("Impression tracking failed: ${e.message}", e)
        }
    }
}
