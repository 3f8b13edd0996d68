/*
 * Initializes one configured adapter: finds and creates its class, calls initialize with its
 * initParams and waits for the callback. Success records the adapter as initialized; a missing
 * class, a failed creation or a failure callback records it as failed.
 */
package unnamed

import android.content.Context
import io.meltavan.sdk.mediation.MediationAdapter
import io.meltavan.sdk.models.AdapterConfig
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AdapterInitTask(private val context: Context, private val config: AdapterConfig) {
    suspend fun run() {
        val adapter = try {
            val className = DexClassFinder.findClassName(context, config.className) ?: config.className
            Class.forName(className).getDeclaredConstructor().newInstance() as MediationAdapter<*>
        } catch (e: Exception) {
            AdLogger.error("${config.key} could not be created: $e", 14)
            AdapterInitializer.failedAdapters[config.key] = e.toString()
            return
        }
        val ok = suspendCancellableCoroutine { continuation ->
            adapter.initialize(context, config.initParams, AdapterInitCallbackImpl(continuation, config))
        }
        if (ok) {
            AdapterInitializer.adapters[config.key] = adapter
            AdapterInitializer.initializedAdapters[config.key] = true
        } else {
            AdapterInitializer.failedAdapters[config.key] = "init failed"
        }
    }
}
