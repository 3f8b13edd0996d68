/*
 * Connects an adapter's init callbacks to a suspended coroutine. Success resumes it with true.
 * Failure logs the error with the config key and code 13, then resumes it with false.
 */
package unnamed

import io.meltavan.sdk.mediation.AdapterInitCallback
import io.meltavan.sdk.models.AdapterConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AdapterInitCallbackImpl(
    private val continuation: CancellableContinuation<Boolean>,
    private val config: AdapterConfig
) : AdapterInitCallback {

    override fun onSuccess() {
        continuation.resume(true)
    }

    override fun onFailure(error: String) {
        AdLogger.error(message = "${config.key} init failed: $error", code = 13)
        continuation.resume(false)
    }
}
