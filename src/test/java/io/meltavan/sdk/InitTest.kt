package io.meltavan.sdk

import io.meltavan.sdk.models.MeltaVanInitRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun knownKeyInitializesAndSendsTheSettings() {
        MeltaVan.setUserId("user-42")
        MeltaVan.setPluginInfo("unity", "1.2.3")
        val result = initSdk()
        assertEquals(1, result.success)
        assertTrue(MeltaVan.isInitialized())
        assertEquals("0.6.0", MeltaVan.sdkVersion)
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

    @Test(expected = IllegalArgumentException::class)
    fun blankKeyIsRejected() {
        MeltaVanInitRequest.Builder("  ").build()
    }
}
