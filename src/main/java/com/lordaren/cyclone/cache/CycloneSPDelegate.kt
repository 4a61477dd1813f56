/*
 * Backs a Kotlin property with a single key in the Cyclone preferences. The key comes from the
 * constructor's name, not from the property, so delegates given the same name share one stored
 * value. Each delegate opens its preference handle lazily, once.
 */
package com.lordaren.cyclone.cache

import android.annotation.SuppressLint
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 *  以Cyclone的SP存取属性值的委托，支持Long、String、Int、Boolean
 */
internal class CycloneSPDelegate<T>(private val name: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    private val prefs by lazy { CycloneSP.getPrefs() }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readValue(key: String, default: T): T {
        val prefs = this.prefs
        // The branch follows the default's runtime type: a default of 0L reads through getLong,
        // while a null default matches no branch and throws.
        val res: Any = when (default) {
            is Long -> prefs.getLong(key, default)
            is String -> prefs.getString(key, default)
            is Int -> prefs.getInt(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> throw IllegalArgumentException("This type can not be saved into Preferences")
        }
        return res as T
    }


    @SuppressLint("ApplySharedPref")
    private fun <U> writeValue(key: String, value: U) {
        val prefs = this.prefs

        // This dispatches on the assigned value's type, so assigning null throws instead of
        // removing the key.
        when (value) {
            is Long -> prefs.putLong(key, value)
            is String -> prefs.putString(key, value)
            is Int -> prefs.putInt(key, value)
            is Boolean -> prefs.putBoolean(key, value)
            else -> throw IllegalArgumentException("This type can not be saved into Preferences")
        }

    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = readValue(name, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = writeValue(name, value)

}
