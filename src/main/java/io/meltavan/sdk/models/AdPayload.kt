package io.meltavan.sdk.models

import com.google.gson.annotations.SerializedName
import unnamed.AdTemplate

/**
 * Contains the data required to render the ad.
 */
data class AdPayload(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("callToAction") val callToAction: String? = null,
    @SerializedName("advertiserName") val advertiserName: String? = null,
    @SerializedName("sponsoredLabel") val sponsoredLabel: String? = null,
    @SerializedName("badgeLabel") val badgeLabel: String? = null,
    @SerializedName("advertiserIconUrl") val advertiserIconUrl: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("clickUrl") val clickUrl: String? = null,
    @SerializedName("impressionUrl") val impressionUrl: String? = null,
    @SerializedName("adTemplateId") val adTemplateId: AdTemplate? = null
)
