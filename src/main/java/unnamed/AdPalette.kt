/*
 * The thirteen card colours of one bind as packed ARGB ints, named like AdColors. The companion
 * holds two fixed slot palettes (Compose colour values as longs) that LightAdColors and
 * DarkAdColors read.
 */
package unnamed

import androidx.compose.ui.graphics.Color

internal class AdPalette(
    val cardBackground: Int,
    val sponsoredLabelText: Int,
    val titleText: Int,
    val descriptionText: Int,
    val brandText: Int,
    val sponsoredBadgeBackground: Int,
    val sponsoredBadgeText: Int,
    val ctaBackground: Int,
    val ctaText: Int,
    val ctaBorder: Int,
    val chevronIconTint: Int,
    val brandIconBorder: Int,
    val cardBorder: Int
) {
    class Slots(
        @JvmField val background: Long,
        @JvmField val surface: Long,
        @JvmField val primary: Long,
        @JvmField val accent: Long,
        @JvmField val secondary: Long,
        @JvmField val container: Long,
        @JvmField val onContainer: Long,
        @JvmField val tertiary: Long,
        @JvmField val outline: Long
    )

    companion object {
        private fun c(argb: Long): Long = Color(argb).value.toLong()

        @JvmField
        val secondaryPalette = Slots(
            c(0xFFF8FAFC), c(0xFFFFFFFF), c(0xFF111827), c(0xFF1A56DB), c(0xFF6B7280),
            c(0xFF1A73E8), c(0xFFFFFFFF), c(0xFF7C3AED), c(0xFFE5E7EB)
        )

        @JvmField
        val alternatePalette = Slots(
            c(0xFF121214), c(0xFF1F1F23), c(0xFFF9FAFB), c(0xFF93C5FD), c(0xFF9CA3AF),
            c(0xFF8AB4F8), c(0xFF0B1A33), c(0xFFC4B5FD), c(0xFF2D2D33)
        )
    }
}
