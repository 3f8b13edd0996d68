/*
 * The SDK's own RemoteConfig listener, through which debugMode adds or removes the debug writer.
 */
package unnamed

class SdkRemoteConfigListener : RemoteConfigListener {
    override var writer: LogWriter? = null
}
