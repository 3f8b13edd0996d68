/*
 * Sends one AdEvent: builds its EventPayload from the current BiddingToken and posts it to the
 * sink. Without a token yet (before init has gathered one) the event is dropped and logged.
 */
package unnamed

internal class ReportJob(private val event: AdEvent, private val sink: EventEndpoint) {
    fun run() {
        val token = TokenProvider.currentToken() ?: run {
            AdLogger.info("EventReporter", "No token yet, skipping: $event")
            return
        }
        EventSender(EventPayloadBuilder.buildEventPayload(event, token), sink).invoke()
    }
}
