/*
 * Drops info and debug messages and turns errors and warnings into AdEvent records sent to
 * EventReporter. A per-thread flag stops nested calls on the same thread.
 */
package unnamed

/**
 * Logger that forwards messages with a code as events.
 *
 * A per-thread [ThreadLocal] reentrancy flag drops any recursive call.
 */
class EventReportingLogger : Logger {
    private val reentrancyFlag = ThreadLocal<Boolean>()

    override fun info(tag: String, msg: String) {
        // No-op: these messages are not forwarded
    }

    override fun debug(tag: String, msg: String) {
        // No-op: these messages are not forwarded
    }

    override fun warn(tag: String, msg: String, code: Int, throwable: Throwable?) {
        // If reporting leads back into this logger on the same thread, the nested call returns at
        // once, which ends the recursion.
        if (reentrancyFlag.get() == true) return
        reentrancyFlag.set(true)
        try {
            // For example, tag "Net", msg "timeout" and a throwable give "[Net] timeout: "
            // followed by the throwable's toString().
            val fullMsg = if (throwable != null) "[$tag] $msg: $throwable" else "[$tag] $msg"
            EventReporter.report(AdEvent.LogWarning(code, fullMsg))
        } finally {
            // The flag is reset in finally, so a throwing report does not silence later logging on
            // this thread.
            reentrancyFlag.set(false)
        }
    }

    override fun error(tag: String, msg: String, code: Int, throwable: Throwable?) {
        if (reentrancyFlag.get() == true) return
        reentrancyFlag.set(true)
        try {
            val fullMsg = if (throwable != null) "[$tag] $msg: $throwable" else "[$tag] $msg"
            // Same as warn, but the record is an AdEvent.LogError.
            EventReporter.report(AdEvent.LogError(code, fullMsg))
        } finally {
            reentrancyFlag.set(false)
        }
    }
}
