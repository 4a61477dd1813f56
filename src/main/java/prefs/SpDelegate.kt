package prefs

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Read-write property stored in the SharedPreferences file sp (private mode). The entry is named
 * key, or the property's name when key is null; reads go through getter with defaultValue, writes
 * through setter and are applied asynchronously.
 */
open class SpDelegate<T>(
    private val context: () -> Context,
    private val sp: String,
    private val key: String?,
    private val defaultValue: T,
    private val getter: (SharedPreferences, String, T) -> T,
    private val setter: (SharedPreferences.Editor, String, T) -> SharedPreferences.Editor
) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        context().getSharedPreferences(sp, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        getter(prefs, key ?: property.name, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        setter(prefs.edit(), key ?: property.name, value).apply()
    }
}
