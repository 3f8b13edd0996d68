/*
 * When called with no arguments, moves its owner animator on to the body text.
 */
package unnamed

/**
 * Callback passed to the last fade-in animation; continues the reveal of [owner] with the body text.
 */
internal class FinishCallback(
    private val owner: AdEntryAnimator
) : () -> Unit {
    override fun invoke() = owner.revealBodyText()
}
