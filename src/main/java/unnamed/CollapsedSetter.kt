/*
 * A function object that writes the given flag into the wrapped ad's isCollapsed property.
 */
package unnamed

import io.meltavan.sdk.models.VelocityNativeAd

/**
 * Sets the collapsed state of [nativeAd].
 */
class CollapsedSetter(
    private val nativeAd: VelocityNativeAd,
) : (Boolean) -> Unit {
    override fun invoke(collapse: Boolean) {
        nativeAd.isCollapsed = collapse
    }
}
