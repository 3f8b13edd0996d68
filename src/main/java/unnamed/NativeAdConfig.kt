/*
 * The resolved appearance of one bind: the view size, a colour scheme and typography with the
 * defaults already filled in, and the dark-mode override (null follows the system).
 */
package unnamed

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.ads.theme.ad.AdColorScheme
import io.meltavan.sdk.ads.theme.ad.AdTypography

internal data class NativeAdConfig(
    val size: VelocityNativeAdViewSize,
    val colorScheme: AdColorScheme,
    val adTypography: AdTypography,
    val darkTheme: Boolean?
)
