/*
 * Runs one native ad load from start to finish as a suspend function. It gathers bidding tokens
 * when bidding is enabled, builds the request through RequestFactory and calls
 * apiClient.requestAuction. It then passes the returned adapter names and payloads to
 * WaterfallAdRequest. Each path ends in an onSuccess or onError call, except cancellation, which
 * calls nativeAd.endLoad() and rethrows. Telemetry goes through EventReporter in a fixed order:
 * Request before the call, then Response, NoFill or Failed, then Loaded or Done.
 */
package unnamed

import android.content.Context
import io.meltavan.sdk.mediation.MediationResult
import io.meltavan.sdk.mediation.WaterfallAdRequest
import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.VelocityNativeAd
import java.util.concurrent.CancellationException

/**
 * Performs one full native ad load: collect bidding tokens → build the Auctioneer request → send it → walk the
 * returned waterfall through [WaterfallAdRequest]. Emits the request/response/loaded/failed/done telemetry
 * around each stage.
 *
 * [onError] receives a [MeltaVanError] for every failure path; a cancellation ends the load and is rethrown.
 */
internal suspend fun loadAdFlow(
    context: Context,
    nativeAd: VelocityNativeAd,
    sdkConfig: SdkConfig,
    adFormat: AdFormat,
    loadAdMetadata: AdContext,
    apiClient: ApiClient,
    loadStartTime: Long,
    onError: (MeltaVanError) -> Unit,
    onSuccess: (NativeAdExtended, AdsConfig) -> Unit,
) {
    try {
        // Bidding tokens are only collected when the mediation config enables bidding.
        val bidderMediationTokens: Map<String, String> =
            if (AdapterInitializer.mediationConfig?.isBiddingEnabled() == true) {
                // When bidding is disabled or there is no mediation config, the map is empty and
                // the request is built with no bidder tokens.
                AdapterInitializer.collectBiddingTokens(context)
            } else {
                emptyMap()
            }
        AdLogger.info("Collected ${bidderMediationTokens.size} bidding tokens: ${bidderMediationTokens.keys}")

        val adRequest = nativeAd.adRequest

        // This is null when TokenProvider has no current token; otherwise the shared Gson instance
        // serializes the token object to JSON before it goes into the request.
        val storedToken = TokenProvider.currentToken()?.let { token -> JsonMapper.gson.toJson(token) }
        val loadParams =
            RequestFactory.buildNativeAdRequest(
                context,
                adRequest,
                sdkConfig,
                SdkCore.publisherUserId,
                SdkCore.sessionId.orEmpty(),
                storedToken,
                adFormat,
                bidderMediationTokens,
            )

        // ── API request phase ──
        // Single call to the Auctioneer; any non-Success result is surfaced as-is.
        val requestTimeMillis = System.currentTimeMillis()
        // Request is reported before the network call. requestTimeMillis, taken just above, is the
        // start point for the Response, NoFill and Failed latencies, while Loaded and Done measure
        // from loadStartTime.
        EventReporter.report(AdEvent.Request(loadAdMetadata))
        when (val adLoadResult = apiClient.requestAuction(loadParams)) {
            is ApiResult.Success -> {
                val auctionResponse = adLoadResult.response
                // Every event in this branch uses responseMeta, which adds the auction's requestId
                // to loadAdMetadata; the other branches only have loadAdMetadata.
                val responseMeta =
                    AdContext.withRequestId(loadAdMetadata, auctionResponse.requestId)
                EventReporter.report(
                    AdEvent.Response(responseMeta, System.currentTimeMillis() - requestTimeMillis),
                )

                // The load stops with code 2005 when missingSignalsWaterfall is false. This exit
                // and the two below each report Done with the time since loadStartTime and a null
                // status, then call onError and return.
                if (!auctionResponse.missingSignalsWaterfall) {
                    val error = MeltaVanError(2005, "Waterfall missing from ad response.")
                    AdLogger.e(error.message)
                    EventReporter.report(AdEvent.Done(responseMeta, System.currentTimeMillis() - loadStartTime, null, error.message))
                    onError(error)
                    return
                }
                val ads = auctionResponse.ads
                // A null ad list and an empty ad list both end with code 2006.
                if (ads == null) {
                    val error = MeltaVanError(2006, "No ads available (no fill).")
                    AdLogger.e(error.message)
                    EventReporter.report(AdEvent.Done(responseMeta, System.currentTimeMillis() - loadStartTime, null, error.message))
                    onError(error)
                    return
                }

                if (ads.isEmpty()) {
                    val error = MeltaVanError(2006, "No ads available (no fill).")
                    AdLogger.e(error.message)
                    EventReporter.report(AdEvent.Done(responseMeta, System.currentTimeMillis() - loadStartTime, null, error.message))
                    onError(error)
                    return
                }

                // keys keeps the response order and any repeated adapterName. payloads is keyed by
                // adapterName, so a repeated name keeps only its last payload. For example, ads
                // [A, B, A] give keys [A, B, A] but two payloads, with A mapped to the third ad's
                // payload.
                val keys = ads.map { adData: VelocityAdData -> adData.adapterName }
                val payloads =
                    ads.associate { adData: VelocityAdData ->
                        adData.adapterName to JsonMapper.gson.toJson(adData.payload)
                    }
                AdLogger.info("Received waterfall: ${keys.joinToString(", ")}")
                AdLogger.info("Auction metadata: ${auctionResponse.auctionMetadata}")
                val waterfall = WaterfallAdRequest(waterfallOrder = keys, adPayloads = payloads)

                // This inner try gives waterfall exceptions code 2009, while the outer catch uses
                // 2007. Because onSuccess runs inside this try, an exception thrown by onSuccess
                // also lands in the inner catch, which then calls onError.
                try {
                    val mediationResult = waterfall.loadAd(context, responseMeta)
                    when (mediationResult) {
                        is MediationResult.AdLoaded -> {
                            val loadedAd = mediationResult.ad as NativeAdExtended
                            // The handler is attached before Loaded is reported and before
                            // onSuccess runs. This lets AdInteractionTracker tag impression and
                            // click events with responseMeta and the adapter that filled the ad.
                            nativeAd.adNetworkHandler =
                                AdNetworkHandler(
                                    loadConfig = responseMeta,
                                    adapterName = mediationResult.adapterName,
                                )
                            EventReporter.report(AdEvent.Loaded(responseMeta, System.currentTimeMillis() - loadStartTime))

                            // A null adsConfig in the response becomes an empty one.
                            onSuccess(loadedAd, AdsConfig(auctionResponse.adsConfig.orEmpty()))
                        }

                        is MediationResult.AdFailed -> {
                            // Code 2007 wraps the mediation error text. Only Done is reported
                            // here; no Failed event is sent.
                            val error = MeltaVanError(2007, mediationResult.error)
                            EventReporter.report(AdEvent.Done(responseMeta, System.currentTimeMillis() - loadStartTime, null, mediationResult.error))
                            onError(error)
                        }
                    }
                } catch (e: CancellationException) {
                    // CancellationException is not an "error" — rethrow so structured concurrency unwinds properly.
                    throw e
                } catch (e: Exception) {
                    AdLogger.e("Waterfall loading threw an exception: ${e.message}", e)
                    val error = MeltaVanError(2009, "Waterfall loading failed: ${e.message}")
                    EventReporter.report(AdEvent.Done(responseMeta, System.currentTimeMillis() - loadStartTime, null, e.message))
                    onError(error)
                }
            }

            is ApiResult.NoFill -> {
                // Auctioneer no-fill → reported as a failure with status 204.
                val error = MeltaVanError(2006, "No ads available (no fill).")
                AdLogger.w(error.message)
                // Both events carry the original loadAdMetadata, because there is no requestId in
                // this branch. NoFill measures from the request and Done from loadStartTime.
                EventReporter.report(AdEvent.NoFill(loadAdMetadata, System.currentTimeMillis() - requestTimeMillis, 204, error.message))
                EventReporter.report(AdEvent.Done(loadAdMetadata, System.currentTimeMillis() - loadStartTime, 204, error.message))
                onError(error)
            }

            is ApiResult.Error -> {
                // Any Auctioneer failure is surfaced as-is; the error already carries a MeltaVanError code.
                AdLogger.e("Failed to load ad from auctioneer: ${adLoadResult.error}")
                EventReporter.report(
                    AdEvent.Failed(
                        loadAdMetadata,
                        System.currentTimeMillis() - requestTimeMillis,
                        adLoadResult.error.code,
                        adLoadResult.error.message,
                    ),
                )
                EventReporter.report(
                    AdEvent.Done(
                        loadAdMetadata,
                        System.currentTimeMillis() - loadStartTime,
                        adLoadResult.error.code,
                        adLoadResult.error.message,
                    ),
                )
                // The error object is passed through unchanged, so its code and message match what
                // Failed and Done reported.
                onError(adLoadResult.error)
            }
        }
    } catch (e: CancellationException) {
        // This clause must stay before the Exception clause.
        // java.util.concurrent.CancellationException is a subtype of IllegalStateException and
        // would otherwise become a 2007 error. A cancellation rethrown by the inner catch also
        // arrives here.
        AdLogger.warn("Ad loading cancelled", e)
        // End the load before propagating the cancellation.
        nativeAd.endLoad()
        throw e
    } catch (e: Exception) {
        AdLogger.e("Error in ad loading flow: ${e.message}", e)
        // Any other exception thrown outside the waterfall step becomes code 2007, with a Done
        // event that has no status. This covers token collection, request building and
        // requestAuction.
        val error = MeltaVanError(2007, "Ad loading failed: ${e.message}")
        EventReporter.report(AdEvent.Done(loadAdMetadata, System.currentTimeMillis() - loadStartTime, null, e.message))
        onError(error)
    }
}
