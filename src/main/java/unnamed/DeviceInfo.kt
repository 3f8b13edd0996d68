/*
 * The device identifier that events carry: the App Set id, once TokenProvider has looked it up.
 */
package unnamed

object DeviceInfo {
    @Volatile
    var deviceId: String? = null
}
