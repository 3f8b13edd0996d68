/*
 * Reads consent strings from the app's default SharedPreferences. It returns a non-blank String or
 * null, and logs why a value was rejected.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Provides consent and privacy-related data.
 */
object ConsentDataProvider {
    /**
     * Every field is nullable, so a value that was never read can be kept as null.
     */
    data class ConsentData(
        val gdprApplies: Boolean?,
        val tcfConsentString: String?,
        val tcfAdditionalConsent: String?,
    )

    fun readStringPreference(context: Context, key: String, logName: String): String? {
        return try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // Use getAll() and type-check to differentiate missing key from wrong-type value.
            val rawValue = prefs.all[key]
            // For example, an Int stored under the key logs Integer and gives null, a value of
            // only spaces gives null, and "1" is returned as is.
            when {
                rawValue == null -> {
                    AdLogger.info("", "$logName not found in SharedPreferences")
                    null
                }
                rawValue is String -> {
                    if (rawValue.isNotBlank()) {
                        AdLogger.info("", "$logName found: $rawValue")
                        rawValue
                    } else {
                        AdLogger.info("", "$logName is empty or contains only whitespace")
                        null
                    }
                }
                else -> {
                    AdLogger.info("ConsentDataProvider", "$logName has invalid type: ${rawValue.javaClass.simpleName}, expected String")
                    null
                }
            }
        } catch (e: Exception) {
            // Any exception while opening or reading the preferences becomes null, so callers
            // never get a throw from this method.
            AdLogger.warn("ConsentDataProvider", "Failed to read $logName from SharedPreferences: ${e.message}")
            null
        }
    }
}
