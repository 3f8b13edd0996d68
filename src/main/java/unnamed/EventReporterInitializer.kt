/*
 * Startup step that installs a new EventEndpoint as EventReporter's sink, then logs
 * that reporting is initialized.
 */
package unnamed

import android.content.Context

/**
 * Initializer for event reporting.
 */
internal class EventReporterInitializer : ContextInitializer {
    override fun initialize(context: Context) {
        EventReporter.sink = EventEndpoint(System.getProperty(SdkCore.GATEWAY_URL_PROPERTY) ?: "https://events.example")
        AdLogger.info("EventReporter", "EventReporter initialized")
    }
}
