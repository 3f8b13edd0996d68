/*
 * Maps each ad text role to a style taken from AdTheme.typography when the class initializes.
 * Title gets title; description, cta and sponsored all reuse body; brandName and badge both reuse
 * label, so a change to one source style reaches every role tied to it.
 */
package unnamed;

import androidx.compose.ui.text.TextStyle;

public final class BodyTextStyles {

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

    private BodyTextStyles() {
    }
}
