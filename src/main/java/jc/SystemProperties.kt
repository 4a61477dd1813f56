package jc

/**
 * Reads Android system properties (android.os.SystemProperties, reached by reflection).
 */
object SystemProperties {

    private val getMethod by lazy {
        try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
        } catch (t: Throwable) {
            null
        }
    }

    /** The property's value, or null when it is unset, empty or cannot be read. */
    operator fun get(key: String): String? {
        return try {
            (getMethod?.invoke(null, key) as? String)?.takeIf { it.isNotEmpty() }
        } catch (t: Throwable) {
            null
        }
    }
}
