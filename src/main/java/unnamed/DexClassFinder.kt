/*
 * Scans the class names listed in the dex file at the app's code path and returns the first one
 * that ends with a given suffix.
 */
package unnamed

import android.content.Context
import dalvik.system.DexFile

/**
 * Finds class names in the app's dex file.
 */
object DexClassFinder {

    /**
     * Returns the first class name in the app's dex file that ends with [className], or null if none does.
     */
    fun findClassName(context: Context, className: String): String? {
        val packageCodePath = context.packageCodePath
        val dexFile = DexFile(packageCodePath)
        val classNames = dexFile.entries().asSequence()

        // This is a plain suffix test, so "Foo" also matches "a.BarFoo".
        return classNames.firstOrNull { entry ->
            entry.endsWith(className)
        }.also { dexFile.close() }
    }
}
