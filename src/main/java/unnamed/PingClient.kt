/*
 * The process-wide client that PingHolder holds for tracking pings; the pings themselves go
 * through OkHttpClientProvider's shared client.
 */
package unnamed

class PingClient
