/*
 * Typed reads over a key-value config; a missing or mistyped value gives the default. Numbers may
 * arrive as any Number type (Gson reads JSON numbers as Double).
 */
package unnamed

abstract class BaseConfig(val name: String) {
    abstract fun getValue(key: String): Any?

    fun getBoolean(key: String, default: Boolean = false): Boolean = getValue(key) as? Boolean ?: default

    fun getLong(key: String, default: Long): Long = (getValue(key) as? Number)?.toLong() ?: default

    fun isFeatureEnabled(key: String): Boolean = getBoolean(key)
}
