/*
 * Holds an app key for initialization; instances come only from Builder.build, which rejects blank
 * keys.
 */
package io.meltavan.sdk.models

class MeltaVanInitRequest private constructor(builder: Builder) {
    val appKey: String = builder.appKey

    class Builder(internal val appKey: String) {
        fun build(): MeltaVanInitRequest {
            // A whitespace-only key such as "  " throws IllegalArgumentException.
            require(appKey.isNotBlank()) { "appKey must not be empty or blank" }
            return MeltaVanInitRequest(this)
        }
    }
}
