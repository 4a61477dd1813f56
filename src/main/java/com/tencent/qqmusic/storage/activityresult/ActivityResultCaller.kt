/*
 * Extension members on ActivityResultCaller that get a Context or a permission flag from an
 * Activity or Fragment. Each one first checks a bit of SwordSwitches.switches1. When the bit is
 * set and SwordProxy reports the call as supported, it returns the proxy's result. Otherwise it
 * branches on the caller's concrete type.
 */
package com.tencent.qqmusic.storage.activityresult

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

val ActivityResultCaller.context: Context
    get() {
        val switches1 = SwordSwitches.switches1
        // Bit 3 of byte 43 is tested: a byte of 8 gives (8 shr 3) and 1 = 1, so the proxy is
        // consulted, while a null array skips it entirely.
        if (switches1 != null && ((switches1[43].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(this, null, 348)
            if (proxyResult.isSupported) {
                return proxyResult.result as Context
            }
        }
        // A Fragment must be attached, because requireContext throws otherwise; any other caller
        // type fails with IllegalArgumentException.
        val context = when (this) {
            is Activity -> this
            is Fragment -> this.requireContext()
            else -> throw IllegalArgumentException("The constructor's ActivityResultCaller argument must be Activity or Fragment.")
        }
        return context
    }

fun ActivityResultCaller.hasPermission(permission: String): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[43].toInt() shr 2) and 1) > 0) {
        val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, permission), null, 347)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
    }
    // The value comes from ActivityCompat.shouldShowRequestPermissionRationale on the caller's
    // activity, and is false for any other caller type.
    val hasPermission = when (this) {
        is Activity -> ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
        is Fragment -> ActivityCompat.shouldShowRequestPermissionRationale(this.requireActivity(), permission)
        else -> false
    }
    return hasPermission
}
