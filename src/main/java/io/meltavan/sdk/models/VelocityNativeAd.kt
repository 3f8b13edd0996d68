/*
 * Holds one native ad's loaded result and connects it to the views that show it. loadAd hands the
 * work to NativeAdLoader, and once the lateinit result is set, createAdView, bindAdView and
 * createAdComposable render it through NativeAdBinder. The public methods that touch views re-post
 * themselves to the main thread first, so the bound view, the tracker and the interaction handler
 * change only there. Every render or tracking call checks isDataInitialized and otherwise logs and
 * returns. destroyAd stops the weakly held view's monitoring and clears the tracker and listener,
 * after which getOrCreateTracker returns null until a listener is set again.
 */
package io.meltavan.sdk.models

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import io.meltavan.sdk.ads.nativead.NativeAdBinder
import io.meltavan.sdk.ads.nativead.VelocityNativeAdView
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize
import io.meltavan.sdk.ads.theme.ad.AdColorScheme
import io.meltavan.sdk.listeners.VelocityNativeAdListener
import java.lang.ref.WeakReference
import unnamed.AdInteractionTracker
import unnamed.AdLogger
import unnamed.AdNetworkHandler
import unnamed.AdsConfig
import unnamed.AdTypographyFactory
import unnamed.ImpressionMonitor
import unnamed.InteractionHandler
import unnamed.MainHandler
import unnamed.NativeAdExtended
import unnamed.NativeAdConfig
import unnamed.NativeAdLoader
import unnamed.VisibilityRatioProvider

private const val TAG = "VelocityNativeAd"

/**
 * The constructor is internal, and adRequest decides whether this ad can be rendered: only a
 * VelocityNativeAdViewRequest passes the checks in bindAdView and createAdComposable.
 */
