/*
 * The built-in light and dark AdColors palettes of the native ad card.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import io.meltavan.sdk.ads.theme.ad.AdColors

/**
 * Both palettes are private, so callers reach them only through defaultColors.
 */
internal object AdColorDefaults {

    /**
     * Returns one of the two shared instances, not a new one. true gives DARK and false gives
     * LIGHT. defaultColors reads these properties only when it is called, and by then the object
     * has initialized both.
     */
    fun defaultColors(dark: Boolean): AdColors = if (dark) DARK else LIGHT

    /**
     * ctaBackground and ctaBorder hold the same value, so the button's border matches its fill.
     * brandIconBorder and cardBorder also share one value.
     */
    private val LIGHT = AdColors(
        cardBackground = Color(0xFFFFFFFF),
        sponsoredLabelText = Color(0xFF6B7280),
        titleText = Color(0xFF111827),
        descriptionText = Color(0xFF374151),
        brandText = Color(0xFF1F2937),
        sponsoredBadgeBackground = Color(0xFFE8F0FE),
        sponsoredBadgeText = Color(0xFF1A56DB),
        ctaBackground = Color(0xFF1A73E8),
        ctaText = Color(0xFFFFFFFF),
        ctaBorder = Color(0xFF1A73E8),
        chevronIconTint = Color(0xFF6B7280),
        brandIconBorder = Color(0xFFE5E7EB),
        cardBorder = Color(0xFFE5E7EB)
    )

    /**
     * Keeps the same pairings as LIGHT: ctaBorder equals ctaBackground. ctaText is a dark value so
     * it reads against the lighter CTA fill.
     */
    private val DARK = AdColors(
        cardBackground = Color(0xFF1F1F23),
        sponsoredLabelText = Color(0xFF9CA3AF),
        titleText = Color(0xFFF9FAFB),
        descriptionText = Color(0xFFD1D5DB),
        brandText = Color(0xFFE5E7EB),
        sponsoredBadgeBackground = Color(0xFF1E3A5F),
        sponsoredBadgeText = Color(0xFF93C5FD),
        ctaBackground = Color(0xFF8AB4F8),
        ctaText = Color(0xFF0B1A33),
        ctaBorder = Color(0xFF8AB4F8),
        chevronIconTint = Color(0xFF9CA3AF),
        brandIconBorder = Color(0xFF374151),
        cardBorder = Color(0xFF2D2D33)
    )
}
