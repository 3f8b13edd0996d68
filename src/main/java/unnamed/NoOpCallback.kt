/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package unnamed

// Implementation of a no-op callback
internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
