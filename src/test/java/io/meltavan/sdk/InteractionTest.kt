/*
 * Drives a loaded XML ad shown in an activity against the stub gateway. A visible ad counts one
 * impression and produces the impression ping and event. A click opens the stub's click URL and
 * pings the tracker until destroyAd stops both. A failed click-tracking ping is reported with its
 * HTTP status, including a redirect.
 */
package io.meltavan.sdk

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.models.VelocityNativeAdViewRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InteractionTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The prompt selects which stub ad is served. loaded!! fails the test at once if the load did
     * not fill.
     */
    private fun showAd(prompt: String): AdRecorder {
        initSdk()
        val result = load(VelocityNativeAdViewRequest.Builder(VelocityNativeAdViewSize.S).withPrompt(prompt).build())
        activity.setContentView(result.loaded!!.createAdView(activity))
        return result
    }

    /** The template's root inside the card's frame: the view that takes the ad's clicks. */
    private fun template() = ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)

    @Test
    fun visibleAdCountsOneImpressionAndTracksClicksUntilDestroyed() {
        val result = showAd("morning coffee")
        val stub = Gateway.stub
        // Waits for all three signs of the impression: the listener count, the stub's hit on the
        // impression URL, and the ad_impression event.
        await { result.impressions == 1 && "GET /impression/ad-coffee" in stub.hits && "ad_impression" in stub.eventTypes() }
        val view = template()

        view.performClick()
        assertEquals(1, result.clicks)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("${stub.url}/click/ad-coffee", opened.dataString)
        await { "GET /track/ad-coffee" in stub.hits && "ad_click" in stub.eventTypes() }

        // After destroyAd a click reaches neither the listener nor the browser.
        // nextStartedActivity returns null when no activity was started.
        result.loaded!!.destroyAd()
        view.performClick()
        assertEquals(1, result.clicks)
        assertEquals(1, result.impressions)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun failedClickTrackingPingIsReported() {
        // For this prompt the stub's tracker answers with 500. The click still counts once, and
        // the failure arrives as a separate event.
        val result = showAd("hotel in Rome")
        template().performClick()
        await { "click_tracking_failed" in Gateway.stub.eventTypes() }
        val event = Gateway.stub.events.map { it.getAsJsonObject("data") }.last { it.get("eventType").asString == "click_tracking_failed" }
        assertEquals(500, event.get("errorCode").asInt)
        assertEquals(1, result.clicks)

        // A tracker that redirects to the landing page has not confirmed the click.
        showAd("learn kotlin")
        // This ad's tracker answers with 302. The redirect is reported like any other failed ping.
        template().performClick()
        await { Gateway.stub.events.any { it.getAsJsonObject("data").get("errorCode")?.asInt == 302 } }
    }
}
