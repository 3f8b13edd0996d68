/*
 * A startup or teardown step that needs only the application context.
 */
package unnamed

import android.content.Context

interface ContextInitializer {
    fun initialize(context: Context)
}
