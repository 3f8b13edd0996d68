/*
 * A fixed six-style text set (title, body, label, heading, caption, footnote) that
 * PrimaryTextStyles, BodyTextStyles and HeadingTextStyles read through AdTheme.typography.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The fields are JvmField, so Java callers read them as plain fields without getters.
 */
internal class AdTypography(
    @JvmField val title: TextStyle,
    @JvmField val body: TextStyle,
    @JvmField val label: TextStyle,
    @JvmField val heading: TextStyle,
    @JvmField val caption: TextStyle,
    @JvmField val footnote: TextStyle
)

/**
 * One shared instance, built once when AdTheme first initializes.
 */
internal object AdTheme {
    /**
     * Sizes step from a 10sp footnote to a 16sp heading. Title, label and heading use Medium
     * weight, and body, caption and footnote leave weight unset.
     */
    @JvmField
    val typography = AdTypography(
        title = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
        body = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
        label = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium),
        heading = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Medium),
        caption = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
        footnote = TextStyle(fontSize = 10.sp, lineHeight = 14.sp)
    )
}
