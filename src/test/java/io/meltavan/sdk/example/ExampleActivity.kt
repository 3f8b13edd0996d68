/*
 * The README's example: a chat screen that initializes the SDK, loads a large native ad for the
 * current prompt, adds the ad's view under the conversation and logs each callback. collapseAd()
 * collapses the ad to its "See more" bar.
 */
package io.meltavan.sdk.example

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import io.meltavan.sdk.MeltaVan
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.listeners.MeltaVanInitListener
import io.meltavan.sdk.listeners.VelocityNativeAdListener
import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.MeltaVanInitRequest
import io.meltavan.sdk.models.VelocityNativeAd
import io.meltavan.sdk.models.VelocityNativeAdViewRequest

/**
 * A plain Activity that builds its view tree in code. The listener objects below call back into
 * it: init success leads to loadAd(), and a loaded ad adds its view to the screen.
 */
class ExampleActivity : Activity() {
    /**
     * record() appends one entry per callback, in the order the callbacks arrive.
     * ExampleActivityTest compares this list with an exact expected list, so adding a record()
     * call changes what that test expects.
     */
    val callbacks = mutableListOf<String>()
    /**
     * Stays null until onAdLoaded runs. Until then collapseAd() does nothing.
     */
    var ad: VelocityNativeAd? = null
    /**
     * Set in onCreate before initSDK is called, so it is ready when onAdLoaded adds the ad view to
     * it.
     */
    private lateinit var screen: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screen = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        screen.addView(TextView(this).apply { text = "You: Where can I find a cheap flight to Lisbon?" })
        setContentView(screen)

        MeltaVan.setUserId("example-user")
        MeltaVan.initSDK(this, MeltaVanInitRequest.Builder("demo-app-key").build(), object : MeltaVanInitListener {
            override fun onInitSuccess() {
                record("onInitSuccess")
                // The ad is loaded only after init succeeds. On failure, no load is attempted.
                loadAd()
            }

            override fun onInitFailure(error: MeltaVanError) = record("onInitFailure: $error")
        })
    }

    private fun loadAd() {
        val request = VelocityNativeAdViewRequest.Builder(VelocityNativeAdViewSize.L)
            .withPrompt("Where can I find a cheap flight to Lisbon?")
            .withAIResponse("Midweek flights are usually the cheapest.")
            .build()
        VelocityNativeAd(request).loadAd(object : VelocityNativeAdListener {
            override fun onAdLoaded(nativeAd: VelocityNativeAd) {
                ad = nativeAd
                record("onAdLoaded: ${nativeAd.data.title}")
                // The vertical LinearLayout appends views, so the ad view appears below the prompt
                // text.
                screen.addView(nativeAd.createAdView(this@ExampleActivity))
            }

            override fun onAdFailedToLoad(nativeAd: VelocityNativeAd, error: MeltaVanError) = record("onAdFailedToLoad: $error")
            override fun onAdImpression(nativeAd: VelocityNativeAd) = record("onAdImpression")
            override fun onAdClicked(nativeAd: VelocityNativeAd) = record("onAdClicked")
        })
    }

    /**
     * The safe call makes this return null and do nothing when no ad has loaded.
     */
    fun collapseAd() = ad?.collapse()

    /**
     * Writes to the list and to the log in the same order, so the log matches what the test
     * asserts.
     */
    private fun record(callback: String) {
        callbacks.add(callback)
        Log.i("ExampleActivity", callback)
    }
}
