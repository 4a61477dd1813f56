/*
 * Checks permissions against the XQuic application context. An empty argument list counts as
 * granted. A null, empty or ungranted permission fails the whole check, which stops at the first
 * failure.
 */
package com.tencent.qqmusic.xquic.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.tencent.qqmusic.xquic.XQuic

object PermissionUtils {
    @JvmStatic
    fun hasPermission(vararg permissions: String?): Boolean {
        val context: Context = XQuic.getApplication()
        if (permissions.isEmpty()) {
            return true
        }
        for (permission in permissions) {
            if (permission == null || TextUtils.isEmpty(permission)
                || context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }
}
