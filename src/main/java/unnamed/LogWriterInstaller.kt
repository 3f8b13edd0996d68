/*
 * Registers a plain Android log writer and an event-reporting writer as Logger listeners whenever
 * the Installer runs; the context is ignored.
 */
package unnamed

import android.content.Context

/**
 * Installs the log writers into the [Logger] system.
 */
class LogWriterInstaller : Installer {

    /**
     * Registers the log writers with [Logger].
     *
     * @param context Application context (not used by the writers)
     */
    override fun install(context: Context) {
        AndroidLogger().also { AdLogger.listeners.add(it) }
        EventReportingLogger().also { AdLogger.listeners.add(it) }
    }
}
