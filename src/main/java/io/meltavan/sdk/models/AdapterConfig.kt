/*
 * Holds one adapter entry's settings, read from JSON keys named by Gson's SerializedName
 * annotations.
 */
package io.meltavan.sdk.models

import com.google.gson.annotations.SerializedName

/**
 * key and className have no defaults, so direct constructor calls must supply them.
 */
data class AdapterConfig(
    @SerializedName("key") val key: String,
    @SerializedName("className") val className: String,
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("initParams") val initParams: Map<String, Any> = emptyMap()
)
