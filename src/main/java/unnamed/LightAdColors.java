/*
 * Gives each ad colour role a long value from AdPalette.secondaryPalette, read once at class
 * initialization, so callers read roles such as titleText rather than palette slots. Several roles
 * share one slot: surface and headerSurface both take surface, titleText, brandText and
 * descriptionText all take primary, and divider and border both take outline.
 */
package unnamed;

public final class LightAdColors {
    public static final long background;
    public static final long surface;
    public static final long headerSurface;
    public static final long titleText;
    public static final long brandText;
    public static final long badgeText;
    public static final long descriptionText;
    public static final long secondaryText;
    public static final long ctaBackground;
    public static final long ctaText;
    public static final long highlight;
    public static final long divider;
    public static final long border;

    static {
        background = AdPalette.secondaryPalette.background;
        surface = AdPalette.secondaryPalette.surface;
        headerSurface = AdPalette.secondaryPalette.surface;
        titleText = AdPalette.secondaryPalette.primary;
        brandText = AdPalette.secondaryPalette.primary;
        badgeText = AdPalette.secondaryPalette.accent;
        descriptionText = AdPalette.secondaryPalette.primary;
        secondaryText = AdPalette.secondaryPalette.secondary;
        // The call-to-action pair comes from container and onContainer, keeping button fill and
        // button text on matching palette slots.
        ctaBackground = AdPalette.secondaryPalette.container;
        ctaText = AdPalette.secondaryPalette.onContainer;
        highlight = AdPalette.secondaryPalette.tertiary;
        divider = AdPalette.secondaryPalette.outline;
        border = AdPalette.secondaryPalette.outline;
    }

    private LightAdColors() {
    }
}
