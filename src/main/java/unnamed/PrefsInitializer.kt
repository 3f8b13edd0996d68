/*
 * Opens a private SharedPreferences file from the application context and stores it in
 * VelocityPrefs, which drops reads and writes until then.
 */
package unnamed

import android.content.Context

/**
 * Initializes the SDK's shared preferences from the application context.
 */
class PrefsInitializer : ContextInitializer {
    override fun initialize(context: Context) {
        VelocityPrefs.prefs = context.applicationContext
            .getSharedPreferences("io.meltavan.sdk.prefs", Context.MODE_PRIVATE)
    }
}
