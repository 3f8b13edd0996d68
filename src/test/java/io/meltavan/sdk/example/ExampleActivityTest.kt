/*
 * Runs the README example under Robolectric against the stub gateway: launches ExampleActivity,
 * waits for the ad, collapses it, prints the callbacks and draws the screen to
 * target/example-screen.png.
 */
package io.meltavan.sdk.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import io.meltavan.sdk.Gateway
import io.meltavan.sdk.await
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleActivityTest {
    @Test
    fun exampleScreenShowsTheAd() {
        val stub = Gateway.stub
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // The any-check also matches onInitFailure and onAdFailedToLoad, which both contain
        // "Fail". A failure ends the wait early, and assertEquals then reports it.
        await { activity.callbacks.any { it.startsWith("onAdLoaded") || it.contains("Fail") } }
        // The impression callback and the icon request are separate events, so the test waits for
        // both.
        await { "onAdImpression" in activity.callbacks && "GET /img/icon.png" in stub.hits }
        val icon = activity.findViewById<android.widget.ImageView>(io.meltavan.sdk.R.id.velocity_ad_brand_icon)
        // Fetching the icon does not mean it has been set, so the test waits until the ImageView
        // actually holds a drawable.
        await(5_000) { icon.drawable != null }
        activity.collapseAd()
        // Runs the main-looper work posted by collapse() before the assertion and the drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        activity.callbacks.forEach { println("callback: $it") }
        // Because the list must match exactly, this also checks that there were no click or
        // failure callbacks and that collapsing adds none.
        assertEquals(listOf("onInitSuccess", "onAdLoaded: Summer Travel Deals", "onAdImpression"), activity.callbacks)

        val root: View = activity.window.decorView
        // createBitmap throws if the decor view was never laid out and its width or height is
        // zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. The stream throws if target/ does not
        // exist, and PNG ignores the quality value of 100.
        File("target/example-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
