/*
 * Groups the color and typography sets that make up one theme.
 */
package unnamed

internal class AppTheme(
    val colors: AdPalette,
    val typography: NativeAdTextStyles,
)
