/*
 * Whether remote debugMode is on; the HTTP client adds its logging interceptor while it is.
 */
package unnamed

object DebugSettings {
    @Volatile
    var debugEnabled: Boolean = false
}
