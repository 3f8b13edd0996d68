/*
 * Groups the thirteen colors for a native ad card, including background, text, badge,
 * call-to-action button, chevron and borders. Being an immutable data class, it is changed by
 * copy.
 */
package io.meltavan.sdk.ads.theme.ad

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class AdColors(
    val cardBackground: Color,
    val sponsoredLabelText: Color,
    val titleText: Color,
    val descriptionText: Color,
    val brandText: Color,
    val sponsoredBadgeBackground: Color,
    val sponsoredBadgeText: Color,
    val ctaBackground: Color,
    val ctaText: Color,
    val ctaBorder: Color,
    val chevronIconTint: Color,
    val brandIconBorder: Color,
    val cardBorder: Color
)
