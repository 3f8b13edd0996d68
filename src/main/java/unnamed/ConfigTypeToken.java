/*
 * Empty final subclass of Gson's TypeToken, declaring no type argument.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

public final class ConfigTypeToken extends TypeToken {
}
