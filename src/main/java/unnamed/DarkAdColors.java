/*
 * Gives each ad colour role a long value from AdPalette.alternatePalette, set once when the class
 * initializes. Roles share slots: surface and headerSurface both use surface, titleText, brandText
 * and descriptionText all use primary, badgeText uses accent, highlight uses tertiary, and divider
 * and border both use outline.
 */
package unnamed;

public final class DarkAdColors {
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
        background = AdPalette.alternatePalette.background;
        surface = AdPalette.alternatePalette.surface;
        headerSurface = AdPalette.alternatePalette.surface;
        titleText = AdPalette.alternatePalette.primary;
        brandText = AdPalette.alternatePalette.primary;
        badgeText = AdPalette.alternatePalette.accent;
        descriptionText = AdPalette.alternatePalette.primary;
        secondaryText = AdPalette.alternatePalette.secondary;
        // The call-to-action background and text come from container and onContainer, so the
        // button's fill and its label stay on paired palette slots.
        ctaBackground = AdPalette.alternatePalette.container;
        ctaText = AdPalette.alternatePalette.onContainer;
        highlight = AdPalette.alternatePalette.tertiary;
        divider = AdPalette.alternatePalette.outline;
        border = AdPalette.alternatePalette.outline;
    }

    private DarkAdColors() {
    }
}
