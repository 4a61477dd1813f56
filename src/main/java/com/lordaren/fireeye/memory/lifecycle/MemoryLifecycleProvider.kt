/*
 * Registers MemoryLifecycleOwner's activity callbacks when the platform creates this
 * ContentProvider, which on Android happens before Application.onCreate, so the callbacks are in
 * place before the application's own onCreate runs. The provider serves no data: query, getType
 * and insert return null, and delete and update return 0, unless the SwordProxy path supplies a
 * result. Each method first tests its own bit of SwordSwitches.switches7.
 */
package com.lordaren.fireeye.memory.lifecycle

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MemoryLifecycleProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[327].toInt() shr 6 and 0x01) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69823)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // context is non-null once the provider has been created, hence the !!. The cast assumes
        // the application context is the Application object and throws ClassCastException if it is
        // not.
        MemoryLifecycleOwner.registerActivityCallbacks(context!!.applicationContext as Application)
        // Returning true reports the provider as loaded; the proxy path above may return its own
        // Boolean instead.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[327].toInt() shr 7 and 0x01) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(uri, projection, selection, selectionArgs, sortOrder), this, 69824)
            if (result.isSupported) {
                return result.result as Cursor?
            }
        }
        // On the normal path no rows are ever served, and null is an allowed return value for
        // query.
        return null
    }

    override fun getType(uri: Uri): String? {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[328].toInt() and 0x01) > 0) {
            val result = SwordProxy.proxyOneArg(uri, this, 69825)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[328].toInt() shr 1 and 0x01) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(uri, values), this, 69826)
            if (result.isSupported) {
                return result.result as Uri?
            }
        }
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[328].toInt() shr 2 and 0x01) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(uri, selection, selectionArgs), this, 69827)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[328].toInt() shr 3 and 0x01) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(uri, values, selection, selectionArgs), this, 69828)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }
}
