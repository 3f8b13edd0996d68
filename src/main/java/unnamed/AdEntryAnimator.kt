/*
 * Drives a staged reveal across the supplied views: headers fade and scale in, then each body
 * TextView fills in random-length chunks with timed pauses, then pre-CTA views fade in, then the
 * CTA view, and finally onComplete runs. Each stage starts the next from the last fade's end
 * callback or from the last chunk's scheduled runnable, so everything runs in order on the main
 * thread through MainHandler. Pending runnables and running AnimatorSets are tracked so cancel can
 * remove them and snap every view visible. The cancelled flag silences any callback already in
 * flight. start must run first, and release or cancel unregisters the listener it added.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import kotlin.random.Random

/**
 * AdEntryAnimator orchestrates the "content reveal" entry animation for ads.
 *
 * Animation order:
 * 1. Headers fade in
 * 2. Body text types out in small chunks, with a short pause after each
 *    chunk and a longer one after punctuation
 * 3. Pre-CTA items fade in
 * 4. The CTA view fades in, then [onComplete] runs
 *
 * Lifecycle:
 * - [start] begins the animation sequence
 * - [cancel] snaps everything to visible (safe for impressions)
 * - [release] removes the attach-state listener (call after natural completion)
 *
 * Cancels itself when the anchor view is detached from the window.
 *
 * This class is view-agnostic: it operates on Android [View] references and
 * has no knowledge of any specific layout format.
 */
