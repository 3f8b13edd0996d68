/*
 * Simulates a mediation ad network so the mediation flow can run end to end without a real
 * network. initialize reads delay and failure settings from its params, then waits on a
 * main-thread Handler before setting a shared initialized flag and reporting success. Every load
 * and token call checks that flag first and refuses to work until it is set. loadNativeAd waits
 * loadDelayMs on the same Handler, then simulateAdLoad either reports a random failure or wraps
 * one of three canned ads in a NativeAdExtended. loadNativeAdFromPayload instead maps a bidder JSON
 * payload through Gson into the same NativeAd and NativeAdExtended shape, synchronously.
 */
package io.meltavan.sdk.mediation.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.annotations.SerializedName

import io.meltavan.sdk.mediation.AdPayloadResult
import io.meltavan.sdk.mediation.AdapterAdCallback
import io.meltavan.sdk.mediation.AdapterInitCallback
import io.meltavan.sdk.mediation.MediationAdapter
import io.meltavan.sdk.models.NativeAd

import java.util.UUID

import kotlin.random.Random

import unnamed.AdLogger
import unnamed.AdTemplate
import unnamed.JsonMapper
import unnamed.NativeAdExtended

/**
 * Demo Adapter for Testing
 *
 * This adapter returns demo ads for testing mediation without real ad networks.
 * Useful for development and testing purposes.
 */
class DemoAdapter : MediationAdapter<NativeAdExtended> {

    override val adapterName: String
        get() = "demo"
    override val adapterVersion: String
        get() = "0.6.0"
    /**
     * Mirrors adapterVersion, so both always report the same string.
     */
    override val networkSdkVersion: String
        get() = adapterVersion

    /**
     * Bound to the main looper, so every delayed init and load callback runs on the main thread
     * whichever thread made the call.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Simulated delays for demo purposes
    private var initDelayMs = 500L
    /**
     * initDelayMs and loadDelayMs are replaced on each initialize call, which falls back to these
     * same defaults when a param is missing or is not a Number.
     */
    private var loadDelayMs = 1000L
    /**
     * Compared against Random.nextDouble(), which is in [0, 1): 0.0 never fails, 1.0 always fails,
     * and 0.25 fails about one load in four; a negative value acts like 0.0 and anything above 1.0
     * acts like 1.0.
     */
    private var failureRate = 0.0 // 0.0-1.0, fraction of requests that fail

    override fun initialize(
        context: Context,
        initParams: Map<String, Any>,
        callback: AdapterInitCallback
    ) {
        AdLogger.info(TAG, "Initializing DemoAdapter")
        AdLogger.info(TAG, "Init params: $initParams")

        // Parse demo-specific config
        initDelayMs = (initParams["initDelayMs"] as? Number)?.toLong() ?: 500L
        // The as? Number cast accepts any numeric type, so a Double 1500.0 from parsed JSON
        // becomes 1500L, while a String "1500" is not a Number and falls back to the default.
        loadDelayMs = (initParams["loadDelayMs"] as? Number)?.toLong() ?: 1000L
        failureRate = (initParams["failureRate"] as? Number)?.toDouble() ?: 0.0

        val testMode = initParams["testMode"] as? Boolean ?: false
        AdLogger.info(TAG, "Config: initDelay=${initDelayMs}ms, loadDelay=${loadDelayMs}ms, failureRate=$failureRate")

        // Simulate SDK initialization delay
        handler.postDelayed({
            // The flag is set before onSuccess, so calls made from inside the success callback
            // already pass the initialized checks.
            initialized = true
            callback.onSuccess()
            AdLogger.info(TAG, "DemoAdapter initialized successfully")
        }, initDelayMs)
    }

