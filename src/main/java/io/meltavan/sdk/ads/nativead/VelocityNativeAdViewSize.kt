/*
 * The three native ad view sizes, each with the card height it starts at. Only the large view can
 * collapse, between the two large heights below.
 */
package io.meltavan.sdk.ads.nativead

enum class VelocityNativeAdViewSize(val heightDp: Int) {
    S(72),
    M(168),
    L(360); // LARGE_EXPANDED_HEIGHT_DP

    companion object {
        const val LARGE_EXPANDED_HEIGHT_DP = 360
        const val LARGE_COLLAPSED_HEIGHT_DP = 120
    }
}
