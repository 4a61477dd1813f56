package preference

import android.content.SharedPreferences

/** An Int value kept under [key] in [sp]; [default] while none is kept. */
class IntPreference(private val key: String, private val sp: SharedPreferences, private val default: Int) {
    fun get(): Int = sp.getInt(key, default)

    fun set(value: Int) {
        sp.edit().putInt(key, value).apply()
    }
}
