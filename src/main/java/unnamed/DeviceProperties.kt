/*
 * Reads the platform version, the manufacturer and the default locale tag from the running device,
 * and returns "en-US" if the locale lookup throws.
 */
package unnamed

import android.os.Build
import java.util.Locale

object DeviceProperties {

    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    fun getManufacturer(): String = Build.MANUFACTURER

    /**
     * Returns the locale as an IETF BCP 47 language tag (e.g. "en-US", "fr-FR").
     */
    fun getLocaleTag(): String {
        return try {
            Locale.getDefault().toLanguageTag()
        } catch (_: Exception) {
            "en-US"
        }
    }
}
