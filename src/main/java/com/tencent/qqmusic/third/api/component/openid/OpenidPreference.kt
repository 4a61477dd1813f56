/*
 * Reads and writes long and string values in a private SharedPreferences file named by spname. The
 * companion object is built from SingletonHolderTwo with a context and that name. Writes go
 * through apply(), so they are saved in the background without blocking the caller.
 */
package com.tencent.qqmusic.third.api.component.openid

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.third.api.component.SingletonHolderTwo

class OpenidPreference(private val context: Context, spname: String) {
    private val preferences: SharedPreferences? = context.getSharedPreferences(spname, Context.MODE_PRIVATE)

    companion object : SingletonHolderTwo<OpenidPreference, Context, String>({ context, spname ->
        OpenidPreference(context, spname)
    })

    operator fun get(key: String): Long  = getLongWithDefault(key, 0L)

    /**
     * Returns def when the key is missing, but returns 0L when preferences is null.
     */
    fun getLongWithDefault(key: String, def: Long): Long = preferences?.getLong(key, def) ?: 0L

    operator fun get(key: String, def: String): String = preferences?.getString(key, def) ?: ""

    fun putLong(key: String, value: Long) {
        preferences?.edit()?.apply {
            putLong(key, value)
            apply()
        }
    }

    fun putString(key: String, value: String) {
        preferences?.edit()?.apply {
            putString(key, value)
            apply()
        }
    }
}
