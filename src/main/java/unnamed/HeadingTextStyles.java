/*
 * Maps ad text roles to AdTheme.typography styles at class initialization, led by the heading
 * style: title and badge both use heading, brandName uses title, description uses label, cta uses
 * caption and sponsored uses footnote.
 */
package unnamed;

import androidx.compose.ui.text.TextStyle;

public final class HeadingTextStyles {

    public static final TextStyle title;

    public static final TextStyle description;

    public static final TextStyle brandName;

    public static final TextStyle badge;

    public static final TextStyle cta;

    public static final TextStyle sponsored;

    static {
        AdTypography typography = AdTheme.typography;
        TextStyle heading = typography.heading;
        title = heading;
        description = typography.label;
        brandName = typography.title;
        badge = heading;
        cta = typography.caption;
        sponsored = typography.footnote;
    }

    private HeadingTextStyles() {
    }
}
