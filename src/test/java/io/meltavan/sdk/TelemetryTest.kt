/*
 * Tests the SDK's telemetry against the stub's event collector. Load events carry the app key,
 * template size, format and the privacy settings. A warning logged with a code appears in logcat
 * with that code and is also sent as an sdk_log_warning event. The remote debugMode adds one debug
 * LogWriter, and a later config without it removes it.
 */
package io.meltavan.sdk

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.models.VelocityNativeAdViewRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import unnamed.AdLogger
import unnamed.LogWriter

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    @Test
    fun loadEventsReachTheCollectorWithThePrivacySettings() {
        // Set before initSdk so that both are already in place when the SDK gathers the data that
        // later events carry.
        MeltaVan.setConsent(true)
        MeltaVan.setDoNotSell(true)
        initSdk()
        val events = Gateway.stub.events
        val before = events.size
        // The first prompt fills and the second does not. Together they produce all four event
        // types awaited below.
        load(VelocityNativeAdViewRequest.Builder(VelocityNativeAdViewSize.L).withPrompt("cheap flight to Rome").build())
        load(VelocityNativeAdViewRequest.Builder(VelocityNativeAdViewSize.L).withPrompt("nothing to match").build())
        // Only events after `before` are considered, so events left over from the init or earlier
        // tests cannot satisfy the wait.
        await { Gateway.stub.eventTypes().drop(before).containsAll(listOf("ad_request", "ad_loaded", "ad_no_fill", "ad_load_done")) }
        val loaded = events.drop(before).map { it.getAsJsonObject("data") }.first { it.get("eventType").asString == "ad_loaded" }
        assertEquals("demo-app-key", loaded.get("appToken").asString)
        assertEquals("L", loaded.get("adTemplateId").asString)
        assertEquals("NativeAdView", loaded.get("appFormat").asString)
        assertTrue(loaded.get("hasAdvertisingId").asBoolean)
        assertTrue(loaded.get("adIdOptOut").asBoolean)
    }

    @Test
    fun warningsArePrintedWithTheirCodeAndSentAsLogWarnings() {
        initSdk()
        val before = Gateway.stub.events.size
        // With code 77 the message is written to logcat under the tag "MeltaVanSDK-Test" with a
        // "[code: 77]" prefix, and it is also queued for the collector.
        AdLogger.log("Test", "disk almost full", 77)
        val line = ShadowLog.getLogsForTag("MeltaVanSDK-Test").last()
        assertEquals("[code: 77] disk almost full", line.msg)
        await { Gateway.stub.eventTypes().drop(before).contains("sdk_log_warning") }
        val record = Gateway.stub.events.drop(before).map { it.getAsJsonObject("data") }.first { it.get("eventType").asString == "sdk_log_warning" }
        assertEquals(77, record.get("errorCode").asInt)
        assertTrue(record.get("bodyPayload").asString.contains("[MeltaVanSDK-Test] disk almost full"))
    }

    @Test
    fun remoteDebugModeAddsAndRemovesTheDebugWriter() {
        initSdk("animated-app-key")
        // This key's remote config turns debugMode on, which adds exactly one LogWriter to
        // AdLogger's listeners. Re-initializing with the default key turns it off again and
        // removes it.
        assertEquals(1, AdLogger.listeners.count { it is LogWriter })
        initSdk()
        assertEquals(0, AdLogger.listeners.count { it is LogWriter })
    }
}
