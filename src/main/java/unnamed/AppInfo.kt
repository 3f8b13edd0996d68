/*
 * Looks up the PackageInfo of the running app once, on first access, and caches it. Any failure in
 * the lookup gives null.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * Provides app information from the Android system.
 * 
 * @param context Used to look up the package manager and package name.
 */
class AppInfo(context: Context) {
    
    private val packageManager: PackageManager = context.packageManager
    private val appPackageName = context.packageName
    
    companion object {
        /** The app id that events carry: its package name, set at init. */
        @Volatile
        var appId: String? = null
    }

    /** The version name, or an empty string when the lookup failed. */
    val versionName: String get() = packageInfo?.versionName ?: ""
    
    /**
     * Gets the PackageInfo for the current app.
     * 
     * Uses lazy evaluation — PackageInfo is only fetched on first access.
     * Cached after first access for subsequent calls.
     */
    private val packageInfo: PackageInfo? by lazy {
        try {
            // API 33 (TIRAMISU) and later take the PackageInfoFlags overload, while older releases
            // use the deprecated int-flags call with flags 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    appPackageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(appPackageName, 0)
            }
        } catch (e: Exception) {
            AdLogger.warn("AppInfo", "Failed to get PackageInfo: ${e.message}")
            null
        }
    }
}
