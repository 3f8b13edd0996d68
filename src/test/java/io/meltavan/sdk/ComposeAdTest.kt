/*
 * Compose rendering of native ads under Robolectric: createAdComposable hosts the XML card, and
 * RegisterViewForInteraction reports one impression and the clicks of its content.
 */
package io.meltavan.sdk

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.meltavan.sdk.ads.nativead.CountingListener
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.ads.nativead.testAd
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdTemplate

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ComposeAdTest {

    /**
     * JUnit builds a new test-class instance for each test, so every test starts with its own
     * fresh activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Advances the main looper's clock by ms and runs whatever falls due. The default of 0 runs
     * only work that is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /**
     * Collects TextView texts depth-first. Views that are neither a TextView nor a ViewGroup add
     * nothing, so only text held in Android views, such as the hosted XML card, can be found.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart, idling the looper after each. Compose
     * thereby receives a complete gesture and fires its clickable.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(50)
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(50)
    }

    @Test
    fun createAdComposableShowsTheAd() {
        val ad = testAd(VelocityNativeAdViewSize.M, AdTemplate.M1)
        activity.setContent { ad.createAdComposable() }
        // 500 ms of looper time lets the composition and the hosted card lay out before the text
        // search.
        idle(500)
        assertTrue(texts(activity.window.decorView).contains("Ad title"))
    }

    @Test
    fun registerViewForInteractionTracksOneImpressionAndClicks() {
        val listener = CountingListener()
        val ad = testAd(VelocityNativeAdViewSize.M, AdTemplate.M1, listener)
        activity.setContent {
            // The fixed 200x100 dp size gives the content an area to measure and hit. The
            // content's clickable calls the onClick that RegisterViewForInteraction hands it.
            ad.RegisterViewForInteraction(Modifier.size(200.dp, 100.dp)) { onClick ->
                BasicText("x", Modifier.clickable { onClick() })
            }
        }
        idle(500)
        assertEquals(1, listener.impressions)

        // Child 0 of the content frame is the Compose host. The point (5, 5) lies inside the sized
        // content.
        tap(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0), 5f, 5f)
        assertEquals(1, listener.clicks)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        // Another 500 ms after the click checks that the impression is not counted a second time.
        idle(500)
        assertEquals(1, listener.impressions)
    }
}
