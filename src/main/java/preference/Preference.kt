package preference

import android.content.SharedPreferences

/** A Long value kept under [key] in [sp]; [default] while none is kept. */
open class Preference(private val key: String, private val sp: SharedPreferences, private val default: Long) {
    fun get(): Long = sp.getLong(key, default)

    fun set(value: Long) {
        sp.edit().putLong(key, value).apply()
    }
}
