/*
 * Logging interface keyed by tag; two of its methods also carry an integer code and a Throwable.
 */
package unnamed;

public interface Logger {
    void debug(String tag, String message);

    void error(String tag, String message, int code, Throwable error);

    void warn(String tag, String message, int code, Throwable error);

    void info(String tag, String message);
}
