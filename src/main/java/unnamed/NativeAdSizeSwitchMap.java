/*
 * Same table for VelocityNativeAdViewSize: index it by ordinal to get 1 for S, 2 for M and 3 for
 * L, or 0 for any other constant.
 */
package unnamed;

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize;

public abstract class NativeAdSizeSwitchMap {
    // Maps each VelocityNativeAdViewSize ordinal to its switch case
    public static final int[] $SwitchMap$io$meltavan$sdk$ads$nativead$VelocityNativeAdViewSize;

    static {
        // Sized from values().length so every current ordinal is a valid index.
        int[] map = new int[VelocityNativeAdViewSize.values().length];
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
