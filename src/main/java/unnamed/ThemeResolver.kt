/*
 * Turns Compose text styles and colors into plain Android values: a loaded Inter typeface with raw
 * size numbers, and a packed ARGB integer. If a font fails to load, the failure is logged and the
 * typeface is null instead of an exception being thrown.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import io.meltavan.sdk.R

/**
 * Resolves Compose theme values (colors, typography, fonts)
 * into raw Android values.
 */
internal object ThemeResolver {

    /**
     * Resolve font + size + line height from a Compose TextStyle.
     */
    fun resolveFont(context: Context, style: TextStyle): TypefaceSpec {
        // Determine the correct font resource based on FontWeight:
        // Medium or any weight of 500 and above uses the medium font, everything else the regular one.
        val fontRes = when {
            // A style with no weight counts as 400 and gets the regular font, while SemiBold (600)
            // gets the medium one.
            style.fontWeight == FontWeight.Medium || (style.fontWeight?.weight ?: 400) >= 500 -> 
                R.font.inter_medium
            else -> R.font.inter_regular
        }
        
        // Load the font using ResourcesCompat
        val typeface = try {
            ResourcesCompat.getFont(context, fontRes)
        } catch (e: Exception) {
            AdLogger.logThrowable(
                "ThemeResolver",
                "Failed to load font resource $fontRes, using default typeface",
                e
            )
            // Callers of resolveFont must handle a null typeface in the returned spec.
            null
        }
        
        // Only the numeric values of font size and line height are kept; their units are dropped.
        return TypefaceSpec(
            typeface,
            style.fontSize.value,
            style.lineHeight.value
        )
    }

    @JvmName("colorToArgb")
    fun toArgb(color: Color): Int = color.toArgb()

    /**
     * Convert a Compose Color to an ARGB Int.
     */
    fun Color.toArgb(): Int {
        // Each channel is a float from 0 to 1, scaled to 0–255 and truncated. Opaque red gives
        // 0xFFFF0000, which is negative as an Int.
        val a = (alpha * 255).toInt()
        val r = (red * 255).toInt()
        val g = (green * 255).toInt()
        val b = (blue * 255).toInt()
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }
}
