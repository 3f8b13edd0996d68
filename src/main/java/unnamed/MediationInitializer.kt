/*
 * Prepares shared AdapterInitializer state from a MediationConfig, then runs one initialization
 * task per configured adapter in parallel on the IO dispatcher. The call suspends until every task
 * finishes, then logs the elapsed time and the keys that ended up in initializedAdapters.
 */
package unnamed

import android.content.Context
import io.meltavan.sdk.models.MediationConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Handles SDK initialization for mediation adapters.
 * Coordinates parallel initialization of ad network SDKs
 * when mediation is enabled.
 */
internal class MediationInitializer {

    suspend fun initialize(
        scope: CoroutineScope,
        config: MediationConfig?,
        context: Context
    ) {
        // The state is reset before the null and enabled checks, so a missing or disabled config
        // still leaves empty adapter maps and stores the given config, even when it is null.
        AdapterInitializer.mediationConfig = config
        AdapterInitializer.adapterConfigs.clear()
        AdapterInitializer.initializedAdapters.clear()
        AdapterInitializer.failedAdapters.clear()

        if (config == null) {
            AdLogger.logInfo("", "Mediation disabled - no config provided")
            return
        }

        if (!config.isEnabled) {
            AdLogger.logInfo("", "Mediation disabled in config")
            return
        }

        // The timeout is copied only when mediation is enabled, so otherwise the previous value
        // stays.
        AdapterInitializer.timeoutMillis = config.timeoutMillis
        AdLogger.logInfo("", "Token collection timeout: ${AdapterInitializer.timeoutMillis}ms")

        // Adapters are keyed by key, so a later adapter with a duplicate key replaces the earlier
        // one.
        config.adapters.forEach { adapter ->
            AdapterInitializer.adapterConfigs[adapter.key] = adapter
        }

        AdLogger.logInfo("", "Mediation configured with ${AdapterInitializer.adapterConfigs.size} adapters")
        AdLogger.logInfo(
            "",
            "Adapter details: ${
                AdapterInitializer.adapterConfigs.values.map {
                    "${it.key}(priority=${it.priority})"
                }
            }"
        )

        AdLogger.logInfo("", "Starting parallel SDK initialization for ${AdapterInitializer.adapterConfigs.size} adapters")

        val startTime = System.currentTimeMillis()

        // awaitAll suspends until all tasks complete and rethrows the first failure, which skips
        // the summary log.
        AdapterInitializer.adapterConfigs.values.map { adapterConfig ->
            scope.async(Dispatchers.IO) {
                AdapterInitTask(context, adapterConfig).run()
            }
        }.awaitAll()

        // Measured in wall-clock time, so with parallel tasks it tracks the slowest adapter rather
        // than the sum of all of them.
        val elapsed = System.currentTimeMillis() - startTime
        AdLogger.logInfo("", "SDK initialization complete in ${elapsed}ms. Initialized: ${AdapterInitializer.initializedAdapters.keys.joinToString(", ")}")
    }
}
