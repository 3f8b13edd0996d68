/*
 * A RemoteConfig listener that owns at most one debug LogWriter while debugMode is on.
 */
package unnamed

interface RemoteConfigListener {
    var writer: LogWriter?
}
