/*
 * A RemoteConfig listener that owns at most one debug LogWriter while debugMode is on.
 */
package unnamed

interface LogSink {
    var writer: LogWriter?
}
