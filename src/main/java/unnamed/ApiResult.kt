/*
 * Models an API call's outcome as loading, success with an untyped response, or an error.
 */
package unnamed

import io.meltavan.sdk.models.MeltaVanError

internal sealed class ApiResult {
    object Loading : ApiResult()

    data class Success(
        val response: Any?
    ) : ApiResult()

    data class Error(val error: MeltaVanError) : ApiResult()
}
