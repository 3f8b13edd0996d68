/*
 * Function object that, when invoked, records an impression on the wrapped tracker.
 */
package unnamed

/**
 * Invoker for task execution.
 */
internal class ConfigTaskLambda(private val task: AdInteractionTracker) : () -> Unit {
    
    // Invoke operator
    override fun invoke() {
        task.trackImpression()
    }
}
