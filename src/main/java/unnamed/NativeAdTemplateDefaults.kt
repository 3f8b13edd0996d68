/*
 * Gives a default template to native ad view results that arrive without one, choosing it from the
 * requested view size. Results for other formats, or results that already carry a template, pass
 * through unchanged.
 */
package unnamed

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize

/**
 * Utility object for native ad template assignment.
 *
 * Handles the logic of injecting default templates into Native Ad Views
 * when no specific AdTemplate was assigned.
 */
internal object NativeAdTemplateDefaults {

    /**
     * Injects a size-derived default template into the [NativeAdExtended] if the
     * requested format is [AdFormat.NativeAdView] and no template is already present.
     *
     * @param ad The parsed NativeAdExtended
     * @param loadConfig The AdContext of the request
     * @return A new NativeAdExtended with the injected template, or the original if no injection was required
     */
    fun applyDefaultTemplate(ad: NativeAdExtended, loadConfig: AdContext): NativeAdExtended {
        // This check runs first, so requests that are not NativeAdView never look at the template
        // or the view size.
        if (loadConfig.format != AdFormat.NativeAdView) return ad

        // Guard 1: Only inject if no template is currently assigned
        if (ad.template != null) return ad

        // Derive template from the active ad size
        val defaultTemplate = when (loadConfig.viewSize) {
            // For example, a MEDIUM view with no template gets a new result carrying M1, and an
            // existing template is never replaced.
            VelocityNativeAdViewSize.S -> AdTemplate.S1
            VelocityNativeAdViewSize.M -> AdTemplate.M1
            VelocityNativeAdViewSize.L -> AdTemplate.L1
            // Without a view size no default can be chosen, so the ad is returned unchanged.
            null -> null
        }

        // Guard 2: Only inject if a default template was identified
        if (defaultTemplate != null) {
            AdLogger.info("", "adTemplateId was null, assigned default: $defaultTemplate")
            
            // Return a copy of the result with the assigned template
            return ad.copy(template = defaultTemplate)
        }

        // Reached only when viewSize was null.
        return ad
    }
}
