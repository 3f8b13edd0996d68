/*
 * Tests ad loading through the stub gateway and the mediation waterfall. A matching prompt fills
 * with the expected template and sends size, ad unit and bidding tokens. An unmatched prompt gives
 * no fill (2006). A rejected auction gives 1006, and a waterfall with no usable adapter gives
 * 2007. Loading after a failed init gives 2001. Conversation history is sanitised when the request
 * is built and trimmed to the remote limit when it is sent. DemoAdapter succeeds or fails
 * according to its failure rate.
 */
package io.meltavan.sdk

import androidx.test.core.app.ApplicationProvider
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.mediation.AdapterAdCallback
import io.meltavan.sdk.mediation.AdapterInitCallback
import io.meltavan.sdk.mediation.adapters.DemoAdapter
import io.meltavan.sdk.models.VelocityNativeAdRequest
import io.meltavan.sdk.models.VelocityNativeAdViewRequest
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdTemplate
import unnamed.AdapterInitializer
import unnamed.NativeAdExtended
import unnamed.SdkCore

@RunWith(RobolectricTestRunner::class)
class LoadTest {
    /**
     * Every view request here carries the ad unit "chat-bottom", and the load test checks that it
     * is sent.
     */
    private fun viewRequest(size: VelocityNativeAdViewSize, prompt: String) =
        VelocityNativeAdViewRequest.Builder(size).withPrompt(prompt).withAdUnitId("chat-bottom").build()

    @Test
    fun matchingPromptLoadsTheAdThroughTheWaterfall() {
        initSdk()
        val result = load(viewRequest(VelocityNativeAdViewSize.M, "How do I learn Kotlin?"))
        val ad = result.loaded!!
        assertEquals("Learn Coding in 30 Days", ad.data.title)
        // The stub's auction picks template M2 for this prompt. The view type is checked as M2's
        // ordinal plus the fixed offset the SDK is expected to add.
        assertEquals(AdTemplate.M2, ad.nativeAdExtended.template)
        assertEquals(AdTemplate.M2.ordinal + 1308891, ad.viewType)
        // adSize is the size's letter. biddingTokens is keyed by adapter name, so the demo
        // adapter's token sits under "demo".
        val sent = Gateway.stub.loads.last()
        assertEquals("M", sent.get("adSize").asString)
        assertEquals("chat-bottom", sent.get("adUnitId").asString)
        assertTrue(sent.getAsJsonObject("biddingTokens").get("demo").asString.startsWith("demo_token_"))
    }

    @Test
    fun noMatchIsNoFill() {
        initSdk()
        val result = load(viewRequest(VelocityNativeAdViewSize.S, "What is the capital of Peru?"))
        assertEquals(2006, result.error!!.code)
    }

    @Test
    fun gatewayAndWaterfallFailuresCarryTheirCodes() {
        initSdk()
        // A session the stub does not know makes the auction answer 401. The SDK reports this as
        // 1006, with the status and body in the message.
        SdkCore.sessionId = "unknown-session"
        val rejected = load(viewRequest(VelocityNativeAdViewSize.S, "coffee"))
        assertEquals(1006, rejected.error!!.code)
        assertEquals("AUCTION failed - HTTP 401 | Response: Unknown app key or session", rejected.error!!.message)

        // A fresh init restores a valid session. Clearing the initialized adapters then leaves the
        // waterfall nothing to render the filled ad with, which gives 2007.
        initSdk()
        AdapterInitializer.initializedAdapters.clear()
        assertEquals(2007, load(viewRequest(VelocityNativeAdViewSize.S, "coffee")).error!!.code)
    }

    @Test
    fun loadBeforeInitFails() {
        // A failed init leaves the SDK uninitialized, so the load is refused with 2001 and nothing
        // is loaded.
        initSdk("no-such-key")
        val result = load(viewRequest(VelocityNativeAdViewSize.S, "coffee"))
        assertNull(result.loaded)
        assertEquals(2001, result.error!!.code)
    }

    @Test
    fun historyIsSanitisedAndTrimmedToTheRemoteLimit() {
        // Under this key's remote config only the last two messages are sent. Three go in, and
        // "hello" and "coffee please" go out.
        initSdk("animated-app-key")
        val history = listOf(
            mapOf("role" to "user", "content" to "hi", "at" to Date()),
            mapOf("role" to "assistant", "content" to "hello", "tags" to listOf("a", Date(), 1)),
            mapOf("role" to "user", "content" to "coffee please"),
        )
        val request = VelocityNativeAdRequest.Builder().withConversationHistory(history).build()
        // Building the request drops Date values both from the maps and from inside lists, and
        // keeps strings and numbers. The third entry has no Date, so it passes through unchanged.
        assertEquals(listOf(mapOf("role" to "user", "content" to "hi"), mapOf("role" to "assistant", "content" to "hello", "tags" to listOf("a", 1)), history[2]), request.conversationHistory)
        val result = load(request)
        assertEquals("Premium Coffee Maker", result.loaded!!.data.title)
        val messages = Gateway.stub.loads.last().getAsJsonArray("messages")
        assertEquals(2, messages.size())
        assertEquals("hello", messages[0].asJsonObject.get("content").asString)
    }

    @Test
    fun demoAdapterLoadsOrFailsByFailureRate() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Runs a fresh adapter twice. A failure rate of 0.0 must load, and 1.0 must fail.
        val outcomes = listOf(0.0, 1.0).map { rate ->
            val adapter = DemoAdapter()
            var ready = false
            // The delays are milliseconds. The load is started only after init has reported ready.
            adapter.initialize(context, mapOf("initDelayMs" to 0, "loadDelayMs" to 5, "failureRate" to rate), object : AdapterInitCallback {
                override fun onSuccess() { ready = true }
                override fun onFailure(error: String) = Unit
            })
            await { ready }
            var outcome: Any? = null
            // The outcome is either the loaded ad or the failure message. Waiting on non-null
            // covers both.
            adapter.loadNativeAd(context, "unit-1", emptyMap(), object : AdapterAdCallback<NativeAdExtended> {
                override fun onAdLoaded(ad: NativeAdExtended) { outcome = ad }
                override fun onAdFailed(error: String) { outcome = error }
            })
            await { outcome != null }
            outcome
        }
        assertEquals("https://demo.ads.example/click?ad=unit-1", (outcomes[0] as NativeAdExtended).nativeAd.clickUrl)
        assertEquals("Simulated ad load failure", outcomes[1])
    }
}
