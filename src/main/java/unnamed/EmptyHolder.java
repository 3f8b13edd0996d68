/*
 * Stateless singleton; its one INSTANCE is created when the class initializes.
 */
package unnamed;

public final class EmptyHolder {
    public static final EmptyHolder INSTANCE;

    static {
        INSTANCE = new EmptyHolder();
    }

    private EmptyHolder() {
    }
}
