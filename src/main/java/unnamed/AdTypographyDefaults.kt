/*
 * The built-in text styles of the native ad card for each view size: title, brand name and CTA
 * are medium weight, and the large card uses slightly bigger sizes.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.ads.theme.ad.AdTypography

internal object AdTypographyDefaults {

    fun defaultTypography(size: VelocityNativeAdViewSize): AdTypography {
        val large = size == VelocityNativeAdViewSize.L
        return AdTypography(
            brandName = TextStyle(fontSize = if (large) 13.sp else 12.sp, lineHeight = if (large) 18.sp else 16.sp, fontWeight = FontWeight.Medium),
            sponsoredLabel = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal),
            sponsoredBadgeText = TextStyle(fontSize = if (large) 11.sp else 10.sp, lineHeight = 14.sp, fontWeight = FontWeight.Normal),
            title = TextStyle(fontSize = if (large) 16.sp else 14.sp, lineHeight = if (large) 22.sp else 20.sp, fontWeight = FontWeight.Medium),
            description = TextStyle(fontSize = if (large) 14.sp else 13.sp, lineHeight = if (large) 20.sp else 18.sp, fontWeight = FontWeight.Normal),
            ctaButton = TextStyle(fontSize = if (large) 14.sp else 13.sp, lineHeight = if (large) 20.sp else 18.sp, fontWeight = FontWeight.Medium)
        )
    }
}
