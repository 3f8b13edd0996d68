/*
 * Binds a resolved native ad into a pre-inflated small, medium or large card view and starts its
 * entry animation and impression tracking. bindAd resolves light or dark colours and fonts from
 * the config into an AppTheme, styles the card, and then branches on the view's template binding.
 * Each branch turns template variants into per-view visibility, layout and text, and then calls
 * playEntryAnimation, which chooses its views by the visibility just set. The only state kept
 * between binds lives on the view (entry animator, impression monitor, collapse listeners) and on
 * the ad (animation-played and collapsed flags), so every bind first cancels or clears what the
 * previous bind left behind. The private helpers hold the shared drawable, typography and
 * image-loading code, and they convert dp and sp to whole pixels.
 */
package io.meltavan.sdk.ads.nativead

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBinding
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import io.meltavan.sdk.R
import io.meltavan.sdk.models.VelocityNativeAd
import unnamed.AdEntryAnimator
import unnamed.AdInteractionTracker
import unnamed.AdLogger
import unnamed.AdPalette
import unnamed.AdTemplate
import unnamed.AppTheme
import unnamed.CollapsedSetter
import unnamed.EntryAnimatorReleaser
import unnamed.GradientShaderFactory
import unnamed.ImpressionMonitor
import unnamed.NativeAdConfig
import unnamed.NativeAdTextStyles
import unnamed.RoundedOutlineProvider
import unnamed.ThemeResolver
import unnamed.TypefaceSpec
import unnamed.VelocityAdLargeBinding
import unnamed.VelocityAdMediumBinding
import unnamed.VelocityAdSmallBinding
import unnamed.VisibilityRatioProvider

/**
 * Holds no fields, so calls for different ads share nothing here; every piece of per-bind state is
 * written to the view or the ad passed in.
 */
internal object NativeAdBinder {

    /**
     * Binds a [VelocityNativeAd] to the given [VelocityNativeAdView], filling in all visible
     * text, images, and CTA button, then sets up click tracking and impression tracking.
     *
     * @param adView                  The ad view to bind data into.
     * @param ad                      The resolved ad data.
     * @param config                  Appearance config (colors, typography, dark mode).
     * @param tracker                 Tracks click and impression events. May be null, in which
     *                                case no click or impression is reported.
     * @param visibilityRatioProvider Supplies the visible ratio of the view to the impression monitor.
     */
    fun bindAd(
        adView: VelocityNativeAdView,
        ad: VelocityNativeAd,
        config: NativeAdConfig,
        tracker: AdInteractionTracker?,
        visibilityRatioProvider: VisibilityRatioProvider
    ) {
        // A missing template stops the bind before anything is touched: the previous entry
        // animator keeps running and the previous impression monitor stays installed.
        val template: AdTemplate = ad.nativeAdExtended.template ?: run {
            AdLogger.logNativeAd(
                "bind: adTemplateId was null for adId=${ad.data.adId} — skipping bind."
            )
            return
        }

        // Cancel any in-progress entry animation from a previous bind (e.g. on ad slot recycle)
        adView.entryAnimator?.cancel()
        // The reference is dropped as well as cancelled, because playEntryAnimation may return
        // early (flag off or already played) and assign nothing, and a stale animator would
        // otherwise remain on the view.
        adView.entryAnimator = null

        val context = adView.context

        // Build a resolved AppTheme from the provided config
        val isDark = config.darkTheme
            ?: ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES)

