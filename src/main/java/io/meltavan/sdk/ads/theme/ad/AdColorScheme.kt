/*
 * Pairs a light and a dark AdColors palette, defaulting to AdColorDefaults.defaultColors(false)
 * and (true). Builder copies a base scheme, then replaces or edits either palette before build.
 */
package io.meltavan.sdk.ads.theme.ad

import androidx.compose.runtime.Immutable
import unnamed.AdColorDefaults

@Immutable
data class AdColorScheme(
    val light: AdColors = AdColorDefaults.defaultColors(false),
    val dark: AdColors = AdColorDefaults.defaultColors(true)
) {
    class Builder(base: AdColorScheme = AdColorScheme()) {
        private var lightColors = base.light
        private var darkColors = base.dark

        /**
         * The lambda gets the current light palette, so repeated calls chain, each working on the
         * previous result.
         */
        fun light(block: AdColors.() -> AdColors) = apply { lightColors = lightColors.block() }
        fun dark(block: AdColors.() -> AdColors) = apply { darkColors = darkColors.block() }
        fun light(colors: AdColors) = apply { lightColors = colors }
        fun dark(colors: AdColors) = apply { darkColors = colors }
        fun build(): AdColorScheme = AdColorScheme(lightColors, darkColors)
    }
}
