/*
 * Calls UserAgentProvider's shared userAgentTask with this context and returns its result.
 */
package unnamed

import android.content.Context

class UserAgentInitTask(private val context: Context) {

    suspend fun run() = UserAgentProvider.userAgentTask.invoke(context)
}
