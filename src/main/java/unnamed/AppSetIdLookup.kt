/*
 * Returns the App Set ID by getting a Play services AppSet client and suspending until its task
 * completes. A failed task surfaces as an exception from await, and the ID is fetched only when
 * lookup is called.
 */
package unnamed

import android.content.Context
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.tasks.await

/**
 * A utility class responsible for retrieving the App Set ID asynchronously using
 * the Google Play AppSet API.
 *
 * @property context The context used to obtain the AppSet client.
 */
internal class AppSetIdLookup(private val context: Context) {
    /**
     * Asynchronously fetches the App Set ID from the Google Play Services AppSet API.
     *
     * @return The App Set ID as a String.
     * @throws Exception If the AppSet client fails to retrieve the ID.
     */
    suspend fun lookup(): String {
        val client = AppSet.getClient(context)
        val idInfo = client.appSetIdInfo.await()
        return idInfo.id
    }
}
