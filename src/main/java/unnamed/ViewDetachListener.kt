/*
 * Cancels the owning AdEntryAnimator as soon as its view leaves the window; attaching does
 * nothing.
 */
package unnamed

import android.view.View

internal class ViewDetachListener(
    private val owner: AdEntryAnimator
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        owner.cancel()
    }
}
