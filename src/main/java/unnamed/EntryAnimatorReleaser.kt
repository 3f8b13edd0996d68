/*
 * Function object that releases the view's entry animator and clears the field, so a repeat call
 * does nothing.
 */
package unnamed

import io.meltavan.sdk.ads.nativead.VelocityNativeAdView

/**
 * Releases and clears the view's entry animator.
 */
internal class EntryAnimatorReleaser(
    private val view: VelocityNativeAdView
) : () -> Unit {
    
    override fun invoke() {
        view.entryAnimator?.release()
        view.entryAnimator = null
    }
}