        // A non-null darkTheme wins over the system setting. When it is null, the night bits of
        // uiMode decide: a uiMode of UI_MODE_NIGHT_YES or UI_MODE_TYPE_NORMAL masks to
        // UI_MODE_NIGHT_YES, so dark is chosen, while UI_MODE_NIGHT_NO or UNDEFINED chooses light.
        val adColors = if (isDark) config.colorScheme.dark else config.colorScheme.light
        // Every colour of the chosen scheme is converted once through ThemeResolver.toArgb. The
        // branches below then use only these ints and never read the config again.
        val colors = AdPalette(
            cardBackground = ThemeResolver.toArgb(adColors.cardBackground),
            sponsoredLabelText = ThemeResolver.toArgb(adColors.sponsoredLabelText),
            titleText = ThemeResolver.toArgb(adColors.titleText),
            descriptionText = ThemeResolver.toArgb(adColors.descriptionText),
            brandText = ThemeResolver.toArgb(adColors.brandText),
            sponsoredBadgeBackground = ThemeResolver.toArgb(adColors.sponsoredBadgeBackground),
            sponsoredBadgeText = ThemeResolver.toArgb(adColors.sponsoredBadgeText),
            ctaBackground = ThemeResolver.toArgb(adColors.ctaBackground),
            ctaText = ThemeResolver.toArgb(adColors.ctaText),
            ctaBorder = ThemeResolver.toArgb(adColors.ctaBorder),
            chevronIconTint = ThemeResolver.toArgb(adColors.chevronIconTint),
            brandIconBorder = ThemeResolver.toArgb(adColors.brandIconBorder),
            cardBorder = ThemeResolver.toArgb(adColors.cardBorder)
        )

        // Fonts are resolved against the view's context. Each resulting spec is later applied by
        // applyTextStyle, which needs a text size and may carry a typeface and line height.
        val theme = AppTheme(
            colors = colors,
            typography = NativeAdTextStyles(
                brandName = ThemeResolver.resolveFont(context, config.adTypography.brandName),
                sponsoredLabel = ThemeResolver.resolveFont(context, config.adTypography.sponsoredLabel),
                sponsoredBadgeText = ThemeResolver.resolveFont(context, config.adTypography.sponsoredBadgeText),
                title = ThemeResolver.resolveFont(context, config.adTypography.title),
                description = ThemeResolver.resolveFont(context, config.adTypography.description),
                cta = ThemeResolver.resolveFont(context, config.adTypography.ctaButton)
            )
        )

