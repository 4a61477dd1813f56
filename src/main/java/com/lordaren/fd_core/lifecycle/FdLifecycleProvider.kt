/*
 * Uses a ContentProvider purely as a startup hook. When the platform creates the provider,
 * onCreate takes the Application from the provider's context and hands it to
 * FdLifecycleOwner.register, so lifecycle tracking starts without a call from app code. The data
 * methods serve no data: query, getType and insert return null, and delete and update report 0
 * rows, unless a patch hook supplies a result. Each method checks its own bit of switches7[399],
 * from bit 2 for onCreate through bit 7 for update, in declaration order.
 */
package com.lordaren.fd_core.lifecycle

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

internal class FdLifecycleProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // Hotfix hook: an installed patch may supply the result instead
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[399].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 70395)
            if (result.isSupported) {
                // The patched result must be a Boolean. Any other type, or null, throws at this
                // cast instead of falling through to registration.
                return result.result as Boolean
            }
        }
        // Throws if there is no context or if the application context is not an Application. A
        // platform-created provider has its context attached before onCreate runs, so the context
        // is set here.
        val application = context!!.applicationContext as Application
        FdLifecycleOwner.register(application)
        // Returning true reports that the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[399].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(uri, projection, selection, selectionArgs, sortOrder), this, 70396
            )
            if (result.isSupported) {
                return result.result as Cursor?
            }
        }
        return null
    }

    override fun getType(uri: Uri): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[399].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(uri, this, 70397)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[399].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(uri, values), this, 70398)
            if (result.isSupported) {
                return result.result as Uri?
            }
        }
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[399].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(uri, selection, selectionArgs), this, 70399
            )
            if (result.isSupported) {
                // A patched delete or update must return a non-null Int, or the cast throws.
                return result.result as Int
            }
        }
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[399].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(uri, values, selection, selectionArgs), this, 70400
            )
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }
}
