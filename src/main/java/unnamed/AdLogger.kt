/*
 * Sends each log call to every registered Logger listener, putting a fixed prefix before the tag.
 * When no listeners are registered, the call does nothing.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

object AdLogger {

    /**
     * CopyOnWriteArrayList lets listeners be added or cleared while a log call runs, because
     * forEach walks a snapshot.
     */
    val listeners: CopyOnWriteArrayList<Logger> = CopyOnWriteArrayList()

    fun log(
        tag: String = "",
        message: String,
        code: Int,
        e: Exception? = null
    ) {
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                // An empty tag becomes the bare prefix. A tag of "Feed" becomes the prefix, a
                // hyphen, then "Feed".
                it.warn(if (tag.isEmpty()) "MeltaVanSDK" else "MeltaVanSDK-$tag", message, code, e)
            }
        }
    }

    fun logThrowable(
        tag: String = "",
        message: String,
        code: Int,
        e: Throwable? = null
    ) {
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                // Throwable messages go to error rather than warn, whatever the code.
                it.error(if (tag.isEmpty()) "MeltaVanSDK" else "MeltaVanSDK-$tag", message, code, e)
            }
        }
    }

    fun info(tag: String, message: String) {
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                it.info(if (tag.isEmpty()) "MeltaVanSDK" else "MeltaVanSDK-$tag", message)
            }
        }
    }

    fun warn(tag: String, message: String) {
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                it.warn(if (tag.isEmpty()) "MeltaVanSDK" else "MeltaVanSDK-$tag", message, 0, null)
            }
        }
    }

    /**
     * All native-ad messages share one fixed tag and use the Throwable path.
     */
    fun logNativeAd(message: String, code: Int, e: Throwable? = null) {
        logThrowable(tag = "VelocityNativeAd", message = message, code = code, e = e)
    }

    /**
     * An empty tag here means the message carries only the bare prefix.
     */
    fun info(message: String) {
        info(tag = "", message = message)
    }

    fun warn(message: String) {
        warn(tag = "", message = message)
    }

    /*
     * The other forms that callers use: codes are what AndroidLogger prints as
     * "[code: N]", calls without a code use 0, and verbose messages go to the listeners' debug
     * method.
     */
    fun v(tag: String, message: String) =
        listeners.forEach { it.debug(if (tag.isEmpty()) "MeltaVanSDK" else "MeltaVanSDK-$tag", message) }

    fun w(message: String) = warn(message)

    fun e(message: String, e: Throwable? = null) = logThrowable(message = message, code = 0, e = e)

    fun warn(message: String, e: Throwable) = listeners.forEach { it.warn("MeltaVanSDK", message, 0, e) }

    fun error(message: String, code: Int = 0, e: Throwable? = null) =
        logThrowable(message = message, code = code, e = e)

    fun error(message: String, e: Throwable?) = error(message, 0, e)

    fun logError(message: String, code: Int, throwable: Throwable? = null) =
        logThrowable(message = message, code = code, e = throwable)

    fun logInfo(tag: String, message: String) = info(tag, message)

    fun logWithCode(tag: String, message: String, code: Int) = log(tag, message, code)

    fun logThrowable(tag: String, message: String, e: Throwable?) = logThrowable(tag, message, 0, e)

    fun logNativeAd(message: String, e: Throwable? = null) = logNativeAd(message, 0, e)

}