        // Root card styling
        adView.apply {
            // These are set on every bind, so a recycled card takes the new scheme's background
            // and border. The 1dp stroke is truncated to whole pixels: at density 2.625 it is 2px,
            // and at density 0.75 it becomes 0, which leaves no visible border.
            setCardBackgroundColor(theme.colors.cardBackground)
            strokeColor = theme.colors.cardBorder
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics
            ).toInt()
        }

        // Shared OnClickListener for the Small/Medium/Large binding branches.
        val clickListener = View.OnClickListener {
            // The listener is installed even when tracker is null. A tap then makes the container
            // respond, but no click is reported; nor is one after destroyAd() reset the ad's tracker.
            tracker?.takeIf { it === ad.tracker }?.trackClick(adView.context)
        }

        // Each branch sets every visibility it controls both on and off, so a view reused for a
        // different template variant keeps no state from the earlier variant.
        when (val tb = adView.templateBinding) {

            // ── Small template ────────────────────────────────────────────
            is VelocityNativeAdView.TemplateBinding.SmallBinding -> {
                val binding = tb.inner

                binding.root.setOnClickListener(clickListener)

                // For example, S1 shows the icon and the description with a chevron, S2 shows the
                // icon only, S3 shows the description only, and S5 shows the CTA only. Any other
                // small template shows just the brand row and the chevron.
                val showBrandIcon = template in listOf(AdTemplate.S1, AdTemplate.S2)
                val showDescription = template in listOf(AdTemplate.S1, AdTemplate.S3)
                val showCta = template == AdTemplate.S5

                // Brand icon
                binding.velocityAdBrandIcon.setVisible(showBrandIcon)
                // Only shown icons are framed and loaded. A hidden icon keeps whatever background
                // and image it already had.
                if (showBrandIcon) {
                    loadBrandImage(binding.velocityAdBrandIcon, ad.data.advertiserIconUrl, theme.colors, context)
                }

                // Brand name
                binding.velocityAdBrandName.apply {
                    applyTextStyle(theme.typography.brandName)
                    setTextColor(theme.colors.brandText)
                    text = ad.data.advertiserName
                }

                // Separator and sponsored label
                binding.velocityAdBrandSeparator.apply {
                    applyTextStyle(theme.typography.sponsoredLabel)
                    setTextColor(theme.colors.sponsoredLabelText)
                }
                binding.velocityAdSponsoredLabel.apply {
                    applyTextStyle(theme.typography.sponsoredLabel)
                    setTextColor(theme.colors.sponsoredLabelText)
                    text = ad.data.sponsoredLabel
                }

                // Description
                binding.velocityAdDescription.setVisible(showDescription)
                if (showDescription) {
                    binding.velocityAdDescription.apply {
                        applyTextStyle(theme.typography.description)
                        setTextColor(theme.colors.descriptionText)
                        text = ad.data.description
                    }
                }

                // CTA button
                binding.velocityAdCtaContainer.setVisible(showCta)
                // The button text is set only when the CTA is visible. A hidden CTA keeps the text
                // from its last bind.
                if (showCta) {
                    styleCtaButton(binding.velocityAdCtaButton, binding.velocityAdCtaContainer, theme)
                    binding.velocityAdCtaButton.text = ad.data.callToAction
                }

                // Chevron icon (shown when CTA button is hidden)
                binding.velocityAdChevron.setVisible(!showCta)
                // The chevron and the CTA are mutually exclusive, so exactly one trailing
                // affordance is visible after this branch.
                if (!showCta) {
                    binding.velocityAdChevron.imageTintList =
                        ColorStateList.valueOf(theme.colors.chevronIconTint)
                }

                // This must run after every setVisible above, because playEntryAnimation picks the
                // views to fade in by reading their current visibility.
                playEntryAnimation(adView, ad, binding)
            }

            // ── Medium template ───────────────────────────────────────────
            is VelocityNativeAdView.TemplateBinding.MediumBinding -> {
                val binding = tb.inner
                val header = binding.velocityAdHeader
                val cta = binding.velocityAdCta

                binding.root.setOnClickListener(clickListener)

                // M2 is the only medium variant that differs. It swaps the brand icon for a square
                // image, top-aligns the header, stretches the text column and moves the
                // description inside the header.
                val isM2 = template == AdTemplate.M2

                // Container alignment — M2 = top-aligned, others = start + vertically centered
                header.velocityAdHeader.gravity = if (isM2) Gravity.TOP else Gravity.START or Gravity.CENTER_VERTICAL

                // Brand icon (M2 = hidden)
                header.velocityAdBrandIcon.setVisible(!isM2)
                if (!isM2) {
                    loadBrandImage(header.velocityAdBrandIcon, ad.data.advertiserIconUrl, theme.colors, context)
                }

                // Square image (M2 = shown, others = hidden)
                header.velocityAdSquareImage.setVisible(isM2)
                if (isM2) {
                    // Both the background shape and the outline provider use this 8dp radius, so
                    // the clip and the drawn background have matching corners. For example, at
                    // density 3 the radius is 24px.
                    val radiusPx = dpToPx(context, 8f).toFloat()
                    // Build the background drawable
                    val bg = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = radiusPx
                    }
                    // The badge background colour fills the rounded square behind the image, so
                    // the square shows as a coloured tile while no image covers it.
                    bg.setColor(theme.colors.sponsoredBadgeBackground)
                    header.velocityAdSquareImage.background = bg
                    // Apply rounded clip outline
                    header.velocityAdSquareImage.clipToOutline = true
                    header.velocityAdSquareImage.outlineProvider = RoundedOutlineProvider(radiusPx)
                    // Null and empty URLs are both treated as absent, and no request is made for
                    // either.
                    val squareUrl = ad.data.squareImageUrl?.takeIf { it.isNotEmpty() }
                    if (squareUrl != null) {
                        header.velocityAdSquareImage.loadUrl(squareUrl)
                    }
                }

                // Brand text column height — M2 = matchParent, others = wrapContent
                val columnParams = header.velocityAdBrandTextColumn.layoutParams
                columnParams.height =
                    if (isM2) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning the params back, instead of only mutating them, makes the view request
                // a new layout with the changed height.
                header.velocityAdBrandTextColumn.layoutParams = columnParams

                // Brand name
                header.velocityAdBrandName.apply {
                    applyTextStyle(theme.typography.brandName)
                    setTextColor(theme.colors.brandText)
                    text = ad.data.advertiserName
                }

                // Badge text
                header.velocityAdBadgeText.text = ad.data.badgeLabel
                // The badge text is set before styling, and applyBadgeStyle only changes the
                // container's background and the text's typeface, size and colour, so the label
                // itself is kept.
                header.velocityAdBadgeContainer.applyBadgeStyle(
                    header.velocityAdBadgeText, theme.colors, theme.typography.sponsoredBadgeText
                )

                // Title
                header.velocityAdTitle.apply {
                    applyTextStyle(theme.typography.title)
                    setTextColor(theme.colors.titleText)
                    text = ad.data.title
                }

                // Description placement:
                //   M2 → inner description shown with spacer; outer description hidden
                //   others → outer description shown; inner description and spacer hidden
                header.velocityAdSpacer.setVisible(isM2)
                // Exactly one of the two description views is visible for any medium variant. The
                // descView chosen below is always that visible one, and this is what the entry
                // animation later finds.
                binding.velocityAdDescription.setVisible(!isM2)
                header.velocityAdDescriptionInner.setVisible(isM2)

                val descView: TextView =
                    if (isM2) header.velocityAdDescriptionInner else binding.velocityAdDescription
                descView.apply {
                    applyTextStyle(theme.typography.description)
                    setTextColor(theme.colors.descriptionText)
                    text = ad.data.description
                }

                // CTA button
                styleCtaButton(cta.velocityAdCtaButton, cta.velocityAdCtaContainer, theme)
                cta.velocityAdCtaButton.text = ad.data.callToAction

                playEntryAnimation(adView, ad, binding)
            }

            // ── Large template ────────────────────────────────────────────
            is VelocityNativeAdView.TemplateBinding.LargeBinding -> {
                val binding = tb.inner
                val header = binding.velocityAdHeader
                val cta = binding.velocityAdCta

                binding.root.setOnClickListener(clickListener)

                val isL2 = template == AdTemplate.L2

                // Brand icon — hidden for L2, shown otherwise
                header.velocityAdBrandIcon.setVisible(!isL2)
                // The margin is zeroed while the icon is GONE so the brand column starts flush.
                // Non-L2 variants restore it to 12dp, because the same view may have been bound as
                // L2 before.
                if (isL2) {
                    // Drop the icon's end margin while it is hidden
                    (header.velocityAdBrandIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = 0
                } else {
                    (header.velocityAdBrandIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd =
                        dpToPx(context, 12f)
                    loadBrandImage(header.velocityAdBrandIcon, ad.data.advertiserIconUrl, theme.colors, context)
                }

                // Brand name
                header.velocityAdBrandName.apply {
                    applyTextStyle(theme.typography.brandName)
                    setTextColor(theme.colors.brandText)
                    text = ad.data.advertiserName
                }

                // Badge text
                header.velocityAdBadgeText.text = ad.data.badgeLabel
                header.velocityAdBadgeContainer.applyBadgeStyle(
                    header.velocityAdBadgeText, theme.colors, theme.typography.sponsoredBadgeText
                )

                // Title
                header.velocityAdTitle.apply {
                    applyTextStyle(theme.typography.title)
                    setTextColor(theme.colors.titleText)
                    text = ad.data.title
                }

                // Description
                binding.velocityAdDescription.apply {
                    applyTextStyle(theme.typography.description)
                    setTextColor(theme.colors.descriptionText)
                    text = ad.data.description
                }

                // Hero image — apply rounded clip outline + load URL from ad data
                val heroRadiusPx = dpToPx(context, 8f).toFloat()
                // The hero image uses the same 8dp rounded clip and badge-coloured backdrop as the
                // M2 square image.
                binding.velocityAdHeroImage.apply {
                    // Build the background drawable
                    val heroBg = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = heroRadiusPx
                    }
                    heroBg.setColor(theme.colors.sponsoredBadgeBackground)
                    background = heroBg
                    clipToOutline = true
                    outlineProvider = RoundedOutlineProvider(heroRadiusPx)
                }
                binding.velocityAdHeroImage.loadUrl(ad.data.largeImageUrl ?: "")

                // CTA button
                styleCtaButton(cta.velocityAdCtaButton, cta.velocityAdCtaContainer, theme)
                cta.velocityAdCtaButton.text = ad.data.callToAction

                // Collapse/expand bar
                bindCollapseBar(context, binding, adView, ad, theme)

                // This runs after bindCollapseBar, so the collapse state has already been applied
                // when the animation starts.
                playEntryAnimation(adView, ad, binding)
            }

            // After logging, execution falls through to the impression tracking below, so an
            // unbound view can still receive a monitor.
            null -> AdLogger.logNativeAd(
                "bind: VelocityNativeAdView for adId=${ad.data.adId} has no templateBinding — " +
                        "the view was not created via VelocityNativeAdView.create(). Skipping bind."
            )
        }

        // ── Impression tracking ──────────────────────────────────────────────
        // Stop any previous monitor, then install a fresh one unless there is nothing to track.
        adView.stopImpressionMonitor()
        // The old monitor is stopped whatever happens next, so a rebind never leaves two monitors
        // watching one view. A null tracker or an impression that has already fired leaves the
        // view with no monitor at all.
        if (tracker == null) {
            AdLogger.info("", "setupImpressionTracking: tracker is null — skipping monitor installation")
        } else if (tracker.impressionTracked.get()) {
            AdLogger.info("", "setupImpressionTracking: impression already fired — skipping monitor installation")
        } else {
            // The monitor fires through the tracker captured here, so an impression is always
            // attributed to the tracker of the latest bind.
            val monitor = ImpressionMonitor(
                view = adView,
                visibilityRatio = visibilityRatioProvider,
                onImpressionFired = { tracker.trackImpression() }
            )
            // The monitor is stored on the view so that the stopImpressionMonitor call on the next
            // bind can find and stop it.
            adView.impressionMonitor = monitor
            monitor.start()
        }

    }

    // ── Entry animation ───────────────────────────────────────────────────────

    /**
     * Plays a sequenced entry animation (brand block → body → pre-CTA views → CTA) for the
     * given binding if the `entryAnimationEnabled` flag is on and this ad has not been
     * animated before.
     */
    private fun playEntryAnimation(
        adView: VelocityNativeAdView,
        nativeAd: VelocityNativeAd,
        binding: ViewBinding
    ) {
        // Flag check — no-op when entryAnimationEnabled is off in the ads config.
        val entryAnimationEnabled = nativeAd.adsConfig.isFeatureEnabled("entryAnimationEnabled")
        // The flag is read from the ad's own config, so different ads bound into the same view can
        // differ in whether they animate.
        if (!entryAnimationEnabled) return

        // Session dedup — no-op if this ad already played its entry animation.
        if (nativeAd.hasPlayedEntryAnimation) return

        // Collect views and text pairs per-template.
        val views: AnimationViews = when (binding) {
            is VelocityAdSmallBinding -> {
                // Only the icon is conditional in the small brand row. The name, separator and
                // sponsored label are always faded, in this order.
                val h = mutableListOf<View>()
                if (binding.velocityAdBrandIcon.visibility == View.VISIBLE) h.add(binding.velocityAdBrandIcon)
                h.add(binding.velocityAdBrandName)
                h.add(binding.velocityAdBrandSeparator)
                h.add(binding.velocityAdSponsoredLabel)

                val b = mutableListOf<Pair<TextView, String>>()
                if (binding.velocityAdDescription.visibility == View.VISIBLE) {
                    b.add(binding.velocityAdDescription to binding.velocityAdDescription.text.toString())
                }

                // The CTA container takes precedence over the chevron, which mirrors the mutual
                // exclusion set in bindAd. If neither is visible, the animation has no final CTA
                // step.
                val ctaView: View? = when {
                    binding.velocityAdCtaContainer.visibility == View.VISIBLE -> binding.velocityAdCtaContainer
                    binding.velocityAdChevron.visibility == View.VISIBLE -> binding.velocityAdChevron
                    else -> null
                }

                AnimationViews(headerViews = h, bodyTextViews = b, ctaView = ctaView)
            }

            is VelocityAdMediumBinding -> {
                val header = binding.velocityAdHeader
                val h = mutableListOf<View>()
                if (header.velocityAdBrandIcon.visibility == View.VISIBLE) h.add(header.velocityAdBrandIcon)
                if (header.velocityAdSquareImage.visibility == View.VISIBLE) h.add(header.velocityAdSquareImage)
                h.add(header.velocityAdBrandName)
                h.add(header.velocityAdTitle)

                // Active description is whichever view is visible (M2 → inner, others → outer)
                val b = mutableListOf<Pair<TextView, String>>()
                // Only one of these two checks can pass after a medium bind, so the body list
                // holds a single pair. The captured text is the description just set, which the
                // animator receives as the original text.
                if (binding.velocityAdDescription.visibility == View.VISIBLE) {
                    b.add(binding.velocityAdDescription to binding.velocityAdDescription.text.toString())
                }
                if (header.velocityAdDescriptionInner.visibility == View.VISIBLE) {
                    b.add(header.velocityAdDescriptionInner to header.velocityAdDescriptionInner.text.toString())
                }

                AnimationViews(
                    headerViews = h,
                    bodyTextViews = b,
                    ctaView = binding.velocityAdCta.velocityAdCtaContainer.takeIf { it.visibility == View.VISIBLE }
                )
            }

            is VelocityAdLargeBinding -> {
                val header = binding.velocityAdHeader
                val h = mutableListOf<View>()
                if (header.velocityAdBrandIcon.visibility == View.VISIBLE) h.add(header.velocityAdBrandIcon)
                h.add(header.velocityAdBrandName)
                h.add(header.velocityAdTitle)

                // The large description is never hidden by bindAd, so it is always animated
                // without a visibility check.
                val bodyPair: Pair<TextView, String> =
                    binding.velocityAdDescription to binding.velocityAdDescription.text.toString()

                // The hero image is the only pre-CTA view, and only the large layout fills this
                // phase. The other templates leave the default empty list.
                val preCTA: List<View> = if (binding.velocityAdHeroImage.visibility == View.VISIBLE) {
                    listOf(binding.velocityAdHeroImage)
                } else {
                    emptyList()
                }

                AnimationViews(
                    headerViews = h,
                    bodyTextViews = listOf(bodyPair),
                    preCTAViews = preCTA,
                    ctaView = binding.velocityAdCta.velocityAdCtaContainer.takeIf { it.visibility == View.VISIBLE }
                )
            }

            else -> return
        }

        // Initialize all animated views to their pre-animation state.
        views.headerViews.forEach { it.alpha = 0f }
        // Every view the animator will reveal starts fully transparent, so nothing flashes in its
        // final state before its phase begins.
        views.bodyTextViews.forEach { (tv, _) -> tv.alpha = 0f }
        views.preCTAViews.forEach { it.alpha = 0f }
        views.ctaView?.alpha = 0f

        // EntryAnimatorReleaser receives the view, so that the view, not this binder, handles
        // clean-up when the sequence completes.
        val animator = AdEntryAnimator(
            headerViews = views.headerViews,
            bodyTextViews = views.bodyTextViews,
            preCTAViews = views.preCTAViews,
            ctaView = views.ctaView,
            onComplete = EntryAnimatorReleaser(adView)
        )

        // Mark played before starting animation so session-level dedup blocks any re-entrant call.
        nativeAd.hasPlayedEntryAnimation = true
        // The animator is stored so that the cancel at the top of the next bindAd can stop it if
        // the view is rebound mid-animation.
        adView.entryAnimator = animator
        animator.start()
    }

    /**
     * Bind the Large card's collapse/expand affordance.
     */
    private fun bindCollapseBar(
        context: Context,
        binding: VelocityAdLargeBinding,
        adView: VelocityNativeAdView,
        nativeAd: VelocityNativeAd,
        theme: AppTheme
    ) {
        // This is called only from the large branch, and it restyles every child of the collapse
        // bar on each bind.
        val collapseBar = binding.velocityAdCollapseBar

        // See more text — description typography, weight 500
        collapseBar.velocityCollapseSeeMoreText.apply {
            applyTextStyle(theme.typography.description)
            // This must follow applyTextStyle, because it derives a weight-500, non-italic face
            // from the typeface that applyTextStyle just set. Reversing the order would let the
            // style's typeface overwrite the weight.
            typeface = TypefaceCompat.create(context, this.typeface, 500, false)
            setTextColor(theme.colors.descriptionText)

            // An empty seeMoreText is treated like a null one, so the packaged string resource is
            // used in both cases.
            text = nativeAd.nativeAdExtended.seeMoreText?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.velocity_see_more)
        }

        // Chevron — tinted with brand text color
        collapseBar.velocityCollapseChevron.apply {
            imageTintList = ColorStateList.valueOf(theme.colors.brandText)
        }

        // Gradient overlay — a PaintDrawable whose shader is built by GradientShaderFactory.
        val gradientDrawable = PaintDrawable().apply {
            shape = RectShape()
            // PaintDrawable asks its shader factory for a new shader whenever its bounds change,
            // so the gradient is rebuilt to fit the bar's size and starts from the card background
            // colour.
            shaderFactory = GradientShaderFactory(theme.colors.cardBackground)
        }
        collapseBar.velocityCollapseGradient.background = gradientDrawable

        // Tap to expand
        collapseBar.root.setOnClickListener { view -> onExpandClick(adView, view) }

        // Clear listeners registered by a previous bind, then persist collapse changes onto the ad.
        adView.clearCollapseStateListeners()
        // Because the listeners are cleared first, exactly one listener added by this binder
        // writes collapse changes back to the current ad. The ad's stored isCollapsed flag then
        // decides whether the view is reset to the collapsed or the expanded state.
        adView.addOnCollapseStateChangedListener(CollapsedSetter(nativeAd))

        // Apply the ad's persisted collapse state.
        if (nativeAd.isCollapsed) adView.resetToCollapsed() else adView.resetToExpanded()
    }

    /**
     * Expands the Large card when its collapse bar is tapped.
     */
    private fun onExpandClick(adView: VelocityNativeAdView, view: View) {
        // Tapping the bar delegates to the view's own expand path. The tapped view itself is not
        // used.
        adView.expandFromCollapseBar()
    }

    // ── Styling helpers ───────────────────────────────────────────────────────

    /**
     * Gives the CTA container a rounded, bordered background and styles the button text.
     */
    private fun styleCtaButton(button: TextView, container: View, theme: AppTheme) {
        // The background is built from fresh values on every call, so the theme colours of one
        // bind never carry over to the next.
        val context = container.context
        val background = theme.colors.ctaBackground
        val border = theme.colors.ctaBorder
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The corner radius is 8dp and the stroke is 1dp, both truncated to whole pixels. At
            // density 2.625 that gives 21px and 2px.
            cornerRadius = dpToPx(context, 8f).toFloat()
            setColor(background)
            setStroke(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics).toInt(),
                border
            )
        }
        container.background = drawable
        // The button is a TextView placed inside the container. The container receives the
        // bordered background, and the button receives only the text style and colour.
        button.applyTextStyle(theme.typography.cta)
        button.setTextColor(theme.colors.ctaText)
    }

    /**
     * Frames the brand icon with a rounded border and loads [url] into it when it is not empty.
     */
    private fun loadBrandImage(view: ImageView, url: String, colors: AdPalette, context: Context) {
        // The 1dp border is truncated to whole pixels. For example, at density 1.5 it is 1px and
        // at density 3 it is 3px.
        val strokePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics
        ).toInt()
        // The radius is truncated to whole pixels before it is used as a float, so the stroke
        // drawable, the outline clip and the Coil transformation all use the same value, for
        // example 21f at density 2.625.
        val radiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
        ).toInt().toFloat()
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radiusPx
            setStroke(strokePx, colors.brandIconBorder)
        }
        view.background = bg
        view.clipToOutline = true
        view.outlineProvider = RoundedOutlineProvider(radiusPx)
        // An empty URL skips the request entirely, so the view shows only its bordered background
        // and any image it already held.
        if (url.isNotEmpty()) {
            val loader = Coil.imageLoader(view.context)
            val builder = ImageRequest.Builder(view.context).data(url).target(view)
            // The bitmap corners are rounded by Coil as well as clipped by the outline, using the
            // same radius, so the image and its border line up.
            builder.transformations(RoundedCornersTransformation(radiusPx))
            loader.enqueue(builder.build())
        }
    }

    /**
     * Styles a badge container with a rounded background and applies the badge text style.
     */
    private fun View.applyBadgeStyle(badgeText: TextView, colors: AdPalette, textStyle: TypefaceSpec) {
        // The context is captured before entering apply, because inside the GradientDrawable block
        // an unqualified name would resolve against the drawable rather than this view.
        val badgeContext = context
        val badgeColor = colors.sponsoredBadgeBackground
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The badge uses a 6dp radius, smaller than the 8dp used for the CTA and images. For
            // example, at density 3 it is 18px.
            cornerRadius = dpToPx(badgeContext, 6f).toFloat()
            setColor(badgeColor)
        }
        background = bg
        badgeText.applyTextStyle(textStyle)
        badgeText.setTextColor(colors.sponsoredBadgeText)
    }

    /** Loads [url] into this image view with Coil. */
    private fun ImageView.loadUrl(url: String) {
        // The request uses Coil's shared loader with no transformation. Any rounding comes from
        // the view's own outline clip.
        Coil.imageLoader(context).enqueue(
            ImageRequest.Builder(context).data(url).target(this).build()
        )
    }

    /** Applies typeface (if any), text size in sp and, when positive, line height in sp. */
    private fun TextView.applyTextStyle(style: TypefaceSpec) {
        // A null typeface leaves the TextView's current face in place, so a style without a font
        // keeps the layout's default or the face from a previous bind.
        style.typeface?.let { typeface = it }
        // The text size is always applied, in sp, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize)
        val lineHeight = style.lineHeight
        // A line height of zero or less counts as unset and leaves the existing spacing alone.
        // Otherwise the sp value becomes whole pixels: 20sp with a scaled density of 3 gives 60px.
        if (lineHeight > 0f) {
            TextViewCompat.setLineHeight(
                this,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, lineHeight, resources.displayMetrics).toInt()
            )
        }
    }

    /**
     * The conversion truncates toward zero rather than rounding. For example, 8dp at density 2.75
     * is 22.0, giving 22px, and 1dp at density 0.75 becomes 0.
     */
    internal fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * Hidden views use GONE, not INVISIBLE, so they take no space in the layout. The entry
     * animation tests for VISIBLE, so it skips them.
     */
    private fun View.setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Views animated by the entry animation, grouped by animation phase.
     */
    data class AnimationViews(
        val headerViews: List<View>,
        val bodyTextViews: List<Pair<TextView, String>>,
        val preCTAViews: List<View> = emptyList(),
        val ctaView: View?
    )
}
