/*
 * Records user interaction with one VelocityNativeAd. Impressions and clicks each report an
 * AdEvent tagged from the ad's adNetworkHandler, call the publisher listener and launch tracking
 * pings on background scopes, so the caller is not blocked. An atomic flag limits impressions to
 * one per tracker instance. Clicks are handled on every call and then open data.clickUrl as a
 * new-task activity. Exceptions from listener callbacks are logged and never reach the caller.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.meltavan.sdk.listeners.VelocityNativeAdListener
import io.meltavan.sdk.models.VelocityNativeAd
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * Tracks impressions and clicks for one native ad: fires the tracking pings, reports the events and forwards
 * them to the publisher [listener]. [trackImpression] handles the first impression only; [trackClick] fires the
 * click callbacks and clickTracking pings, then opens the click URL.
 */
class AdInteractionTracker(
    private val velocityNativeAd: VelocityNativeAd,
    private val listener: VelocityNativeAdListener,
) {
    /**
     * compareAndSet lets exactly one call win, even when trackImpression runs on several threads
     * at once. The flag is never reset.
     */
    internal val impressionTracked = AtomicBoolean(false)

    /** Fires the impression ping (once) and runs the impression callback. */
    fun trackImpression() {
        // Only the first impression is tracked.
        if (!impressionTracked.compareAndSet(false, true)) return
        AdLogger.v("", "AdInteractionTracker: impression for adId=" + velocityNativeAd.data.adId)
        val impressionUrl = velocityNativeAd.data.impressionUrl
        AdLogger.v("", "trackImpression: $impressionUrl")
        if (impressionUrl.isNotBlank()) {
            // The ping is launched in TrackingPingScope.scope and not awaited; a blank URL sends no
            // ping.
            TrackingPingScope.scope.launch { ImpressionTracker(impressionUrl).track() }
        }
        // If loading never attached a handler, no Impression event is reported, but the listener
        // still runs.
        velocityNativeAd.adNetworkHandler?.let { networkHandler ->
            EventReporter.report(
                AdEvent.Impression(networkHandler.loadConfig, networkHandler.adapterName),
            )
        }
        // Catching Throwable keeps a failing publisher callback from breaking tracking. The flag
        // is already set at this point, so a later call will not rerun the impression.
        try {
            listener.onAdImpression(velocityNativeAd)
        } catch (e: Throwable) {
            AdLogger.e("Publisher callback 'onAdImpression' threw an exception", e)
        }
    }

    /** Fires the click pings + callbacks and opens the click URL. */
    fun trackClick(context: Context) {
        AdLogger.v("", "AdInteractionTracker: click for adId=" + velocityNativeAd.data.adId)
        // The handler is read once, so the Click event and the clickTracking pings below use the
        // same handler.
        val networkHandler = velocityNativeAd.adNetworkHandler
        networkHandler?.let {
            EventReporter.report(
                AdEvent.Click(it.loadConfig, it.adapterName),
            )
        }
        try {
            listener.onAdClicked(velocityNativeAd)
        } catch (e: Throwable) {
            AdLogger.e("Publisher callback 'onAdClicked' threw an exception", e)
        }

        // Each clickTracking ping carries the format and ad unit of the handler's load config; without an
        // attached handler the pings are skipped.
        val clickTrackingEntries = velocityNativeAd.nativeAdExtended.clickTracking
        if (networkHandler != null) {
            val loadConfig = networkHandler.loadConfig
            // Blank entries are skipped, and each remaining URL gets its own coroutine in
            // TrackingPingScope.scope.
            clickTrackingEntries.filter { it.isNotBlank() }.forEach { clickUrl ->
                TrackingPingScope.scope.launch {
                    AdClickTrackingPing(clickUrl, loadConfig.format, loadConfig.adUnitId.orEmpty()).ping()
                }
            }
        } else if (clickTrackingEntries.any { it.isNotBlank() }) {
            // The warning counts all entries, including blank ones.
            AdLogger.warn(
                "AdInteractionTracker: skipping ${clickTrackingEntries.size} clickTracking ping(s) for " +
                    "adId=${velocityNativeAd.data.adId}: no AdNetworkHandler attached",
            )
        }

        val adUrl = velocityNativeAd.data.clickUrl
        if (adUrl.isNotBlank()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adUrl))
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                // Failures such as no app handling the URL are logged and ignored.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                AdLogger.e("Could not open ad URL", e)
            }
        }
    }
}
