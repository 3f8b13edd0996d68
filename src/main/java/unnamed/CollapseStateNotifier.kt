/*
 * When called with no arguments, notifies the view's collapse-state listeners, passing true.
 */
package unnamed

import io.meltavan.sdk.ads.nativead.VelocityNativeAdView

internal class CollapseStateNotifier(
    private val view: VelocityNativeAdView
) : () -> Unit {
    override fun invoke() {
        view.notifyCollapseStateListeners(true)
    }
}
