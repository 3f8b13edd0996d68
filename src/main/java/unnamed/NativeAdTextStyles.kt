package unnamed

/**
 * Text styles for each slot of the native-ad UI: brand name, sponsored label,
 * sponsored badge text, title, description and CTA button.
 */
class NativeAdTextStyles(
    val brandName: TypefaceSpec,
    val sponsoredLabel: TypefaceSpec,
    val sponsoredBadgeText: TypefaceSpec,
    val title: TypefaceSpec,
    val description: TypefaceSpec,
    val cta: TypefaceSpec
)
