/*
 * Routes SharedPreferences reads and writes through one shared object, so callers need no instance
 * of their own. init must run first: until it stores both objects, each getter returns its given
 * default (getString returns null, contains returns false), putString does nothing, and putInt and
 * putLong return null. Every method first checks one bit of SwordSwitches.switches6; when that bit
 * is set, the call is handed to SwordProxy, and if the proxy reports isSupported, its result
 * replaces the normal path. Puts only stage values on the editor; no method here applies or
 * commits them.
 */
package com.tencent.qqmusicplayerprocess.util

import android.content.SharedPreferences
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object MMKVSP {

    /**
     * 拿SharedPreferences对象
     */
    private var preferences: SharedPreferences? = null

    /**
     * 拿SharedPreferences.Editor对象
     */
    private var editor: SharedPreferences.Editor? = null

    /**
     * Reads go through sharedPreferences and writes through editor; a later call replaces both.
     */
    fun init(sharedPreferences: SharedPreferences, editor: SharedPreferences.Editor) {
        val switches6 = SwordSwitches.switches6
        // When bit 0 of switches6[126] is set and the proxy reports isSupported, both assignments
        // are skipped and the fields keep their old values.
        if (switches6 != null && (switches6[126].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(sharedPreferences, editor), this, 57009).isSupported) return
        preferences = sharedPreferences
        this.editor = editor
    }

    fun contains(str: String): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[128].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(str, this, 57025)
            if (result.isSupported) return result.result as Boolean
        }
        // Before init, preferences is null and the elvis operator yields false.
        return preferences?.run { contains(str) } ?: false
    }

    fun putString(key: String?, value: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[126].toInt() shr 1) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 57010).isSupported) return
        // Does nothing while editor is null.
        editor?.run { putString(key, value) }
    }

    fun putInt(str: String, i: Int): SharedPreferences.Editor? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[127].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, i), this, 57024)
            if (result.isSupported) return result.result as SharedPreferences.Editor?
        }
        // Editor.putInt returns the same editor, so callers can chain calls; the result is null
        // before init.
        return editor?.run { putInt(str, i) }
    }

    fun putLong(str: String, j: Long): SharedPreferences.Editor? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[127].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, j), this, 57021)
            if (result.isSupported) return result.result as SharedPreferences.Editor?
        }
        return editor?.run { putLong(str, j) }
    }

    fun getString(key: String?): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[126].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(key, this, 57011)
            if (result.isSupported) return result.result as String?
        }
        // A missing key yields the empty-string default, while on this path null comes back only
        // when preferences is unset.
        return preferences?.run { getString(key, "") }
    }

    fun getInt(str: String, i: Int): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[127].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, i), this, 57018)
            if (result.isSupported) return (result.result as Int)
        }
        // Example: getInt("k", 5) returns 5 before init, and after init it returns the stored int,
        // or 5 if the key is absent.
        return preferences?.run { getInt(str, i) } ?: i
    }

    fun getBoolean(str: String, z: Boolean): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[126].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, z), this, 57013)
            if (result.isSupported) return (result.result as Boolean)
        }
        return preferences?.run { getBoolean(str, z) } ?: z
    }

    fun getFloat(str: String, f: Float): Float {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[127].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, f), this, 57020)
            if (result.isSupported) return (result.result as Float)
        }
        return preferences?.run { getFloat(str, f) } ?: f
    }

    fun getLong(str: String, j: Long): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[127].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, j), this, 57017)
            if (result.isSupported) return (result.result as Long)
        }
        // As with SharedPreferences in general, a key stored with a non-long value makes getLong
        // throw ClassCastException.
        return preferences?.run { getLong(str, j) } ?: j
    }
}
