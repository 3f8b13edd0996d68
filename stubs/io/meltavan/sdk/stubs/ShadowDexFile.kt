/*
 * Stand-in for the host's dex listing under Robolectric, where dalvik.system.DexFile can't read the
 * app's code: entries() lists the class names found on the JVM class path (its folders and jars).
 */
package io.meltavan.sdk.stubs

import dalvik.system.DexFile
import java.io.File
import java.util.Collections
import java.util.Enumeration
import java.util.zip.ZipFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(DexFile::class)
class ShadowDexFile {
    @Implementation
    protected fun __constructor__(fileName: String) = Unit

    @Implementation
    protected fun entries(): Enumeration<String> = Collections.enumeration(classNames)

    companion object {
        private val classNames: List<String> by lazy {
            System.getProperty("java.class.path").split(File.pathSeparator).map(::File).flatMap { entry ->
                when {
                    entry.isDirectory -> entry.walk().filter { it.extension == "class" }
                        .map { it.relativeTo(entry).path }.toList()
                    entry.isFile && entry.extension == "jar" -> ZipFile(entry).use { zip ->
                        zip.entries().asSequence().map { it.name }.filter { it.endsWith(".class") }.toList()
                    }
                    else -> emptyList()
                }
            }.map { it.removeSuffix(".class").replace('/', '.').replace(File.separatorChar, '.') }
        }
    }
}