    /**
     * The flag lives in the companion object, so once any instance has finished initializing,
     * every DemoAdapter instance reports true.
     */
    override fun isInitialized(): Boolean = initialized

    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        params: Map<String, Any>,
        callback: AdapterAdCallback<NativeAdExtended>
    ) {
        AdLogger.info(TAG, "Loading native ad")
        AdLogger.info(TAG, "Ad Unit ID: $adUnitId")
        AdLogger.info(TAG, "Params: $params")

        // This guard fails synchronously on the calling thread with no delay, whereas both
        // outcomes of a real load arrive later on the main thread.
        if (!initialized) {
            AdLogger.log(
                message = "DemoAdapter.loadNativeAd called before initialize()",
                code = 26
            )
            callback.onAdFailed("DemoAdapter not initialized")
            return
        }

        // Simulate network delay
        handler.postDelayed({
            // failureRate is read when this runs, not when it was posted, so an initialize call in
            // between changes the odds for this load.
            simulateAdLoad(this, callback, adUnitId, params)
        }, loadDelayMs)
    }

    override fun getToken(context: Context, params: Map<String, Any>): String {
        if (!initialized) {
            AdLogger.log(
                message = "DemoAdapter.getToken called before initialize(); returning empty token",
                code = 25
            )
            return ""
        }

        // The token has the shape demo_token_<millis>_<id>; nextInt's upper bound is exclusive, so
        // the id is from 1000 to 9998, e.g. demo_token_<millis>_4821.
        val timestamp = System.currentTimeMillis()
        val randomId = Random.nextInt(1000, 9999)
        val token = "demo_token_${timestamp}_$randomId"

        AdLogger.info(TAG, "Generated bidding token: $token")
        return token
    }

    override fun loadNativeAdFromPayload(
        context: Context,
        adPayload: String
    ): AdPayloadResult<NativeAdExtended> {
        AdLogger.info(TAG, "Loading native ad from payload")

        // Unlike loadNativeAd, this path has no delay and no callback: the result is returned
        // directly on the calling thread.
        if (!initialized) {
            AdLogger.log(
                message = "DemoAdapter.loadNativeAdFromPayload called before initialize()",
                code = 24
            )
            return AdPayloadResult.Failure("DemoAdapter not initialized")
        }

        // Any exception from Gson or from building the NativeAd, including malformed JSON, is
        // turned into a Failure carrying its message, so nothing is thrown to the caller.
        return try {
            val loadedAd = parseBidderAd(adPayload)
            AdLogger.info(TAG, "Demo ad parsed from payload: ${loadedAd.nativeAd.title}")
            AdPayloadResult.Success(loadedAd)
        } catch (e: Exception) {
            AdLogger.log(
                message = "DemoAdapter failed to parse ad payload: ${e.message}",
                code = 27,
                e = e
            )
            AdPayloadResult.Failure("Failed to parse ad payload: ${e.message}")
        }
    }

    override fun destroy() {
        AdLogger.info(TAG, "Destroying DemoAdapter")
        // Drops the init and load callbacks still waiting on this adapter's handler
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Holds the initialized flag shared by all instances, together with the load and parse
     * helpers.
     */
    companion object {
        private const val TAG = ""

        /**
         * Volatile because it is written by the main-thread Handler callback but read from
         * whichever thread calls the load and token methods.
         */
        @Volatile
        private var initialized = false

        /**
         * Takes the adapter explicitly because the companion has no instance of its own, and the
         * adapter's failureRate decides the outcome.
         */
        fun simulateAdLoad(
            adapter: DemoAdapter,
            callback: AdapterAdCallback<NativeAdExtended>,
            adUnitId: String,
            params: Map<String, Any>
        ) {
            // One random draw per load decides between the failure path and the success path.
            if (Random.nextDouble() < adapter.failureRate) {
                AdLogger.log(
                    message = "Demo ad failed to load (simulated failure)",
                    code = 23
                )
                callback.onAdFailed("Simulated ad load failure")
                return
            }

            val demoAd = createDemoNativeAd(adUnitId)
            // Each successful load gets a fresh random UUID as its id.
            val loadedAd = NativeAdExtended(
                nativeAd = demoAd,
                id = UUID.randomUUID().toString()
            )
            AdLogger.info(TAG, "Demo ad loaded successfully: ${loadedAd.nativeAd.title}")
            callback.onAdLoaded(loadedAd)
        }

        /**
         * Create a demo native ad matching bidder response format
         * Simulates ad variations that would come from a real bidder
         */
        private fun createDemoNativeAd(adUnitId: String): NativeAd {
            // Simulate different ads that a bidder might return
            val demoVariations = listOf(
                DemoAdVariant(
                    title = "Premium Coffee Maker",
                    description = "Start your morning right with our award-winning coffee maker. Fresh, hot coffee in under 2 minutes.",
                    advertiserName = "KitchenPro"
                ),
                DemoAdVariant(
                    title = "Learn Coding in 30 Days",
                    description = "Master programming with our interactive online course. Perfect for beginners!",
                    advertiserName = "CodeAcademy Pro"
                ),
                DemoAdVariant(
                    title = "Summer Travel Deals",
                    description = "Book your dream vacation now! Up to 40% off on flights and hotels worldwide.",
                    advertiserName = "TravelEasy"
                )
            )

            // nextInt(3) yields 0, 1 or 2, so each of the three variants is equally likely.
            val variant = demoVariations[Random.nextInt(demoVariations.size)]

            // Spaces in the title become '+' in the icon URL query, e.g. "Summer Travel Deals"
            // becomes Summer+Travel+Deals, while adUnitId goes into the click and impression URLs
            // unchanged.
            return NativeAd(
                adId = "demo_ad_${System.currentTimeMillis()}",
                title = variant.title,
                description = variant.description,
                callToAction = "Learn More",
                advertiserName = variant.advertiserName,
                sponsoredLabel = "Sponsored",
                badgeLabel = "ad",
                advertiserIconUrl = "https://via.placeholder.com/300x200?text=${variant.title.replace(" ", "+")}",
                clickUrl = "https://demo.ads.example/click?ad=${adUnitId}",
                impressionUrl = "https://demo.ads.example/impression?ad=${adUnitId}"
            )
        }

        /**
         * Parse bidder ad payload JSON into a NativeAdExtended (with optional template and click
         * tracking)
         */
        private fun parseBidderAd(adPayload: String): NativeAdExtended {
            val gson = JsonMapper.gson
            // JSON keys are matched to fields through the SerializedName names on
            // DemoBidderNativeAd.
            val bidderData = gson.fromJson(adPayload, DemoBidderNativeAd::class.java)
            val nativeAd = NativeAd(
                adId = bidderData.id,
                title = bidderData.title,
                description = bidderData.description,
                callToAction = bidderData.callToAction,
                advertiserName = bidderData.advertiserName,
                sponsoredLabel = bidderData.sponsoredLabel,
                badgeLabel = bidderData.badgeLabel,
                advertiserIconUrl = bidderData.advertiserIconUrl,
                largeImageUrl = bidderData.largeImageUrl,
                squareImageUrl = bidderData.squareImageUrl,
                clickUrl = bidderData.clickUrl,
                impressionUrl = bidderData.impressionUrl
            )
            // The id is generated locally rather than read from the payload, and a missing
            // clickTracking array becomes an empty list, so NativeAdExtended always receives a list.
            return NativeAdExtended(
                nativeAd = nativeAd,
                id = UUID.randomUUID().toString(),
                template = bidderData.adTemplateId,
                clickTracking = bidderData.clickTracking ?: emptyList()
            )
        }
    }

    /**
     * Demo ad variation data class
     */
    data class DemoAdVariant(
        val title: String,
        val description: String,
        val advertiserName: String
    )

    /**
     * Data class matching the bidder ad payload format
     */
    data class DemoBidderNativeAd(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String,
        @SerializedName("callToAction") val callToAction: String,
        @SerializedName("advertiserName") val advertiserName: String,
        @SerializedName("sponsoredLabel") val sponsoredLabel: String,
        @SerializedName("badgeLabel") val badgeLabel: String,
        @SerializedName("advertiserIconUrl") val advertiserIconUrl: String,
        @SerializedName("largeImageUrl") val largeImageUrl: String? = null,
        @SerializedName("squareImageUrl") val squareImageUrl: String? = null,
        @SerializedName("clickUrl") val clickUrl: String,
        @SerializedName("impressionUrl") val impressionUrl: String,
        @SerializedName("adTemplateId") val adTemplateId: AdTemplate? = null,
        @SerializedName("clickTracking") val clickTracking: List<String>? = null
    )
}
