/*
 * Holds the six text styles of a native ad. Its Builder starts from
 * AdTypographyDefaults.defaultTypography for one VelocityNativeAdViewSize, chosen at construction
 * and fixed after that. Each setter runs its lambda on the current style and copies the result
 * into the whole set, so later calls build on earlier ones.
 */
package io.meltavan.sdk.ads.theme.ad

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import unnamed.AdTypographyDefaults

@Immutable
data class AdTypography(
    val brandName: TextStyle,
    val sponsoredLabel: TextStyle,
    val sponsoredBadgeText: TextStyle,
    val title: TextStyle,
    val description: TextStyle,
    val ctaButton: TextStyle
) {
    class Builder(
        selectedSize: VelocityNativeAdViewSize
    ) {
        private var typography = AdTypographyDefaults.defaultTypography(selectedSize)

        fun brandName(block: TextStyle.() -> TextStyle) =
            apply { typography = typography.copy(brandName = typography.brandName.block()) }

        fun sponsoredLabel(block: TextStyle.() -> TextStyle) =
            apply { typography = typography.copy(sponsoredLabel = typography.sponsoredLabel.block()) }

        fun sponsoredBadgeText(block: TextStyle.() -> TextStyle) =
            apply { typography = typography.copy(sponsoredBadgeText = typography.sponsoredBadgeText.block()) }

        fun title(block: TextStyle.() -> TextStyle) =
            apply { typography = typography.copy(title = typography.title.block()) }

        fun description(block: TextStyle.() -> TextStyle) =
            apply { typography = typography.copy(description = typography.description.block()) }

        fun ctaButton(block: TextStyle.() -> TextStyle) =
            apply { typography = typography.copy(ctaButton = typography.ctaButton.block()) }

        /**
         * Returns the current immutable value. Later setter calls only replace the builder's own
         * reference, so an AdTypography already returned stays unchanged.
         */
        fun build(): AdTypography = typography
    }

}
