/*
 * Forwards API trace lines to AdLogger under the API_INTERCEPTOR tag, indented with a box-drawing
 * prefix.
 */
package unnamed

object ApiLogger {

    fun logApiMessage(message: String) {
        AdLogger.info("API_INTERCEPTOR", "│  $message")
    }
}
