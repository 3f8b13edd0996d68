/*
 * Implements Logger over android.util.Log, dropping info and debug output and prefixing each
 * warn and error message with its numeric code.
 */
package unnamed

import android.util.Log

/**
 * Android implementation of [Logger] that routes messages to the standard Android `Log` facility.
 *
 * `info()` and `debug()` messages are not printed.
 * `warn()` messages are printed at `Log.w` (warn) level and
 * `error()` messages are printed at `Log.e` (error) level.
 */
class AndroidLogger : Logger {
    override fun info(tag: String, message: String) {
        // Not printed
    }

    override fun debug(tag: String, message: String) {
        // Not printed
    }

    /**
     * A message becomes, for example, "[code: 42] upload failed"; the throwable is passed only
     * when present so that its stack trace is printed.
     */
    override fun warn(tag: String, message: String, code: Int, e: Throwable?) {
        if (e != null) {
            Log.w(tag, "[code: $code] $message", e)
        } else {
            Log.w(tag, "[code: $code] $message")
        }
    }

    override fun error(tag: String, message: String, code: Int, e: Throwable?) {
        if (e != null) {
            Log.e(tag, "[code: $code] $message", e)
        } else {
            Log.e(tag, "[code: $code] $message")
        }
    }
}
