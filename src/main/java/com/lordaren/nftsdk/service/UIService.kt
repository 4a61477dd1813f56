/*
 * Declares the UI hook that requests runtime permissions for an activity and reports back through
 * PermissionHelper's callback.
 */
package com.lordaren.nftsdk.service

import android.app.Activity
import com.lordaren.nftsdk.permission.PermissionHelper

interface UIService {
    fun requestPermission(
        activity: Activity,
        requestTag: String,
        permissions: Array<String>,
        callback: PermissionHelper.RequestPermissionCallback
    ): Boolean
}
