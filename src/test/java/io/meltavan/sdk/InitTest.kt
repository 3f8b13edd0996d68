/*
 * Tests SDK initialization against the stub gateway. A known key succeeds, and its init request
 * carries the user id and plugin info set beforehand. An unknown key fails with code 1006, whose
 * message holds the gateway's HTTP status and body. A cached user agent is reused until its
 * refresh is due. A blank key is refused by the request builder.
 */
package io.meltavan.sdk

import android.webkit.WebSettings
import androidx.test.core.app.ApplicationProvider
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.models.MeltaVanInitRequest
import io.meltavan.sdk.models.VelocityNativeAdViewRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.VelocityPrefs

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun knownKeyInitializesAndSendsTheSettings() {
        // Both are set before initSdk so that the init request the SDK builds can carry them. The
        // plugin info lands under metadata.app.
        MeltaVan.setUserId("user-42")
        MeltaVan.setPluginInfo("unity", "1.2.3")
        val result = initSdk()
        assertEquals(1, result.success)
        assertTrue(MeltaVan.isInitialized())
        assertEquals("0.6.0", MeltaVan.sdkVersion)
        // The stub records each init request body it receives. last() is the one this initSdk
        // sent.
        val sent = Gateway.stub.inits.last()
        assertEquals("user-42", sent.get("publisherUserId").asString)
        val app = sent.getAsJsonObject("metadata").getAsJsonObject("app")
        assertEquals("unity", app.get("mediationPlugin").asString)
        assertEquals("1.2.3", app.get("mediationPluginVersion").asString)
    }

    @Test
    fun unknownKeyFailsWithTheHttpError() {
        val result = initSdk("no-such-key")
        assertEquals(0, result.success)
        assertEquals(1006, result.error!!.code)
        assertEquals("INIT failed - HTTP 401 | Response: Unknown app key", result.error!!.message)
        assertFalse(MeltaVan.isInitialized())
    }

    @Test
    fun cachedUserAgentIsKeptUntilItsRefreshIsDue() {
        initSdk()
        val prefs = VelocityPrefs.prefs!!
        // commit writes synchronously, so the seeded agent and its fetch time are stored before
        // the next initSdk reads them.
        prefs.edit().putString("velocity_user_agent", "cached-agent")
            .putLong(VelocityPrefs.KEY_USER_AGENT_FETCHED_AT_MS, System.currentTimeMillis()).commit()
        initSdk()
        assertEquals("cached-agent", userAgentInEvents())
        // A fetch time of 0 makes the cached agent look far older than any refresh interval. The
        // next init then resolves the agent again from WebSettings.
        prefs.edit().putLong(VelocityPrefs.KEY_USER_AGENT_FETCHED_AT_MS, 0L).commit()
        initSdk()
        assertEquals(WebSettings.getDefaultUserAgent(ApplicationProvider.getApplicationContext()), userAgentInEvents())
    }

    /**
     * Notes how many events the stub had before loading, waits for a new ad_request event, and
     * returns the user agent that event carried.
     */
    private fun userAgentInEvents(): String {
        val before = Gateway.stub.events.size
        load(VelocityNativeAdViewRequest.Builder(VelocityNativeAdViewSize.S).withPrompt("fresh coffee").build())
        await { Gateway.stub.eventTypes().drop(before).contains("ad_request") }
        val request = Gateway.stub.events.drop(before).map { it.getAsJsonObject("data") }.first { it.get("eventType").asString == "ad_request" }
        return request.get("userAgent").asString
    }

    @Test(expected = IllegalArgumentException::class)
    fun blankKeyIsRejected() {
        // A key of only whitespace counts as blank, and build() throws.
        MeltaVanInitRequest.Builder("  ").build()
    }
}
