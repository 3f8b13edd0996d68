/*
 * What the tests share: the stub gateway (started once, with the SDK pointed at it), a wait that
 * keeps the main looper running, and listeners that record what they hear.
 */
package io.meltavan.sdk

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.meltavan.sdk.listeners.MeltaVanInitListener
import io.meltavan.sdk.listeners.VelocityNativeAdListener
import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.MeltaVanInitRequest
import io.meltavan.sdk.models.VelocityNativeAd
import io.meltavan.sdk.models.VelocityNativeAdRequest
import io.meltavan.sdk.stubs.StubGateway
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import unnamed.SdkCore

object Gateway {
    private val instance by lazy { StubGateway() }

    /** Robolectric keeps one of these per sandbox, so each use points the (JVM-wide) setting at its own. */
    val stub: StubGateway get() = instance.also { System.setProperty(SdkCore.GATEWAY_URL_PROPERTY, it.url) }
}

fun await(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

class InitRecorder : MeltaVanInitListener {
    var success = 0
    var error: MeltaVanError? = null
    override fun onInitSuccess() { success++ }
    override fun onInitFailure(error: MeltaVanError) { this.error = error }
}

class AdRecorder : VelocityNativeAdListener {
    var loaded: VelocityNativeAd? = null
    var error: MeltaVanError? = null
    var impressions = 0
    var clicks = 0
    override fun onAdLoaded(nativeAd: VelocityNativeAd) { loaded = nativeAd }
    override fun onAdFailedToLoad(nativeAd: VelocityNativeAd, error: MeltaVanError) { this.error = error }
    override fun onAdImpression(nativeAd: VelocityNativeAd) { impressions++ }
    override fun onAdClicked(nativeAd: VelocityNativeAd) { clicks++ }
}

/** Initializes the SDK against the stub gateway and waits for the outcome. */
fun initSdk(appKey: String = "demo-app-key"): InitRecorder {
    Gateway.stub
    val recorder = InitRecorder()
    MeltaVan.initSDK(ApplicationProvider.getApplicationContext(), MeltaVanInitRequest.Builder(appKey).build(), recorder)
    await { recorder.success > 0 || recorder.error != null }
    return recorder
}

/** Loads an ad for the request and waits for the outcome. */
fun load(request: VelocityNativeAdRequest): AdRecorder {
    val recorder = AdRecorder()
    VelocityNativeAd(request).loadAd(recorder)
    await { recorder.loaded != null || recorder.error != null }
    return recorder
}
