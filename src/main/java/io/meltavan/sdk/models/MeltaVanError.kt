/*
 * An SDK error: a numeric code (1xxx for transport and parsing, 2xxx for loading) and a message.
 */
package io.meltavan.sdk.models

data class MeltaVanError(val code: Int, val message: String)
