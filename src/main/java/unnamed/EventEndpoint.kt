/*
 * Where events go: the event collector's base URL and the HTTP client that posts to it.
 */
package unnamed

import okhttp3.OkHttpClient

class EventEndpoint(
    val baseUrl: String,
    val okHttpClient: OkHttpClient = OkHttpClientProvider.getClient()
)
