/*
 * Supplies the visible fraction (0..1) of a view to an ImpressionMonitor; the SDK passes
 * ImpressionMonitor.DEFAULT, tests may pass their own.
 */
package unnamed

import android.view.View

internal class VisibilityRatioProvider(private val ratio: (View) -> Float) {
    fun visibleFraction(view: View): Float = ratio(view)
}
