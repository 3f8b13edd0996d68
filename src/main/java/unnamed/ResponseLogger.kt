/*
 * When invoked with an ApiLogger, writes an OkHttp response's status message, each header and
 * possibly its body to it, one logApiMessage call per line.
 */
package unnamed

import okhttp3.Response

/**
 * Logs the message, headers and body of an OkHttp [Response].
 */
class ResponseLogger(private val response: Response) : (ApiLogger) -> Unit {

    override fun invoke(apiLogger: ApiLogger) {
        apiLogger.apply {
            // Log response message
            logApiMessage("Message: ${response.message}")

            // Log response headers
            response.headers.forEach { (name, value) ->
                logApiMessage("$name: $value")
            }

            // Skip body logging for HEAD requests or responses without body
            if (response.request.method != "HEAD") {
                // Codes 1xx, 204 and 304 log a body only if Content-Length parses or
                // Transfer-Encoding is chunked. A 204 with neither header is skipped, while every
                // other code always logs its body.
                val shouldLogBody = when (response.code) {
                    in 100..199, 204, 304 -> {
                        // Informational, no content and not modified responses only have a body if one is declared
                        val contentLength = response.headers["Content-Length"]?.toLongOrNull() ?: -1L
                        contentLength != -1L ||
                                "chunked".equals(response.header("Transfer-Encoding"), ignoreCase = true)
                    }
                    else -> true
                }

                // peekBody copies up to 1 MiB without consuming the original body, so later
                // readers of the response still get it.
                if (shouldLogBody) {
                    // Read and log up to 1 MiB of the response body
                    val responseBody = response.peekBody(1048576L)
                    logApiMessage("Body: ${responseBody.string()}")
                }
            }
        }
    }
}
