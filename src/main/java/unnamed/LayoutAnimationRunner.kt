/*
 * Starts a fade-in on every header view of the owner. Only the last fade carries the callback that
 * reveals all views, and with no header views everything is revealed at once.
 */
package unnamed

/**
 * Starts a fade-in for each header view; the last one reveals all views when done.
 * With no header views, reveals all views at once.
 */
internal class LayoutAnimationRunner(
    private val owner: AdEntryAnimator
) : () -> Unit {
    override fun invoke() {
        if (owner.headerViews.isEmpty()) {
            revealAll(owner)
            return
        }
        val views = owner.headerViews
        val fiCallback = FinishCallback(owner)
        for (i in views.indices) {
            // With three header views, indices 0 and 1 pass null and index 2 passes fiCallback.
            owner.fadeIn(views[i], if (i == views.lastIndex) fiCallback else null)
        }
    }
}