class VelocityNativeAd internal constructor(
    val adRequest: VelocityNativeAdRequest
) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so viewType
     * and toString check isDataInitialized first.
     */
    internal lateinit var nativeAdExtended: NativeAdExtended
    val data: NativeAd get() = nativeAdExtended.nativeAd

    internal val isDataInitialized: Boolean get() = ::nativeAdExtended.isInitialized

    internal var adsConfig: AdsConfig = AdsConfig.DEFAULT

    internal var listener: VelocityNativeAdListener? = null
    /**
     * This is built lazily by getOrCreateTracker and cached, so repeated binds and registrations
     * share one tracker until resetTracker clears it.
     */
    internal var tracker: AdInteractionTracker? = null
    internal var handler: InteractionHandler? = null  // Current view interaction attachment

    /**
     * The view is held weakly, so this ad does not keep a discarded view alive, and the reference
     * can read as null after garbage collection even without destroyAd.
     */
    @Volatile private var currentAdViewRef: WeakReference<VelocityNativeAdView>? = null

    /**
     * Assigning a view wraps it in a new WeakReference, and assigning null clears the reference.
     */
    internal var currentAdView: VelocityNativeAdView?
        get() = currentAdViewRef?.get()
        set(value) { currentAdViewRef = value?.let { WeakReference(it) } }

    /**
     * This returns null when the ad has not loaded or no listener is set. Otherwise it reuses the
     * cached tracker or creates and caches one for this ad and listener.
     */
    internal fun getOrCreateTracker(): AdInteractionTracker? {
        if (!isDataInitialized) {
            return null
        }
        val l = listener ?: return null
        return tracker ?: AdInteractionTracker(this, l).also {
            tracker = it
        }
    }

    /**
     * The next getOrCreateTracker call builds a fresh tracker if a listener is present.
     */
    internal fun resetTracker() {
        tracker = null
    }

    /**
     * collapse sets this and only destroyAd clears it, so view.collapse runs at most once between
     * destroys.
     */
    internal var isCollapsed: Boolean = false

    internal var hasPlayedEntryAnimation: Boolean = false

    /**
     * Only beginLoad and endLoad read or write this, and both hold the instance lock.
     */
    private var loading = false

    companion object {
        /**
         * viewType returns this when the ad has not loaded or has no template.
         */
        const val VIEW_TYPE_INVALID = -1
    }

    /**
     * Load the native ad.
     *
     * @param listener Listener to receive lifecycle and callbacks
     */
    fun loadAd(listener: VelocityNativeAdListener) {
        NativeAdLoader.load(this, listener)
    }

    /**
     * Renders this ad in Compose. Renders nothing if the ad has not loaded yet or
     * was not requested with a [VelocityNativeAdViewRequest].
     */
    @Composable
    fun createAdComposable() {
        if (!isDataInitialized) {
            AdLogger.log(
                TAG,
                "createAdComposable called before the ad has loaded. " +
                "Call loadAd and wait for onAdLoaded. Rendering nothing.",
                39
            )
            return
        }
        if (adRequest !is VelocityNativeAdViewRequest) {
            AdLogger.log(
                TAG,
                "createAdComposable requires a VelocityNativeAdViewRequest. " +
                "Use VelocityNativeAdViewRequest.Builder instead of VelocityNativeAdRequest.Builder. Rendering nothing.",
                40
            )
            return
        }
        val context = LocalContext.current
        // remember is keyed on this ad, so the view is created once and reused across
        // recompositions. A different ad instance gets a new view.
        val view = remember(this) { createAdView(context) } ?: return
        // The factory hands back the remembered view instead of building a new one on each call.
        AndroidView(factory = { view })
    }

    /**
     * The value is the template's ordinal plus a fixed offset, for example ordinal 2 gives
     * 1308893, so every template gets its own value and none equals -1.
     */
    val viewType: Int
        get() {
            if (!isDataInitialized) {
                AdLogger.log(
                    TAG,
                    "getViewType called before the ad has loaded. " +
                    "Call loadAd and wait for onAdLoaded. Returning -1.",
                    42
                )
                return VIEW_TYPE_INVALID
            }
            // A loaded result can still lack a template, and that case also yields
            // VIEW_TYPE_INVALID.
            val template = nativeAdExtended.template ?: run {
                AdLogger.log(
                    TAG,
                    "getViewType called on an ad with no template ID — the ad may not have loaded successfully. " +
                    "Returning -1.",
                    43
                )
                return VIEW_TYPE_INVALID
            }
            // View types are offset from the template's ordinal
            return template.ordinal + 1308891
        }

    @Volatile
    internal var adNetworkHandler: AdNetworkHandler? = null

    /**
     * Creates and returns a view displaying this ad to be added to your Android View hierarchy.
     *
     * @return ad view or null if the ad is not initialized yet
     */
    fun createAdView(context: Context): VelocityNativeAdView? {
        if (!isDataInitialized) {
            AdLogger.log(
                TAG,
                "createAdView called before the ad has loaded. Returning null — " +
                "call loadAd and wait for onAdLoaded before rendering.",
                41
            )
            return null
        }
        // When this runs off the main thread, bindAdView only posts itself, so the returned view
        // may not be bound yet when the caller receives it.
        val view = VelocityNativeAdView.create(context, viewType)
        bindAdView(view)
        return view
    }

    /**
     * Binds this ad's data and tracking logic onto an existing [VelocityNativeAdView].
     *
     * Use this when you are inflating the view yourself instead of calling [createAdView].
     * Ignored if the ad has not loaded yet or was not created with a [VelocityNativeAdViewRequest].
     *
     * @param velocityNativeAdView an already-inflated [VelocityNativeAdView] to bind this ad into.
     */
    fun bindAdView(velocityNativeAdView: VelocityNativeAdView) {
        // Calls from other threads queue the same call on the main handler and return at once, so
        // the binding happens later on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { bindAdView(velocityNativeAdView) }
            return
        }
        if (!isDataInitialized) {
            AdLogger.log(TAG, "bindAdView called before the ad has loaded — ignoring.", 34)
            return
        }
        val adViewRequest = adRequest as? VelocityNativeAdViewRequest ?: run {
            AdLogger.log(TAG, "bindAdView: adRequest is not a VelocityNativeAdViewRequest — ignoring.", 33)
            return
        }

        // This can be null when no listener is set, and binding still goes ahead with a null
        // tracker.
        val adTracker = getOrCreateTracker()

        val velocityNativeConfig = adViewRequest.adViewConfiguration
        val size = adViewRequest.velocityNativeAdViewSize
        // A color scheme or typography that is left null falls back to a default AdColorScheme and
        // to typography built for the requested size.
        val config = NativeAdConfig(
            size = size,
            colorScheme = velocityNativeConfig.colorScheme ?: AdColorScheme(),
            adTypography = velocityNativeConfig.adTypography ?: AdTypographyFactory.create(size),
            darkTheme = velocityNativeConfig.darkTheme,
        )

        AdLogger.info(TAG, "bindAdView: binding XML view for adId=${data.adId}")
        // Only a different previously bound view has its impression monitor stopped. Binding the
        // same view again leaves its monitor running.
        currentAdView?.let { old -> if (old !== velocityNativeAdView) old.stopImpressionMonitor() }
        currentAdView = velocityNativeAdView
        // Each bind passes a fresh VisibilityRatioProvider built on the default impression
        // monitor.
        NativeAdBinder.bindAd(velocityNativeAdView, this, config, adTracker, VisibilityRatioProvider(ImpressionMonitor.DEFAULT))
    }

    /**
     * Collapses a Large (L) ad view that is currently bound.
     *
     * Only supported for Large (L) views — calling this on other sizes is ignored.
     */
    fun collapse() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { collapse() }
            return
        }
        val adViewRequest = adRequest as? VelocityNativeAdViewRequest
        // For a plain request the cast gives null, the size compares unequal to L, and the log
        // reports "N/A (raw request)".
        if (adViewRequest?.velocityNativeAdViewSize != VelocityNativeAdViewSize.L) {
            AdLogger.log(
                TAG,
                "collapse() is only supported for Large (L) ad views. " +
                "Current size: ${adViewRequest?.velocityNativeAdViewSize ?: "N/A (raw request)"}. Ignoring.",
                35
            )
            return
        }
        // This is null if nothing was bound, if destroyAd ran, or if the weakly held view has been
        // collected.
        val view = currentAdView
        if (view == null) {
            AdLogger.log(TAG, "collapse() called but no ad view is currently bound — call createAdView() or bindAdView() first.", 36)
            return
        }
        // Repeat calls after the first return here, so the view is never collapsed twice.
        if (isCollapsed) return
        isCollapsed = true
        view.collapse()
    }

    /**
     * Registers click areas for interaction tracking.
     *
     * @param adView Root view containing the native ad
     * @param clickableViews List of clickable views
     */
    fun registerViewForInteraction(adView: View, clickableViews: List<View>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { registerViewForInteraction(adView, clickableViews) }
            return
        }
        if (!isDataInitialized) {
            AdLogger.log(message = "registerViewForInteraction called before ad data was loaded — tracking will be skipped.", code = 37)
            return
        }
        // The tracker is null only when no listener is set, which is the state destroyAd leaves
        // behind.
        val t = getOrCreateTracker() ?: run {
            AdLogger.log(message = "registerViewForInteraction called for adId=${data.adId} after destroyAd() — tracking will be skipped.", code = 38)
            return
        }

        // Remove previous interaction attachment if any
        handler?.detach()

        // The previous handler has already been detached, so at most one attachment is live at a
        // time.
        handler = InteractionHandler(
            adView = adView,
            clickableViews = clickableViews,
            tracker = t
        )

        AdLogger.info("", "VelocityNativeAd: registered handler for adId=${data.adId}")
    }

    /**
     * Call this when the native ad view is destroyed or reused.
     * Detaches the interaction handler registered by [registerViewForInteraction].
     */
    fun unregisterViewForInteraction() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { unregisterViewForInteraction() }
            return
        }
        // An ad that never loaded cannot have a handler, because registerViewForInteraction
        // refuses to attach one before loading.
        if (!isDataInitialized) return

        handler?.detach()
        handler = null

        AdLogger.info("", "VelocityNativeAd: unregistered handler for adId=${data.adId}")
    }

    /**
     * Tears down this ad's resources.
     *
     * - Detaches the interaction handler
     * - Stops the bound view's impression monitor and entry animation
     * - Clears the view reference, tracker and listener
     *
     * [currentAdView] is NOT removed from the view hierarchy — the caller owns all views
     * after [createAdView] / [bindAdView] returns.
     *
     * Safe to call from any thread.
     */
    fun destroyAd() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { destroyAd() }
            return
        }
        // Calling this before the ad loads returns here and leaves the listener and tracker
        // untouched.
        if (!isDataInitialized) return

        AdLogger.info("", "VelocityNativeAd: destroyed adId=${data.adId}")

        // 1. Detach interaction handler
        handler?.detach()
        handler = null

        // 2. Stop monitoring and entry animation on the outgoing ad view.
        currentAdView?.apply {
            // The listeners are cleared and the monitor stopped before the animator is cancelled,
            // and all of this happens while the view is still reachable through the reference.
            clearCollapseStateListeners()
            stopImpressionMonitor()
            entryAnimator?.cancel()
            entryAnimator = null
        }

        // 3. Clear view reference (does NOT remove the view from the hierarchy)
        currentAdView = null
        // Resetting this lets a view bound later be collapsed again.
        isCollapsed = false

        // 4. Null tracker and listener
        resetTracker()
        // With the listener cleared, getOrCreateTracker returns null, so later registrations skip
        // tracking and later binds get a null tracker.
        listener = null
    }

    /**
     * This branches on load state because reading data before the ad loads would throw.
     */
    override fun toString(): String {
        return if (isDataInitialized) {
            "VelocityNativeAd(adId=${data.adId}, adRequest=${adRequest})"
        } else {
            "VelocityNativeAd(adId=<not loaded>, adRequest=${adRequest})"
        }
    }

    /**
     * Attempts to mark this ad as loading.
     * Returns `true` if the flag was set, `false` if a load is already in progress.
     */
    @Synchronized
    internal fun beginLoad(): Boolean {
        // The check and the set happen under the instance lock, so of two concurrent callers only
        // one gets true.
        if (loading) return false
        loading = true
        return true
    }

    @Synchronized
    internal fun endLoad() {
        // This clears the flag so the next beginLoad call can return true.
        loading = false
    }
}
