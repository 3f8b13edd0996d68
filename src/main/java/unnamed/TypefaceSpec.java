/*
 * Immutable holder pairing a Typeface, which may be null, with ascent and descent values fixed in
 * the constructor.
 */
package unnamed;

import android.graphics.Typeface;

import org.jetbrains.annotations.Nullable;

public final class TypefaceSpec {
    public final Typeface typeface;
    public final float ascent;
    public final float descent;

    public TypefaceSpec(@Nullable Typeface typeface, float ascent, float descent) {
        this.typeface = typeface;
        this.ascent = ascent;
        this.descent = descent;
    }
}
