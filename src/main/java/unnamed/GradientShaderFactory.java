/*
 * Supplies a ShapeDrawable with a shader built from one colour: each resize creates a vertical
 * LinearGradient spanning the drawable's current height.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.ColorInt;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final int color;

    public GradientShaderFactory(@ColorInt int color) {
        this.color = color;
    }

    // Vertical gradient from fully transparent at the top to the color itself at the bottom
    @Override
    public final Shader resize(int width, int height) {
        float bottom = (float) height;
        int rgb = color & 0x00FFFFFF;
        // Keeps the colour's RGB and sets alpha to 0xB3; the last two stops use color unchanged,
        // so its own alpha applies there. For height 300, alpha rises from 0 at y 0 to 0xB3 at y
        // 99 and reaches the full color at y 174, staying there to 300.
        int nearOpaqueRgb = (color & 0x00FFFFFF) | 0xB3000000;
        int[] colors = new int[]{rgb, nearOpaqueRgb, color, color};
        float[] stops = new float[]{0.0F, 0.33F, 0.58F, 1.0F};
        return new LinearGradient(0.0F, 0.0F, 0.0F, bottom, colors, stops, Shader.TileMode.CLAMP);
    }
}
