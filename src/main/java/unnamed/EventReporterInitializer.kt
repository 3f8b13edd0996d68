/*
 * Startup step that installs a new EventClient as EventReporter's shared event client, then logs
 * that reporting is initialized.
 */
package unnamed

import android.content.Context

/**
 * Initializer for event reporting.
 */
internal class EventReporterInitializer : ConfigLoader {
    override fun initialize(context: Context) {
        EventReporter.eventClient = EventClient("https://events.example")
        Logger2.info("EventReporter", "EventReporter initialized")
    }
}
