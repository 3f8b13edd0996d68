/*
 * Material card that hosts one of three inflated native ad templates, chosen by create() from an
 * offset viewType, and runs the collapse and expand of the large template. collapse(),
 * expandFromCollapseBar() and the two silent resets act only when templateBinding holds the large
 * binding. They share isCollapsed and collapseAnimator, so each one cancels whatever animation the
 * previous one started. Collapse and expand build the same 150 ms height-plus-alpha set in
 * createCollapseAnimator, whose height updates are written back into the card's layoutParams.
 * Collapse-state callbacks are kept in a list and dispatched from a snapshot, and an optional
 * ImpressionMonitor is held so it can be stopped or checked in tests.
 */
package io.meltavan.sdk.ads.nativead

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.VisibleForTesting

import com.google.android.material.card.MaterialCardView

import unnamed.AdEntryAnimator
import unnamed.AdLogger
import unnamed.AdTemplate
import unnamed.AlphaAnimatorListener
import unnamed.CollapseAnimatorListener
import unnamed.CollapseStateNotifier
import unnamed.ImpressionMonitor
import unnamed.MainHandler
import unnamed.VelocityAdLargeBinding
import unnamed.VelocityAdMediumBinding
import unnamed.VelocityAdSmallBinding

/**
 * View container that inflates the native ad template matching its size (S/M/L).
 * Contains no ad logic — only template inflation and the collapse/expand
 * behaviour of the L template.
 */
