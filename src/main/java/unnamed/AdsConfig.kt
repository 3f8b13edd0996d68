/*
 * Read-only config backed by a copy of the given map; keys it lacks return null.
 */
package unnamed

class AdsConfig(values: Map<String, Any> = emptyMap()) : BaseConfig("AdsConfig") {
    private val values = values.toMap()

    override fun getValue(key: String): Any? = values[key]

    companion object {
        val DEFAULT = AdsConfig()
    }
}
