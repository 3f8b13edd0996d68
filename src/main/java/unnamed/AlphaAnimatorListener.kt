/*
 * End listener of the collapse bar's fade: after an expand the bar is hidden (GONE), after a
 * collapse it stays VISIBLE.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class AlphaAnimatorListener(
    private val collapsing: Boolean,
    private val collapseBar: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!collapsing) collapseBar.visibility = View.GONE
    }
}
