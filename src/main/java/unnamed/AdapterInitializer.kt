/*
 * Mediation state shared by init, bidding and the waterfall: the mediation config, the adapter
 * configs by key, which adapters initialized (and their instances, for bidding tokens), which
 * failed, and the token collection timeout.
 */
package unnamed

import android.content.Context
import io.meltavan.sdk.mediation.MediationAdapter
import io.meltavan.sdk.models.AdapterConfig
import io.meltavan.sdk.models.MediationConfig
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.coroutineScope

internal object AdapterInitializer {
    @Volatile
    var mediationConfig: MediationConfig? = null
    val adapterConfigs = ConcurrentHashMap<String, AdapterConfig>()
    val initializedAdapters = ConcurrentHashMap<String, Boolean>()
    val adapters = ConcurrentHashMap<String, MediationAdapter<*>>()
    val failedAdapters = ConcurrentHashMap<String, String>()
    @Volatile
    var timeoutMillis: Long = 0

    suspend fun collectBiddingTokens(context: Context): Map<String, String> = coroutineScope {
        collectTokens(this, TokenCollector(adapters, initializedAdapters, timeoutMillis), context, emptyMap())
    }
}
