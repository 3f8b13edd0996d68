/*
 * Two volatile Boolean flags that stay null until assigned elsewhere.
 */
package unnamed;

public final class FlagHolder {
    public static volatile Boolean enabled;
    public static volatile Boolean debuggable;

    static {
        new FlagHolder();
    }

    private FlagHolder() {
    }
}
