/*
 * Holds the adapters, their SDK-initialized flags and a per-adapter timeout used for bidding token
 * collection. fetchToken asks one adapter for its token and turns every outcome except success
 * into null. The caller runs it per adapter in parallel and keeps only the non-null pairs.
 */
package unnamed

import android.content.Context
import io.meltavan.sdk.mediation.MediationAdapter
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Token collector for bidding.
 */
internal class TokenCollector(
    val cachedAdapters: Map<String, MediationAdapter<*>>,
    val sdkInitialized: Map<String, Boolean>,
    val timeoutMillis: Long
) {
    companion object {
        suspend fun fetchToken(
            collector: TokenCollector,
            name: String,
            adapter: MediationAdapter<*>,
            context: Context,
            extras: Map<String, Any?>
        ): Pair<String, String>? {
            val successPrefix = "\u2705 Token collected from "
            val emptyPrefix = "\u26a0\ufe0f Empty token from "
            val timeoutPrefix = "\u26a0\ufe0f Token timeout for "
            val skippingPrefix = "\u26a0\ufe0f Skipping "
            return try {
                // A missing entry counts as not initialized, since only an explicit true passes.
                if (collector.sdkInitialized[name] != true) {
                    AdLogger.info("", "$skippingPrefix$name - not initialized")
                    return null
                }
                val token = withTimeoutOrNull(collector.timeoutMillis) {
                    fetchBiddingToken(adapter, context, extras)
                }
                when {
                    // withTimeoutOrNull returns null when the timeout elapses, so a null here is
                    // logged as a timeout.
                    token == null -> {
                        AdLogger.info("", "$timeoutPrefix$name (${collector.timeoutMillis}ms)")
                        null
                    }
                    token.isEmpty() -> {
                        AdLogger.info("", "$emptyPrefix$name")
                        null
                    }
                    else -> {
                        // Only the first 50 characters are logged: a 120-character token shows 50
                        // characters followed by an ellipsis.
                        AdLogger.info("", "$successPrefix$name: ${token.take(50)}${if (token.length > 50) "..." else ""}")
                        name to token
                    }
                }
            } catch (e: Exception) {
                AdLogger.logNativeAd("Failed to get token from $name: ${e.message}", e)
                null
            }
        }

        /** Asks the adapter for its token with the extras that have a value. */
        private fun fetchBiddingToken(adapter: MediationAdapter<*>, context: Context, extras: Map<String, Any?>): String {
            @Suppress("UNCHECKED_CAST")
            return adapter.getToken(context, extras.filterValues { it != null } as Map<String, Any>)
        }
    }
}
