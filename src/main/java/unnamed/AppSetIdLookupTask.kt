/*
 * Runs AppSetIdLookup, throwing TimeoutCancellationException if it exceeds 100 milliseconds.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.withTimeout

class AppSetIdLookupTask(
    private val context: Context
) {

    suspend fun run() = withTimeout(100) { AppSetIdLookup(context).lookup() }
}
