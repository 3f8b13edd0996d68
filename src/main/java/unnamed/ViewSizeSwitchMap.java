/*
 * Builds a table indexed by VelocityNativeAdViewSize ordinal that gives S, M and L the case
 * numbers 1, 2 and 3; any other ordinal stays 0.
 */
package unnamed;

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize;

public abstract class ViewSizeSwitchMap {
    // Maps each VelocityNativeAdViewSize ordinal to its switch case
    public static final int[] $SwitchMap$io$meltavan$sdk$ads$nativead$VelocityNativeAdViewSize;

    static {
        int[] map = new int[VelocityNativeAdViewSize.values().length];
        // Each entry is guarded on its own, so a constant absent at run time only leaves its slot
        // 0 instead of failing class initialization.
        try {
            map[VelocityNativeAdViewSize.S.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[VelocityNativeAdViewSize.M.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[VelocityNativeAdViewSize.L.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$io$meltavan$sdk$ads$nativead$VelocityNativeAdViewSize = map;
    }
}
