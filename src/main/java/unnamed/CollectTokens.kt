/*
 * Gathers bidding tokens from every cached adapter in parallel, with one async job per adapter on
 * the IO dispatcher, each handed to TokenCollector.fetchToken. Jobs that skip, time out, return an
 * empty token or fail yield null and are dropped, so the result maps adapter name to a non-empty
 * token.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Collects tokens from all adapters.
 */
internal suspend fun collectTokens(
    scope: CoroutineScope,
    collector: TokenCollector,
    context: Context,
    extras: Map<String, Any?>
): Map<String, String> {
    
    val startTime = System.currentTimeMillis()
    
    AdLogger.info("", "Collecting bidding tokens from ${collector.cachedAdapters.size} adapters with ${collector.timeoutMillis}ms timeout")
    
    // Start all collection jobs in parallel
    val jobs = collector.cachedAdapters.map { (name, adapter) ->
        scope.async(Dispatchers.IO) {
            TokenCollector.fetchToken(collector, name, adapter, context, extras)
        }
    }
    
    // Wait for all collection jobs
    val results = jobs.awaitAll()
        .filterNotNull()
        .toMap()
    
    // Jobs run concurrently, so the total tracks the slowest adapter: three adapters that each hit
    // a 300ms timeout take about 300ms, not 900.
    val totalTime = System.currentTimeMillis() - startTime
    AdLogger.info("", "Collected ${results.size} tokens in ${totalTime}ms")
    
    // Log token summary
    if (results.isNotEmpty()) {
        AdLogger.info("", "Token summary:")
        results.forEach { (adapterName, _) ->
            AdLogger.info("", "  - $adapterName: ${results[adapterName]?.length} chars")
        }
    }
    
    return results
}
