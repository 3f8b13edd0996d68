/*
 * When the animation ends, it removes its AnimatorSet from the owner's activeAnimators, then runs
 * onEnd only if the owner is not cancelled.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/**
 * Listener that removes the AnimatorSet from [activeAnimators] when the animation ends
 * and, unless the owner was cancelled, invokes [onEnd].
 */
internal class AnimatorSetCleanupListener(
    private val owner: AdEntryAnimator,
    private val animatorSet: AnimatorSet,
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Removal happens even after a cancel, so finished sets never stay listed.
        owner.activeAnimators.remove(animatorSet)
        if (!owner.cancelled) onEnd?.invoke()
    }
}
