package com.lordaren.fireeye.memory.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Small store of the memory monitor's saved records (peak level, custom data) in its own
 * shared-preferences file, so they survive a crash and can be reported on the next start.
 */
class SharedPrefUtils(context: Context?) {

    private val appContext: Context? = context?.applicationContext ?: context

    private fun prefs(context: Context?): SharedPreferences? {
        val ctx = context ?: appContext ?: return null
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getString(context: Context?, key: String): String? {
        return prefs(context)?.getString(key, null)
    }

    fun putString(context: Context?, key: String, value: String?) {
        prefs(context)?.edit()?.putString(key, value)?.apply()
    }

    companion object {
        private const val PREF_NAME = "fireeye_memory"
    }
}