internal class AdEntryAnimator(
    internal val headerViews: List<View>,
    internal val bodyTextViews: List<Pair<TextView, String>>,
    private val preCTAViews: List<View> = emptyList(),
    private val ctaView: View?,
    private val onComplete: () -> Unit = {}
) {
    // ── State ────────────────────────────────────────────────────────

    private val pendingRunnables = ArrayList<Runnable>()
    // AnimatorSets that are still running; each set removes itself when it ends or is cancelled.
    internal val activeAnimators = ArrayList<AnimatorSet>()

    /** View the attach-state listener is registered on. */
    private var attachedView: View? = null
    // Kept so release and cancel can unregister the exact instance that start added.
    private var attachListener: ViewDetachListener? = null

    /** Set to true after cancel() to gate pending callbacks. */
    @Volatile internal var cancelled = false

    // ── Public API ───────────────────────────────────────────────────

    /**
     * Starts the reveal animation sequence:
     *   headers → body text (typewriter) → pre-CTA sections → CTA view
     *
     * Safe to call from any thread — dispatches to main thread if needed.
     * All animations run on the main thread.
     */
    fun start() {
        // Re-posts itself, so listener registration and all scheduling happen on the main thread;
        // an off-thread caller returns before start has actually run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { start() }
            return
        }

        // Anchor the attach-state listener on the first available view.
        attachedView = headerViews.firstOrNull()
            ?: bodyTextViews.firstOrNull()?.first
            ?: preCTAViews.firstOrNull()
            ?: ctaView
        val listener = ViewDetachListener(this)
        attachListener = listener
        attachedView?.addOnAttachStateChangeListener(listener)

        AdLogger.logInfo("AdEntryAnimator", "start: beginning entry animation")

        // Short initial delay before the first reveal step
        scheduleDelayed(200L) { revealHeader() }
    }

    /**
     * Snaps all views to their final visible state and cancels the sequence.
     *
     * Safe to call from any thread — dispatches to main thread if needed.
     */
    fun cancel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { cancel() }
            return
        }
        // Set first so any runnable or animator callback already dispatched sees it and does
        // nothing; nothing in this class resets it.
        cancelled = true

        // Remove the attach listener and drop the anchor view.
        attachListener?.let { view ->
            attachedView?.removeOnAttachStateChangeListener(view)
        }
        attachListener = null
        attachedView = null

        // Cancel pending delayed runnables
        pendingRunnables.forEach { MainHandler.handler.removeCallbacks(it) }
        pendingRunnables.clear()

        // Cancel active animators and snap to final state
        val toCancel = activeAnimators.toList()
        activeAnimators.clear()
        toCancel.forEach { it.cancel() }

        // Snap all registered views to fully visible
        headerViews.forEach { it.showFully() }
        bodyTextViews.forEach { (tv, fullText) ->
            tv.showFully()
            // Restores the whole string, since typing may have stopped on a prefix.
            tv.text = fullText
        }
        preCTAViews.forEach { it.showFully() }
        ctaView?.showFully()

        AdLogger.logInfo("AdEntryAnimator", "cancel: snapped to visible, all callbacks removed")
    }

    /**
     * Removes the attach-state listener after normal animation completion.
     *
     * Safe to call from any thread — dispatches to main thread if needed.
     */
    fun release() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.handler.post { release() }
            return
        }
        attachListener?.let { view ->
            attachedView?.removeOnAttachStateChangeListener(view)
        }
        attachListener = null
        attachedView = null
        AdLogger.logInfo("AdEntryAnimator", "release: attach listener removed after normal completion")
    }

    // ── Internal: Reveal sequence ────────────────────────────────────

    private fun revealHeader() {
        // The only explicit check in the chain; later steps rely on the checks in scheduleDelayed
        // and in the fade end callback.
        if (cancelled) return
        if (headerViews.isEmpty()) {
            // Skip straight to body text
            revealBodyText()
            return
        }

        // Fade all headers in together; the last one continues the sequence.
        val next = { revealBodyText() }
        // All headers start together with the same 180 ms duration, so only the last one carries
        // the continuation and the others get null.
        headerViews.forEachIndexed { index, view ->
            view.animateFadeIn(if (index == headerViews.lastIndex) next else null)
        }
    }

    internal fun revealBodyText() {
        // With no body views, the sequence moves straight on to the pre-CTA stage.
        if (bodyTextViews.isEmpty()) {
            revealPreCta()
            return
        }
        revealBodyText(0)
    }

    /**
     * Types out the body TextView at [index], then moves on to the next one
     * or, after the last one, to the pre-CTA views.
     */
    internal fun revealBodyText(index: Int) {
        // Each TextView is chunked separately, and advance chains to the next index or, after the
        // last one, to the pre-CTA stage.
        val (textView, fullText) = bodyTextViews[index]

        // Show the view immediately; only its text is animated
        textView.showFully()

        val advance = {
            if (index + 1 < bodyTextViews.size) revealBodyText(index + 1) else revealPreCta()
        }

        // Start typing chunk by chunk
        textView.text = ""
        // Empty text yields no clumps, so typeChunk calls advance at once with no pause.
        val clumps = if (fullText.isEmpty()) emptyList() else {
            // Chunk the text into small pieces (3-5 chars, cut after punctuation)
            // with a pause based on the last character of each piece.
            val result = mutableListOf<Clump>()
            var i = 0
            while (i < fullText.length) {
                val chunkLen = 3 + Random.nextInt(3) // 3..5 characters
                val end = minOf(i + chunkLen, fullText.length)
                var adjEnd = end
                // Example "Hello, world.": with chunkLen 5, "Hello" has no punctuation, so the
                // chunk ends with 'o' and pauses 70..129 ms; next, with chunkLen 3, the window ",
                // w" finds a comma at index 5, so the chunk is just "," and pauses 170..229 ms.
                for (j in i until end) {
                    if (fullText[j] in ".,!?") { adjEnd = j + 1; break }
                }
                val chunk = fullText.substring(i, adjEnd)
                val terminal = chunk.last()
                // The pause depends only on the chunk's last character: sentence end, comma or
                // anything else.
                val pause = when {
                    terminal in ".!?" -> Random.nextLong(80L) + 80L // 80..159ms
                    terminal == ',' -> Random.nextLong(60L) + 170L // 170..229ms
                    else ->             Random.nextLong(60L) + 70L  // 70..129ms
                }
                result.add(Clump(chunk, pause))
                // adjEnd is always greater than i, so every pass advances and the loop ends.
                i = adjEnd
            }
            result
        }
        // Typing starts from the first clump at character 0; advance runs only after the last
        // clump's pause.
        typeChunk(textView, fullText, clumps, 0, 0, onComplete = advance)
    }

    private fun typeChunk(
        textView: TextView,
        fullText: String,
        clumps: List<Clump>,
        clumpIndex: Int,
        charIndex: Int,
        onComplete: () -> Unit
    ) {
        // Reached one pause after the final text appears, so the next stage starts after that
        // pause.
        if (clumpIndex >= clumps.size) {
            onComplete()
            return
        }
        val clump = clumps[clumpIndex]
        // The shown prefix grows by each chunk's length: after "Hello" and "," it is the first 6
        // characters; minOf keeps end within fullText.
        val end = minOf(charIndex + clump.text.length, fullText.length)
        textView.text = fullText.substring(0, end)
        // Scheduling each step through scheduleDelayed lets cancel stop typing part-way through
        // the text.
        scheduleDelayed(clump.pauseAfterMs) {
            typeChunk(textView, fullText, clumps, clumpIndex + 1, end, onComplete)
        }
    }

    internal fun revealPreCta() {
        // With no pre-CTA views, the sequence moves straight on to the CTA view.
        if (preCTAViews.isEmpty()) {
            // No pre-CTA elements — go straight to the CTA view
            revealCtaView()
            return
        }

        // Fade all pre-CTA views in together; the last one continues the sequence.
        val next = { revealCtaView() }
        preCTAViews.forEachIndexed { index, view ->
            view.animateFadeIn(if (index == preCTAViews.lastIndex) next else null)
        }
    }

    private fun revealCtaView() {
        val view = ctaView
        // Without a CTA view, onComplete runs at once; release is not called automatically.
        if (view == null) {
            onComplete()
            return
        }
        // The animation's end callback skips this after cancel, so onComplete does not run once
        // cancel has been called.
        view.animateFadeIn { onComplete() }
    }

    // ── Clump (typewriter sub-chunk) ────────────────────────────────

    private data class Clump(
        val text: String,
        val pauseAfterMs: Long
    )

    // ── Utility ──────────────────────────────────────────────────────

    private fun scheduleDelayed(delayMs: Long, block: () -> Unit) {
        /**
         * An object expression rather than a lambda, so that this refers to the runnable itself
         * and it can remove its own entry from pendingRunnables.
         */
        val r = object : Runnable {
            override fun run() {
                pendingRunnables.remove(this)
                if (!cancelled) block()
            }
        }
        pendingRunnables.add(r)
        MainHandler.handler.postDelayed(r, delayMs)
    }

    // ── Per-view animations ──────────────────────────────────────────

    internal fun View.animateFadeIn(onComplete: (() -> Unit)?) {
        // The start state is set before the animator begins, so the view becomes visible at alpha
        // 0 and 92% scale rather than flashing at full size.
        alpha = 0f
        scaleX = 0.92f
        scaleY = 0.92f
        visibility = View.VISIBLE
        val set = AnimatorSet()
        val anims = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { alpha = it.animatedValue as Float }
        }
        val scaleAnim = ValueAnimator.ofFloat(0.92f, 1f).apply {
            addUpdateListener {
                val s = it.animatedValue as Float
                scaleX = s
                scaleY = s
            }
        }
        // Fade and scale share one 180 ms duration and easing curve.
        set.apply {
            playTogether(anims, scaleAnim)
            duration = 180L
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                // Android also calls onAnimationEnd after onAnimationCancel, so the cancelled
                // check is what keeps a cancelled set from advancing the sequence.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    activeAnimators.remove(set)
                    if (!cancelled) onComplete?.invoke()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    activeAnimators.remove(set)
                }
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }
        // Registered before start so a cancel at any point finds it.
        activeAnimators.add(set)
        set.start()
    }

    /** Snaps the view to its final (fully visible) state. */
    private fun View.showFully() {
        // Resets scale too, because a fade stopped part-way can leave the view at reduced scale.
        alpha = 1f
        scaleX = 1f
        scaleY = 1f
        visibility = View.VISIBLE
    }

}