class VelocityNativeAdView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    /**
     * Sealed class wrapping the generated ViewBinding for each native ad template size.
     * Using a sealed hierarchy keeps the `when` expression exhaustive without unchecked casts.
     */
    internal sealed class TemplateBinding {
        /**
         * Each subclass wraps one generated binding; callers downcast with as? to reach
         * template-specific views, as the collapse methods do for the large one.
         */
        class SmallBinding(val inner: VelocityAdSmallBinding) : TemplateBinding()
        class MediumBinding(val inner: VelocityAdMediumBinding) : TemplateBinding()
        class LargeBinding(val inner: VelocityAdLargeBinding) : TemplateBinding()
    }

    /**
     * Set by create(); it stays null for a view built directly through the constructor, and then
     * every collapse and reset method returns without doing anything.
     */
    internal var templateBinding: TemplateBinding? = null

    // ---- Impression monitoring ----

    /** Back-reference to the ImpressionMonitor for deterministic test triggering. */
    internal var impressionMonitor: ImpressionMonitor? = null

    // ---- Collapse (L template only) ----

    private val collapseStateListeners = mutableListOf<(Boolean) -> Unit>()
    /**
     * Records the target state, not the finished one: it flips as soon as a collapse or expand
     * begins, so a repeated call during the animation is ignored.
     */
    internal var isCollapsed: Boolean = false
    /**
     * Last set started by collapse or expand, kept so the next collapse, expand or reset can
     * cancel it before changing heights.
     */
    internal var collapseAnimator: AnimatorSet? = null

    /** The entry animation of the bound template, while it runs. */
    internal var entryAnimator: AdEntryAnimator? = null

    /**
     * Adds a listener that fires when the collapse state changes.
     *
     * @param listener Called with `true` when the ad becomes collapsed, `false` when expanded.
     */
    fun addOnCollapseStateChangedListener(listener: (isCollapsed: Boolean) -> Unit) {
        // Duplicates are allowed, so adding the same lambda twice makes it fire twice on each
        // change.
        collapseStateListeners.add(listener)
    }

    /**
     * Removes a previously registered collapse-state listener.
     *
     * @param listener The listener instance previously added via [addOnCollapseStateChangedListener].
     */
    fun removeOnCollapseStateChangedListener(listener: (isCollapsed: Boolean) -> Unit) {
        // Lambdas are matched by equality, which for lambdas is normally identity, so the exact
        // instance that was added must be passed; only the first matching entry is removed.
        collapseStateListeners.remove(listener)
    }

    /**
     * Stops the impression monitor, if any, and drops the reference to it.
     */
    internal fun stopImpressionMonitor() {
        // Gives the monitor one last visibility check before it is released; clearing the field
        // afterwards makes triggerVisibilityCheckForTest return immediately.
        impressionMonitor?.stopAndFireIfVisible()
        impressionMonitor = null
    }

    /**
     * Runs the impression monitor's visibility check synchronously.
     * Only used in tests for deterministic timing.
     */
    @VisibleForTesting
    internal fun triggerVisibilityCheckForTest() {
        val monitor = impressionMonitor ?: return
        if (!monitor.isMonitoring.get()) return
        // Counts only when at least half of the view is visible
        if (monitor.visibleFraction(monitor.view) < 0.5f) return
        // onImpression runs only when stopAndFireIfVisible returns true; a visible fraction of
        // 0.49 returns before reaching this point, while 0.5 gets here.
        if (monitor.stopAndFireIfVisible()) {
            monitor.onImpression()
        }
    }

    /**
     * Clears all registered collapse-state listeners.
     */
    internal fun clearCollapseStateListeners() {
        collapseStateListeners.clear()
    }

    /**
     * Collapses the L-size ad to its label bar with a smooth height animation.
     * Only works on L-size views. Logs a warning and returns early for S/M views.
     *
     * The container height is animated while the collapse bar fades in.
     *
     * **Main-thread only.** Dispatches to main if called from a background thread.
     */
    fun collapse() {
        // Re-posts the whole call rather than just the animation, so the binding check and the
        // isCollapsed flip also run on the main thread, where the posted call passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { collapse() }
            return
        }
        val l = templateBinding as? TemplateBinding.LargeBinding ?: run {
            AdLogger.log(
                "VelocityNativeAdView",
                "collapse() called on a non-Large ad view — only Large (L) size supports collapse. Ignoring.",
                46
            )
            return
        }
        // Makes collapse idempotent: repeated calls, including ones queued from background
        // threads, start only one animation.
        if (isCollapsed) return
        isCollapsed = true

        val h = l.inner
        // A null layoutParams falls back to the expanded size, and the next check also replaces
        // non-positive values; MATCH_PARENT (-1) or WRAP_CONTENT (-2) become the
        // LARGE_EXPANDED_HEIGHT_DP size in pixels, while a fixed 900 px stays 900.
        val expandedHeight = layoutParams?.height
            ?: dpToPx(VelocityNativeAdViewSize.LARGE_EXPANDED_HEIGHT_DP)
        val targetHeight = if (expandedHeight > 0) expandedHeight
        else dpToPx(VelocityNativeAdViewSize.LARGE_EXPANDED_HEIGHT_DP)
        // End height of the animation; both ends are in pixels, converted through dpToPx at the
        // current display density.
        val collapsedHeight = dpToPx(VelocityNativeAdViewSize.LARGE_COLLAPSED_HEIGHT_DP)

        // Pin the content layout to its current (or the expanded) height so it doesn't
        // shrink to fit the animating container.
        val contentLayout = h.velocityAdContentLayout
        contentLayout.layoutParams?.let { contentParams ->
            val contentHeight = if (contentLayout.height > 0) contentLayout.height else targetHeight
            contentParams.height = contentHeight
            // Reassigning the params, rather than only changing them, is what makes the view
            // request a new layout.
            contentLayout.layoutParams = contentParams
        }

        // Cancel any in-progress collapse/expand animation before starting a new one.
        collapseAnimator?.cancel()

        // Height animation on the outer card (targetHeight → collapsedHeight)
        // together with a fade-in of the collapse bar
        val collapseNotifier = CollapseStateNotifier(this)
        // Unlike expand, collapse does not call the listeners directly; the notifier goes to the
        // set's CollapseAnimatorListener instead.
        val animator = createCollapseAnimator(h, targetHeight, collapsedHeight, true, collapseNotifier)
        animator.start()
        // Stored so that later calls can cancel this set.
        collapseAnimator = animator
    }

    /**
     * Re-expands a collapsed L-size ad back to full content. **Main-thread only.**
     */
    internal fun expandFromCollapseBar() {
        // Ignores non-large views and views that are not collapsed, without logging, and does no
        // main-thread check of its own.
        val l = templateBinding as? TemplateBinding.LargeBinding ?: return
        if (!isCollapsed) return
        isCollapsed = false
        val h = l.inner
        // Read from the card's live params, so if a collapse is cancelled midway the expand starts
        // from the partly shrunk height instead of jumping.
        val currentHeight = layoutParams.height
        // Always the dp-derived size, not the height the card had before collapsing, so a card
        // that started at another height ends at this one.
        val expandedHeight = dpToPx(VelocityNativeAdViewSize.LARGE_EXPANDED_HEIGHT_DP)

        // Cancel any in-progress collapse/expand animation before starting a new one.
        collapseAnimator?.cancel()

        // Animate: current height → expandedHeight, collapse bar alpha → 0.0
        val animator = createCollapseAnimator(h, currentHeight, expandedHeight, false, null)
        // Listeners learn of the expand before the animation starts.
        notifyCollapseStateListeners(false)
        // Listeners have already been told false by this point, so they learn of the expand before
        // any frame of it is drawn.
        animator.start()
        collapseAnimator = animator
    }

    /** Converts a density-independent pixel value to actual pixels for the current display. */
    internal fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()

    /**
     * Creates a combined height + alpha animator set for L-template collapse/expand.
     *
     * On **collapse** (collapsing=true): the collapse bar fades in while the outer card height
     * shrinks from [fromHeight] to [toHeight]. On **expand** (collapsing=false): the collapse bar
     * fades out while the height grows. Both operations use a 150 ms accelerate-decelerate interpolator.
     *
     * @param h The L-template binding that owns the collapse bar.
     * @param fromHeight Starting card height in pixels.
     * @param toHeight Target card height in pixels.
     * @param collapsing Whether this animation is a collapse (true) or an expand (false).
     * @param collapseNotifier Passed to the end listener of the set; null when expanding.
     * @return The configured [AnimatorSet] ready to start.
     */
    private fun createCollapseAnimator(
        h: VelocityAdLargeBinding,
        fromHeight: Int,
        toHeight: Int,
        collapsing: Boolean,
        collapseNotifier: CollapseStateNotifier?
    ): AnimatorSet {
        // Root of the collapse-bar layout inside the large template; only its alpha and visibility
        // are changed here.
        val collapseBar = h.velocityAdCollapseBar.root
        val toAlpha = if (collapsing) 1.0f else 0.0f

        // Make the collapse bar visible when collapsing, so the fade-in renders
        if (collapsing) {
            // Setting alpha to 0 before fromAlpha is read means a collapse always fades from 0 to
            // 1, while an expand starts from whatever alpha the bar has, such as 0.6 if a collapse
            // was cancelled partway.
            collapseBar.alpha = 0f
            collapseBar.visibility = VISIBLE
        }
        val fromAlpha = collapseBar.alpha

        // Card height animation
        val heightAnimator = ValueAnimator.ofInt(fromHeight, toHeight).apply {
            addUpdateListener { anim ->
                val value = anim.animatedValue as Int
                // A null layoutParams skips the frame; reassigning the params on every frame makes
                // the card lay out again at the new height.
                layoutParams?.apply {
                    height = value
                    this@VelocityNativeAdView.layoutParams = this
                }
            }
        }

        // Collapse bar alpha animation
        val alphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha).apply {
            addUpdateListener { anim ->
                collapseBar.alpha = anim.animatedValue as Float
            }
            addListener(AlphaAnimatorListener(collapsing, collapseBar))
        }

        return AnimatorSet().apply {
            playTogether(heightAnimator, alphaAnimator)
            // Set on the AnimatorSet, the duration and interpolator apply to both child animators,
            // so height and alpha move in step.
            duration = 150L
            interpolator = AccelerateDecelerateInterpolator()
            // One listener type serves both directions; expands pass a null notifier because their
            // listeners were already told before the start.
            addListener(CollapseAnimatorListener(this@VelocityNativeAdView, collapseNotifier))
        }
    }


    /**
     * Notifies all registered collapse-state listeners.
     *
     * Iterates over a **snapshot** of the listener list so that callbacks which
     * remove themselves (or other listeners) during dispatch do not cause
     * [ConcurrentModificationException].
     */
    internal fun notifyCollapseStateListeners(isCollapsed: Boolean) {
        val snapshot = collapseStateListeners.toList() // defensive copy for safe iteration
        for (listener in snapshot) {
            // Each listener runs in its own try block, so an exception from one is logged and
            // dispatch goes on to the rest.
            try {
                listener.invoke(isCollapsed)
            } catch (e: Exception) {
                AdLogger.log(
                    "VelocityNativeAdView",
                    "Collapse state listener threw an exception",
                    47,
                    e
                )
            }
        }
    }


    /**
     * Resets the view to its expanded state without animation.
     *
     * Does NOT fire collapse-state listeners because there is no user-visible
     * state change — the widget is simply returning to its default expanded state.
     */
    internal fun resetToExpanded() {
        val l = templateBinding as? TemplateBinding.LargeBinding ?: return
        val h = l.inner
        // Cancel any in-progress collapse/expand animation so the next
        // collapse() call starts from a clean state (not re-entrant).
        collapseAnimator?.cancel()
        // Clearing the field as well as cancelling means the next collapse or expand finds nothing
        // to cancel.
        collapseAnimator = null
        isCollapsed = false
        val expandedHeight = dpToPx(VelocityNativeAdViewSize.LARGE_EXPANDED_HEIGHT_DP)
        layoutParams?.apply {
            height = expandedHeight
            this@VelocityNativeAdView.layoutParams = this
        }
        // Unpin the content layout so it sizes naturally again
        h.velocityAdContentLayout.layoutParams?.apply {
            // MATCH_PARENT undoes the pixel height pinned by collapse(), so the content follows
            // the card's size again.
            height = LayoutParams.MATCH_PARENT
            h.velocityAdContentLayout.layoutParams = this
        }
        h.velocityAdCollapseBar.root.visibility = GONE
        // Alpha goes back to 1 while the bar is GONE; collapse() sets it to 0 before its fade, so
        // the fade still starts from transparent.
        h.velocityAdCollapseBar.root.alpha = 1f
    }

    /**
     * Resets the view to its collapsed state without animation.
     * Does NOT fire collapse-state listeners (silent reset).
     */
    internal fun resetToCollapsed() {
        val l = templateBinding as? TemplateBinding.LargeBinding ?: return
        val h = l.inner
        collapseAnimator?.cancel()
        collapseAnimator = null
        // The collapsed card height and the content pinned at the expanded height match the layout
        // left by a finished collapse whose content was at the expanded height.
        isCollapsed = true
        val collapsedHeight = dpToPx(VelocityNativeAdViewSize.LARGE_COLLAPSED_HEIGHT_DP)
        layoutParams?.apply {
            height = collapsedHeight
            this@VelocityNativeAdView.layoutParams = this
        }
        val expandedHeight = dpToPx(VelocityNativeAdViewSize.LARGE_EXPANDED_HEIGHT_DP)
        h.velocityAdContentLayout.layoutParams?.apply {
            // Pin to the expanded height so the FrameLayout can clip-reveal
            // the taller content as the container shrinks.
            height = expandedHeight
            h.velocityAdContentLayout.layoutParams = this
        }
        // Shown fully opaque at once, because no fade runs here.
        h.velocityAdCollapseBar.root.visibility = VISIBLE
        h.velocityAdCollapseBar.root.alpha = 1f
    }

    /**
     * Both functions get a zero-based index by subtracting the same base from viewType, so they
     * must keep using the same base.
     */
    companion object {
        /** Whether [viewType] is one of the Velocity template view types. */
        @JvmStatic
        fun isVelocityAdViewType(viewType: Int): Boolean {
            // Velocity template view types start at this base value
            val index = viewType - 1308891
            // A viewType equal to the base gives index 0 and is accepted whenever
            // AdTemplate.viewTypes is non-empty; one below the base gives -1 and is rejected.
            return index >= 0 && index < AdTemplate.viewTypes.size
        }

        /**
         * Factory that creates and inflates a [VelocityNativeAdView] for the given viewType.
         * Determines the correct template (S/M/L) and applies the corresponding XML layout.
         */
        @JvmStatic
        fun create(context: Context, viewType: Int): VelocityNativeAdView {
            // Same offset as isVelocityAdViewType; the index picks a size by comparison with
            // template ordinals rather than by looking up a template.
            val index = viewType - 1308891
            // Relies on AdTemplate declaring the small templates before M1 and the medium ones
            // before L1: an index below M1's ordinal gives S, one below L1's gives M, and anything
            // from L1 onward gives L.
            val size = when {
                index < AdTemplate.M1.ordinal -> VelocityNativeAdViewSize.S
                index < AdTemplate.L1.ordinal -> VelocityNativeAdViewSize.M
                else -> VelocityNativeAdViewSize.L
            }
            val inflater = LayoutInflater.from(context)
            // Starting card height comes from the size's heightDp, not from the large-template
            // constants that collapse and expand use.
            val heightPx = NativeAdBinder.dpToPx(context, size.heightDp.toFloat())

            val velocityView = VelocityNativeAdView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightPx
                )
                // 16 dp corner radius, cut to whole pixels before being stored as the card's float
                // radius.
                radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    context.resources.displayMetrics
                ).toInt().toFloat()
                cardElevation = 0f
            }

            // Inner container that hosts the inflated template
            velocityView.addView(
                FrameLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            )
            // Fetched back as the card's first child, which is the FrameLayout added just above,
            // so the template is inflated with it as parent.
            val container = velocityView.getChildAt(0) as FrameLayout

            // The exhaustive when over size means every view this factory returns has a non-null
            // templateBinding.
            velocityView.templateBinding = when (size) {
                VelocityNativeAdViewSize.S -> TemplateBinding.SmallBinding(
                    VelocityAdSmallBinding.inflate(inflater, container)
                )
                VelocityNativeAdViewSize.M -> TemplateBinding.MediumBinding(
                    VelocityAdMediumBinding.inflate(inflater, container)
                )
                // Only this branch yields a view on which collapse, expand and the resets do
                // anything.
                VelocityNativeAdViewSize.L -> TemplateBinding.LargeBinding(
                    VelocityAdLargeBinding.inflate(inflater, container)
                )
            }
            AdLogger.info("VelocityNativeAdView", "create: created viewType=$viewType")
            return velocityView
        }
    }

}
