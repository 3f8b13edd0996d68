/*
 * When the animation ends, it clears the view's collapseAnimator and then runs the optional onEnd.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.meltavan.sdk.ads.nativead.VelocityNativeAdView

internal class CollapseAnimatorListener(
    private val view: VelocityNativeAdView,
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The field is cleared first, so onEnd sees collapseAnimator as null.
        view.collapseAnimator = null
        onEnd?.invoke()
    }
}
