/*
 * The debug log writer that remote debugMode adds: unlike AndroidLogger it also prints info and
 * debug messages.
 */
package unnamed

import android.util.Log

class LogWriter : Logger {
    override fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    override fun warn(tag: String, message: String, code: Int, error: Throwable?) {
        Log.d(tag, "[code: $code] $message", error)
    }

    override fun error(tag: String, message: String, code: Int, error: Throwable?) {
        Log.d(tag, "[code: $code] $message", error)
    }
}
