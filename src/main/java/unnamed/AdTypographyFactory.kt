/*
 * Builds the default AdTypography for a view size when the publisher supplied none.
 */
package unnamed

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.ads.theme.ad.AdTypography

internal object AdTypographyFactory {
    fun create(size: VelocityNativeAdViewSize): AdTypography = AdTypography.Builder(size).build()
}
