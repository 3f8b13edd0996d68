/*
 * Hands out one shared OkHttp client with 5s connect, 10s read and 5s write timeouts. The client
 * is cached alongside the debug flag it was built for and rebuilt when DebugSettings.debugEnabled
 * changes.
 */
package unnamed

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import okhttp3.OkHttpClient

/**
 * Provider for OkHttp client.
 */
internal object OkHttpClientProvider {
    data class CachedClient(
        val debugMode: Boolean,
        val client: OkHttpClient
    )

    val sharedRef = AtomicReference<Any?>(null)

    val clientCacheRef = AtomicReference<CachedClient?>(null)

    fun getClient(): OkHttpClient {
        val ref = clientCacheRef
        val debug = DebugSettings.debugEnabled
        val cached = ref.get()
        if (cached != null && cached.debugMode == debug) {
            return cached.client
        }
        val baseClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
        // Only allow debug interceptors when debug mode is enabled
        if (debug) {
            baseClient.addInterceptor(DebugInterceptor())
        }

        val newClient = baseClient.build()
        /**
         * Swaps in the new client only if the cache is unchanged; if another thread got there
         * first, this client is returned but not cached.
         */
        ref.compareAndSet(cached, CachedClient(debug, newClient))
        return newClient
    }
}
