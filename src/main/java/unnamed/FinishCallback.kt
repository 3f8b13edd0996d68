/*
 * When called with no arguments, runs revealAll on its owner animator.
 */
package unnamed

/**
 * Callback passed to the last fade-in animation; reveals all views of [owner].
 */
internal class FinishCallback(
    private val owner: AdEntryAnimator
) : () -> Unit {
    override fun invoke() = revealAll(owner)
}
