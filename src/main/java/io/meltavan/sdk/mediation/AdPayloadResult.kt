/*
 * Typed result of a payload load: the ad, or an error message.
 */
package io.meltavan.sdk.mediation

sealed class AdPayloadResult<out T> {
    data class Success<T>(val ad: T) : AdPayloadResult<T>()
    data class Failure(val error: String) : AdPayloadResult<Nothing>()
}
