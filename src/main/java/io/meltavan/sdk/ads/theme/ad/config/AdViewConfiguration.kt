/*
 * Publisher-side look of a native ad view: a colour scheme, a typography and a dark-mode
 * override. Each left null falls back to the defaults, and a null darkTheme follows the system.
 */
package io.meltavan.sdk.ads.theme.ad.config

import io.meltavan.sdk.ads.theme.ad.AdColorScheme
import io.meltavan.sdk.ads.theme.ad.AdTypography

data class AdViewConfiguration(
    val colorScheme: AdColorScheme? = null,
    val adTypography: AdTypography? = null,
    val darkTheme: Boolean? = null
)
