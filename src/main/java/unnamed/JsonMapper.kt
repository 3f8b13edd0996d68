/*
 * The SDK's one shared Gson instance.
 */
package unnamed

import com.google.gson.Gson

object JsonMapper {
    val gson: Gson = Gson()
}
