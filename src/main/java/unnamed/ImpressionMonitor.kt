/*
 * Watches one view until at least half of it is on screen, then fires onImpressionFired once and
 * stops. It checks on scroll and global-layout passes of the view tree and every 250 ms through
 * MainHandler, all on the main thread. Stopping removes every listener and pending check.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.concurrent.atomic.AtomicBoolean

internal class ImpressionMonitor(
    val view: View,
    private val visibilityRatio: VisibilityRatioProvider,
    private val onImpressionFired: (View) -> Unit
) {
    val isMonitoring = AtomicBoolean(false)
    private val fired = AtomicBoolean(false)

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { check() }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }
    private val periodicCheck = object : Runnable {
        override fun run() {
            check()
            if (isMonitoring.get()) MainHandler.handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    fun start() {
        if (!isMonitoring.compareAndSet(false, true)) return
        view.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        MainHandler.handler.post(periodicCheck)
    }

    fun visibleFraction(view: View): Float = visibilityRatio.visibleFraction(view)

    /**
     * Stops monitoring and, when this call stopped it and the view is at least half visible,
     * fires the impression. Returns whether the view was visible enough.
     */
    fun stopAndFireIfVisible(): Boolean {
        if (!isMonitoring.compareAndSet(true, false)) return false
        view.viewTreeObserver.takeIf { it.isAlive }?.apply {
            removeOnScrollChangedListener(scrollListener)
            removeOnGlobalLayoutListener(layoutListener)
        }
        MainHandler.handler.removeCallbacks(periodicCheck)
        if (visibleFraction(view) < THRESHOLD) return false
        onImpression()
        return true
    }

    /** Fires the impression callback; only the first call does anything. */
    fun onImpression() {
        if (fired.compareAndSet(false, true)) onImpressionFired(view)
    }

    private fun check() {
        if (isMonitoring.get() && visibleFraction(view) >= THRESHOLD) stopAndFireIfVisible()
    }

    companion object {
        private const val THRESHOLD = 0.5f
        private const val CHECK_INTERVAL_MS = 250L

        /** Visible area over total area, 0 while the view is detached, hidden or unmeasured. */
        val DEFAULT: (View) -> Float = { v ->
            val rect = Rect()
            val area = v.width.toLong() * v.height.toLong()
            if (!v.isAttachedToWindow || !v.isShown || area <= 0L ||
                !v.getGlobalVisibleRect(rect)
            ) 0f
            else (rect.width().toLong() * rect.height().toLong()).toFloat() / area.toFloat()
        }
    }
}
