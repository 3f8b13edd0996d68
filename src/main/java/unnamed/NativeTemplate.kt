/*
 * The template size sent to the gateway and in events: S, M or L.
 */
package unnamed

enum class NativeTemplate { S, M, L }
