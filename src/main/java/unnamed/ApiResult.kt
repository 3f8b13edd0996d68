/*
 * Models an API call's outcome as no fill, success with an untyped response, or an error.
 */
package unnamed

import io.meltavan.sdk.models.MeltaVanError

internal sealed class ApiResult<out T> {
    object NoFill : ApiResult<Nothing>()

    data class Success<T>(
        val response: T
    ) : ApiResult<T>()

    data class Error(val error: MeltaVanError) : ApiResult<Nothing>()
}
