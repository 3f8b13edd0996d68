/*
 * Runs a mediation waterfall over an ordered list of network names and returns the first native ad
 * any of them loads. For each network it requires an initialized flag and a config from
 * AdapterInitializer, resolves and reflectively instantiates the config's adapter class, and looks
 * up that network's payload string in adPayloads. A miss at any of these steps skips to the next
 * network. A load attempt reports a Request event, then either a Loaded event and an AdLoaded
 * result, or a Failed event followed by adapter.destroy(). If the list runs out, an AdFailed
 * result is returned.
 */
package io.meltavan.sdk.mediation

import android.content.Context
import unnamed.AdContext
import unnamed.AdEvent
import unnamed.AdLogger
import unnamed.AdapterInitializer
import unnamed.DexClassFinder
import unnamed.EventReporter
import unnamed.NativeAdExtended
import unnamed.NativeAdTemplateDefaults

/**
 * Orchestrates the waterfall logic: iterate networks in order,
 * skip uninitialized, try to load, return first success.
 */
internal class WaterfallAdRequest(
    private val waterfallOrder: List<String>,
    private val adPayloads: Map<String, String>
) {

    /**
     * Turns the config's class name into the name passed to Class.forName; a null result makes the
     * network be skipped.
     */
    private val classResolver = DexClassFinder

    /**
     * Attempts to load an ad through the waterfall.
     */
    fun loadAd(context: Context, loadConfig: AdContext): MediationResult {
        AdLogger.info("", "Starting waterfall with ${waterfallOrder.size} networks: ${waterfallOrder.joinToString(", ")}")
        // Waterfall-wide start time, used by the success log and the exhausted log; per-attempt
        // timing uses attemptStart instead.
        val startTime = System.currentTimeMillis()

        // Networks are tried strictly in list order and the first success returns. A name listed
        // twice is tried twice, each time with a new adapter instance.
        for ((index, networkName) in waterfallOrder.withIndex()) {
            AdLogger.info("", "[$index] Trying $networkName...")

            // Check if adapter is initialized
            if (AdapterInitializer.initializedAdapters[networkName] != true) {
                AdLogger.info("", "[$index] $networkName not initialized, skipping")
                continue
            }

            // Check if adapter config exists
            val adapterConfig = AdapterInitializer.adapterConfigs[networkName]
            // An initialized network without a config entry is skipped, not treated as an error.
            if (adapterConfig == null) {
                AdLogger.info("", "[$index] No config for $networkName, skipping")
                continue
            }

            // Instantiate adapter dynamically
            val fullClassName = classResolver.findClassName(context, adapterConfig.className)
            // The class-not-found case is logged here and turned into a null adapter, which the
            // check below converts into a skip.
            val adapter: MediationAdapter<*>? = if (fullClassName == null) {
                AdLogger.logNativeAd(
                    "Adapter class not found in APK: ${adapterConfig.className}",
                    18,
                )
                null
            } else {
                try {
                    val clazz = Class.forName(fullClassName)
                    // Needs a no-argument constructor. A missing or inaccessible one throws an
                    // exception that falls to the generic catch below.
                    val constructor = clazz.getDeclaredConstructor()
                    constructor.newInstance() as MediationAdapter<*>
                } catch (e: ClassNotFoundException) {
                    AdLogger.logNativeAd(
                        "Adapter class not found: $fullClassName",
                        19,
                        e,
                    )
                    null
                } catch (e: ClassCastException) {
                    AdLogger.logNativeAd(
                        "Class is not a MediationAdapter: $fullClassName",
                        20,
                        e,
                    )
                    null
                } catch (e: Exception) {
                    AdLogger.logNativeAd(
                        "Failed to instantiate adapter: $fullClassName",
                        21,
                        e,
                    )
                    null
                }
            }

            // The reflection failures above all end here as a skip, so one broken adapter class
            // never stops the waterfall.
            if (adapter == null) {
                AdLogger.info("", "[$index] Failed to create adapter for $networkName")
                continue
            }

            // Get ad payload for this network
            val adPayload = getAdPayload(networkName)
            // The adapter instance was already created; on this skip it is dropped without
            // destroy(), which only runs after a failed load attempt.
            if (adPayload == null) {
                AdLogger.info("", "[$index] No ad payload for $networkName, skipping")
                continue
            }

            // Try to load native ad
            val attemptStart = System.currentTimeMillis()
            try {
                // Reported before the load call, so a normal attempt yields a Request event
                // followed by exactly one Loaded or Failed event.
                EventReporter.report(AdEvent.Request(loadConfig, adapter.adapterName))

                val payloadResult = adapter.loadNativeAdFromPayload(context, adPayload)
                when (payloadResult) {
                    is AdPayloadResult.Success -> {
                        // Measured from the waterfall start, not this attempt. For example, if the
                        // waterfall began at 1000 ms and this attempt at 1400 ms and ended at 1500
                        // ms, this logs 500 ms, while the Loaded event gets 100 ms.
                        val elapsed = System.currentTimeMillis() - startTime
                        AdLogger.info("", "[$index] $networkName loaded successfully in ${elapsed}ms")
                        // If the ad is not a NativeAdExtended, the cast throws ClassCastException.
                        // The catch below then reports Failed, destroys the adapter and moves on.
                        val result = MediationResult.AdLoaded(
                            ad = NativeAdTemplateDefaults.applyDefaultTemplate(
                                payloadResult.ad as NativeAdExtended, loadConfig,
                            ),
                            adapterName = adapter.adapterName
                        )
                        EventReporter.report(
                            AdEvent.Loaded(
                                ctx = loadConfig,
                                adapterName = adapter.adapterName,
                                loadTimeMs = System.currentTimeMillis() - attemptStart,
                            )
                        )
                        // On success the adapter is not destroyed, since it produced the returned
                        // ad.
                        return result
                    }
                    is AdPayloadResult.Failure -> {
                        AdLogger.info("", "[$index] $networkName failed: ${payloadResult.error}")
                        EventReporter.report(
                            AdEvent.Failed(
                                ctx = loadConfig,
                                adapterName = adapter.adapterName,
                                loadTimeMs = System.currentTimeMillis() - attemptStart,
                                errorMessage = payloadResult.error,
                            )
                        )
                        // Destroy comes after the Failed report; the loop then moves to the next
                        // network.
                        adapter.destroy()
                        // Continue to next adapter
                    }
                }
            } catch (e: Exception) {
                // Catch any unexpected exceptions from adapter code to ensure the waterfall continues
                AdLogger.logNativeAd(
                    "[$index] $networkName exception: ${e.message}",
                    17,
                    e,
                )
                // The exception message may be null, so the Failed event can carry a null
                // errorMessage.
                EventReporter.report(
                    AdEvent.Failed(
                        ctx = loadConfig,
                        adapterName = adapter.adapterName,
                        loadTimeMs = System.currentTimeMillis() - attemptStart,
                        errorMessage = e.message,
                    )
                )
                adapter.destroy()
                // Continue to next adapter
            }
        }

        // Reached when every network was skipped or failed, including when waterfallOrder is
        // empty, which returns AdFailed at once.
        val elapsed = System.currentTimeMillis() - startTime
        AdLogger.info("", "Waterfall exhausted in ${elapsed}ms - all ${waterfallOrder.size} networks failed")
        return MediationResult.AdFailed("All mediation networks failed to load an ad")
    }

    private fun getAdPayload(networkName: String): String? {
        // Looked up by the exact network name from waterfallOrder; a missing key returns null,
        // which makes the caller skip the network.
        return adPayloads[networkName]
    }
}
