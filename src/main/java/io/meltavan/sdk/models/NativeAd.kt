package io.meltavan.sdk.models

/**
 * Represents a Native Ad.
 */
data class NativeAd(
    val adId: String,
    val title: String,
    val description: String,
    val callToAction: String,
    val advertiserName: String,
    val sponsoredLabel: String,
    val badgeLabel: String,
    val advertiserIconUrl: String,
    val largeImageUrl: String? = null,
    val squareImageUrl: String? = null,
    val clickUrl: String,
    val impressionUrl: String,
    val preliminaryText: String? = null
)
