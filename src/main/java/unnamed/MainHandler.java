/*
 * Holds one Handler bound to the main Looper, so anything posted to it runs on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    public static final Handler handler;

    static {
        handler = new Handler(Looper.getMainLooper());
    }

    private MainHandler() {
    }
}
