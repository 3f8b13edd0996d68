/*
 * OkHttp interceptor used in debug mode: logs each request line and, through ResponseLogger, the
 * response it got.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class DebugInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        ApiLogger.logApiMessage("${chain.request().method} ${chain.request().url}")
        val response = chain.proceed(chain.request())
        ResponseLogger(response).invoke(ApiLogger)
        return response
    }
}
