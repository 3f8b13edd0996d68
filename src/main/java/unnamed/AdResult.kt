/*
 * Either a Success holding untyped data or a Failure holding a MeltaVanError.
 */
package unnamed

import io.meltavan.sdk.models.MeltaVanError

sealed class AdResult {
    data class Success(val data: Any?) : AdResult()
    data class Failure(val error: MeltaVanError) : AdResult()
}
