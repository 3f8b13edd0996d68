/*
 * XML rendering of native ads under Robolectric: template variants, light/dark colours, entry
 * animation, collapse/expand of the large card, and registerViewForInteraction on an app's own views.
 */
package io.meltavan.sdk.ads.nativead

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.descendants
import io.meltavan.sdk.ads.theme.ad.config.AdViewConfiguration
import io.meltavan.sdk.listeners.VelocityNativeAdListener
import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.NativeAd
import io.meltavan.sdk.models.VelocityNativeAd
import io.meltavan.sdk.models.VelocityNativeAdViewRequest
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.AdColorDefaults
import unnamed.AdTemplate
import unnamed.AdsConfig
import unnamed.NativeAdExtended
import unnamed.ThemeResolver

/** Counts the listener callbacks of one ad. */
internal class CountingListener : VelocityNativeAdListener {
    var impressions = 0
    var clicks = 0
    override fun onAdLoaded(nativeAd: VelocityNativeAd) {}
    override fun onAdFailedToLoad(nativeAd: VelocityNativeAd, error: MeltaVanError) {}
    override fun onAdImpression(nativeAd: VelocityNativeAd) { impressions++ }
    override fun onAdClicked(nativeAd: VelocityNativeAd) { clicks++ }
}

/** A loaded ad built in place: no network, URLs point at a refused local port or are empty. */
internal fun testAd(
    size: VelocityNativeAdViewSize,
    template: AdTemplate,
    listener: VelocityNativeAdListener = CountingListener(),
    config: AdViewConfiguration = AdViewConfiguration(darkTheme = false),
    description: String = "Ad description."
): VelocityNativeAd {
    // The ad is built from a request alone, and its loaded content is set directly below. No init
    // or network load is involved.
    val ad = VelocityNativeAd(VelocityNativeAdViewRequest.Builder(size).withAdViewConfiguration(config).build())
    ad.nativeAdExtended = NativeAdExtended(
        NativeAd(
            adId = "ad-1", title = "Ad title", description = description, callToAction = "Install",
            advertiserName = "Brand", sponsoredLabel = "Sponsored", badgeLabel = "Ad", advertiserIconUrl = "",
            clickUrl = "http://127.0.0.1:1/click", impressionUrl = ""
        ),
        id = "auction-1",
        template = template
    )
    // The listener is set directly because loadAd, which would normally take it, is never called.
    ad.listener = listener
    return ad
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NativeAdRenderingTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * createAdView returns a nullable view. The !! makes a missing view fail the test.
     */
    private fun render(ad: VelocityNativeAd): VelocityNativeAdView = ad.createAdView(activity)!!

    /**
     * Advances the main looper's clock by ms and runs whatever falls due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    private fun View.isVisible() = visibility == View.VISIBLE

    @Test
    fun smallVariantsShowTheirViews() {
        // S1 shows brand, description, icon and chevron, and hides the CTA.
        val s1 = (render(testAd(VelocityNativeAdViewSize.S, AdTemplate.S1)).templateBinding as VelocityNativeAdView.TemplateBinding.SmallBinding).inner
        assertEquals("Brand", s1.velocityAdBrandName.text.toString())
        assertEquals("Ad description.", s1.velocityAdDescription.text.toString())
        assertTrue(s1.velocityAdBrandIcon.isVisible() && s1.velocityAdChevron.isVisible())
        assertTrue(!s1.velocityAdCtaContainer.isVisible())

        // S5 shows only the CTA and hides the icon, description and chevron.
        val s5 = (render(testAd(VelocityNativeAdViewSize.S, AdTemplate.S5)).templateBinding as VelocityNativeAdView.TemplateBinding.SmallBinding).inner
        assertEquals("Install", s5.velocityAdCtaButton.text.toString())
        assertTrue(s5.velocityAdCtaContainer.isVisible())
        assertTrue(!s5.velocityAdBrandIcon.isVisible() && !s5.velocityAdDescription.isVisible() && !s5.velocityAdChevron.isVisible())
    }

    @Test
    fun mediumAndLargeVariantsShowTheirViews() {
        // M1 puts the description below the header and hides the header's inner copy. It shows the
        // brand icon, not the square image.
        val m1 = (render(testAd(VelocityNativeAdViewSize.M, AdTemplate.M1)).templateBinding as VelocityNativeAdView.TemplateBinding.MediumBinding).inner
        assertEquals("Ad title", m1.velocityAdHeader.velocityAdTitle.text.toString())
        assertTrue(m1.velocityAdDescription.isVisible() && !m1.velocityAdHeader.velocityAdDescriptionInner.isVisible())
        assertTrue(m1.velocityAdHeader.velocityAdBrandIcon.isVisible() && !m1.velocityAdHeader.velocityAdSquareImage.isVisible())

        // M2 is the mirror image of M1: the description moves into the header, and the square
        // image replaces the brand icon.
        val m2 = (render(testAd(VelocityNativeAdViewSize.M, AdTemplate.M2)).templateBinding as VelocityNativeAdView.TemplateBinding.MediumBinding).inner
        assertEquals("Ad description.", m2.velocityAdHeader.velocityAdDescriptionInner.text.toString())
        assertTrue(!m2.velocityAdDescription.isVisible() && m2.velocityAdHeader.velocityAdSquareImage.isVisible())
        assertTrue(!m2.velocityAdHeader.velocityAdBrandIcon.isVisible())

        // Both large variants are rendered so the brand-icon difference can be checked side by
        // side. L1 shows the icon, L2 does not.
        val l1 = (render(testAd(VelocityNativeAdViewSize.L, AdTemplate.L1)).templateBinding as VelocityNativeAdView.TemplateBinding.LargeBinding).inner
        val l2 = (render(testAd(VelocityNativeAdViewSize.L, AdTemplate.L2)).templateBinding as VelocityNativeAdView.TemplateBinding.LargeBinding).inner
        assertTrue(l1.velocityAdHeader.velocityAdBrandIcon.isVisible() && !l2.velocityAdHeader.velocityAdBrandIcon.isVisible())
        assertEquals("Install", l2.velocityAdCta.velocityAdCtaButton.text.toString())
        assertEquals("Ad description.", l2.velocityAdDescription.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mediumAndLargeCardsShowEveryTextWhole() {
        val description = "Up to 40% off flights and hotels worldwide."
        for ((size, template) in listOf(VelocityNativeAdViewSize.M to AdTemplate.M1, VelocityNativeAdViewSize.M to AdTemplate.M2,
            VelocityNativeAdViewSize.L to AdTemplate.L1, VelocityNativeAdViewSize.L to AdTemplate.L2)) {
            val view = render(testAd(size, template, description = description))
            // Placing the card in an activity's content makes it measure and lay out. Without
            // that, heights and visible rects would all be zero.
            activity.setContentView(android.widget.FrameLayout(activity).apply { addView(view) })
            idle()
            // isShown keeps only TextViews that are visible up to the root. Each of the four
            // variants must show exactly five.
            val texts = view.descendants.filterIsInstance<TextView>().filter { it.isShown }.toList()
            assertEquals(5, texts.size)
            for (text in texts) {
                val shown = Rect()
                text.getGlobalVisibleRect(shown)
                // needed is the laid-out text height plus the top and bottom padding. The text is
                // whole only if its visible rect equals its full height and the view is at least
                // that tall.
                val needed = text.layout.height + text.totalPaddingTop + text.totalPaddingBottom
                assertTrue("$template '${text.text}'", shown.height() == text.height && text.height >= needed)
            }
        }
    }

    @Test
    fun darkAndLightSchemesColourTheCard() {
        for (dark in listOf(false, true)) {
            val view = render(testAd(VelocityNativeAdViewSize.M, AdTemplate.M1, config = AdViewConfiguration(darkTheme = dark)))
            // Each scheme's expected colour comes from the same defaults the card uses. The last
            // assertion ensures the two schemes actually differ.
            val expected = ThemeResolver.toArgb(AdColorDefaults.defaultColors(dark).cardBackground)
            assertEquals(expected, view.cardBackgroundColor.defaultColor)
        }
        assertTrue(AdColorDefaults.defaultColors(true) != AdColorDefaults.defaultColors(false))
    }

    @Test
    fun entryAnimationEndsWithFullText() {
        val ad = testAd(VelocityNativeAdViewSize.M, AdTemplate.M1)
        // The enabled flag makes the card start with its title at alpha 0, before any looper time
        // passes.
        ad.adsConfig = AdsConfig(mapOf("entryAnimationEnabled" to true))
        val binding = (render(ad).templateBinding as VelocityNativeAdView.TemplateBinding.MediumBinding).inner
        assertEquals(0f, binding.velocityAdHeader.velocityAdTitle.alpha)
        // Ten seconds of looper time is enough for every entry animation to finish. Title and CTA
        // must then be fully opaque, and the description text must be complete.
        idle(10_000)
        assertEquals(1f, binding.velocityAdHeader.velocityAdTitle.alpha)
        assertEquals(1f, binding.velocityAdCta.velocityAdCtaContainer.alpha)
        assertEquals("Ad description.", binding.velocityAdDescription.text.toString())
    }

    @Test
    fun largeCollapsesAndExpandsFromTheBar() {
        val ad = testAd(VelocityNativeAdViewSize.L, AdTemplate.L1)
        val view = render(ad)
        activity.setContentView(view)
        idle()
        val heard = mutableListOf<Boolean>()
        // Records each collapse-state change as it is heard: true for collapsed, false for
        // expanded.
        view.addOnCollapseStateChangedListener { heard.add(it) }
        val bar = (view.templateBinding as VelocityNativeAdView.TemplateBinding.LargeBinding).inner.velocityAdCollapseBar

        // After 200 ms the height must equal the collapsed height in pixels, the bar must show
        // "See more", and exactly one change must have been heard.
        ad.collapse()
        idle(200)
        assertEquals(view.dpToPx(VelocityNativeAdViewSize.LARGE_COLLAPSED_HEIGHT_DP), view.layoutParams.height)
        assertTrue(bar.root.isVisible())
        assertEquals("See more", bar.velocityCollapseSeeMoreText.text.toString())
        assertEquals(listOf(true), heard)

        // The bar's click reports the change at once, before any idle. The height reaches the
        // expanded value only after the animation time passes.
        bar.root.performClick()
        assertEquals(listOf(true, false), heard)
        idle(200)
        assertEquals(view.dpToPx(VelocityNativeAdViewSize.LARGE_EXPANDED_HEIGHT_DP), view.layoutParams.height)
        assertTrue(!bar.root.isVisible())
    }

    @Test
    fun collapseIsIgnoredOnMedium() {
        val ad = testAd(VelocityNativeAdViewSize.M, AdTemplate.M1)
        val view = render(ad)
        val heard = mutableListOf<Boolean>()
        view.addOnCollapseStateChangedListener { heard.add(it) }
        val height = view.layoutParams.height
        // Both the ad's collapse and the view's collapse are tried. On a medium card neither
        // notifies listeners or changes the height.
        ad.collapse()
        view.collapse()
        idle(200)
        assertEquals(emptyList<Boolean>(), heard)
        assertEquals(height, view.layoutParams.height)
    }

    @Test
    fun registeredCustomViewTracksImpressionAndClicks() {
        val listener = CountingListener()
        val ad = testAd(VelocityNativeAdViewSize.M, AdTemplate.M1, listener)
        val root = android.widget.FrameLayout(activity)
        val button = android.widget.Button(activity)
        root.addView(button)
        activity.setContentView(root)
        // The app's own root is registered, with the button as its only clickable view. One second
        // of looper time then lets the impression be counted.
        ad.registerViewForInteraction(root, listOf(button))
        idle(1_000)
        assertEquals(1, listener.impressions)
        button.performClick()
        assertEquals(1, listener.clicks)
        // After unregistering, the button no longer reports clicks, so the count stays at 1.
        ad.unregisterViewForInteraction()
        button.performClick()
        assertEquals(1, listener.clicks)
    }
}
