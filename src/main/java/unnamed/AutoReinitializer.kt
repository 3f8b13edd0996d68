/*
 * Each run calls TokenProvider.fetch with this context and the label "auto-reinit".
 */
package unnamed

import android.content.Context

internal class AutoReinitializer(private val context: Context) {
    suspend fun run() {
        TokenProvider.fetch(context, "auto-reinit")
    }
}
