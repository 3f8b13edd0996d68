/*
 * Immutable holder pairing a Typeface, which may be null, with a text size and line height (sp)
 * fixed in the constructor.
 */
package unnamed;

import android.graphics.Typeface;

import org.jetbrains.annotations.Nullable;

public final class TypefaceSpec {
    public final Typeface typeface;
    public final float textSize;
    public final float lineHeight;

    public TypefaceSpec(@Nullable Typeface typeface, float textSize, float lineHeight) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.lineHeight = lineHeight;
    }
}
