/*
 * Function object that, when invoked, records an impression on the wrapped tracker.
 */
package unnamed

/**
 * Records an impression on [tracker] when invoked.
 */
internal class ImpressionTrackingCallback(private val tracker: AdInteractionTracker) : () -> Unit {
    
    override fun invoke() {
        tracker.trackImpression()
    }
}
