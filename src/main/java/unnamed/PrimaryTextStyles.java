/*
 * Assigns each ad text role a style from AdTheme.typography, read once at class initialization:
 * title takes the title style, description, cta and sponsored share the body style, and brandName
 * and badge share the label style.
 */
package unnamed;

import androidx.compose.ui.text.TextStyle;

public final class PrimaryTextStyles {
    public static final TextStyle title;
    public static final TextStyle description;
    public static final TextStyle brandName;
    public static final TextStyle badge;
    public static final TextStyle cta;
    public static final TextStyle sponsored;

    static {
        AdTypography typography = AdTheme.typography;
        title = typography.title;
        TextStyle body = typography.body;
        description = body;
        TextStyle label = typography.label;
        brandName = label;
        badge = label;
        cta = body;
        sponsored = body;
    }

    private PrimaryTextStyles() {
    }
}
