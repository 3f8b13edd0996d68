/*
 * Starts a fade-in on every header view of the owner. Only the last fade carries the callback that
 * moves on to the body text, and with no header views the body text starts at once.
 */
package unnamed

/**
 * Starts a fade-in for each header view; the last one moves on to the body text when done.
 * With no header views, starts the body text at once.
 */
internal class LayoutAnimationRunner(
    private val owner: AdEntryAnimator
) : () -> Unit {
    override fun invoke() {
        if (owner.headerViews.isEmpty()) {
            owner.revealBodyText()
            return
        }
        val views = owner.headerViews
        val fiCallback = FinishCallback(owner)
        for (i in views.indices) {
            // With three header views, indices 0 and 1 pass null and index 2 passes fiCallback.
            with(owner) { views[i].animateFadeIn(if (i == views.lastIndex) fiCallback else null) }
        }
    }
}
