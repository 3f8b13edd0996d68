/*
 * A loaded native ad as an adapter hands it back: the ad's content, the id of this load, the
 * template to render it with, its click-tracking URLs and an optional "see more" text.
 */
package unnamed

import io.meltavan.sdk.models.NativeAd

data class NativeAdExtended(
    val nativeAd: NativeAd,
    val id: String,
    val template: AdTemplate? = null,
    val clickTracking: List<String> = emptyList(),
    val seeMoreText: String? = null
)
