/*
 * A callable step that reveals the next body text of an AdEntryAnimator, or its pre-CTA after the
 * last one.
 */
package unnamed

internal class AdvanceAction(
    private val index: Int,
    private val owner: AdEntryAnimator
) : () -> Unit {
    override fun invoke() {
        if (index < owner.bodyTextViews.lastIndex) {
            owner.revealBodyText(index + 1)
        } else {
            owner.revealPreCta()
        }
    }
}
