package jc

import org.json.JSONObject

/**
 * Reads optional values from JSON config objects.
 */
object JsonConfigLoader {

    /** The string at key, or default when the key is absent or null. */
    @JvmStatic
    fun optString(obj: JSONObject, key: String, default: String): String {
        if (!obj.has(key) || obj.isNull(key)) {
            return default
        }
        return obj.optString(key, default)
    }
}
