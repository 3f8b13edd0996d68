/*
 * Moves ad telemetry to a background thread. report checks the enabled switch and the sink, then
 * launches a ReportJob on a single-thread daemon executor, so jobs start one at a time in
 * submission order. The SupervisorJob stops one failing job from cancelling the scope for later
 * events.
 */
package unnamed

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Dispatches [AdEvent]s to the configured [sink] on a dedicated daemon thread. [report] returns immediately.
 */
object EventReporter {
    /**
     * Because the thread is a daemon, a pending report never keeps the process alive.
     */
    val scope = CoroutineScope(
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "VelocityEventReporter").apply { isDaemon = true }
        }.asCoroutineDispatcher() + SupervisorJob(),
    )

    /**
     * Where [report] sends events. `null` (the default) means "not initialized yet" — [report] drops the event
     * and logs.
     */
    @Volatile var sink: EventEndpoint? = null

    /**
     * Whether events are reported at all. When `false`, [report] drops every event. Default `true`.
     */
    @Volatile var enabled: Boolean = true

    val inboxDrainer = InboxDrainer()

    /**
     * Reports [event] to [sink] off the caller's thread. Dropped when [enabled] is `false` or when [sink] is
     * `null`.
     *
     * @param event the [AdEvent] to report
     */
    fun report(event: AdEvent) {
        if (!enabled) {
            AdLogger.v("EventReporter", "Event reporting disabled, skipping: $event")
            return
        }

        // sink is read once into a local, so a concurrent change cannot swap the target between
        // the null check and the launch.
        val currentSink = sink ?: run {
            AdLogger.v("EventReporter", "EventReporter not initialized, skipping: $event")
            return
        }

        AdLogger.v("EventReporter", "Reporting $event")
        scope.launch { ReportJob(event, currentSink).run() }
    }
}
