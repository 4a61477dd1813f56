/*
 * Wraps another PermissionCallback: blocked and result events are passed straight to the delegate,
 * while request and permission-list events run the interface's default bodies and never reach the
 * delegate.
 */
package com.tencent.qqmusic.storage.store

import com.tencent.qqmusic.storage.permission.PermissionCallback
import com.tencent.qqmusic.storage.permission.PermissionReport
import com.tencent.qqmusic.storage.permission.PermissionRequest
import com.tencent.qqmusic.storage.permission.PermissionResult

class ReadAudioPermissionCallback(
    private val delegate: PermissionCallback
) : PermissionCallback {

    /**
     * Calls the default PermissionCallback.onRequest, not delegate.onRequest.
     */
    override fun onRequest(request: PermissionRequest) {
        super.onRequest(request)
    }

    override fun onPermissions(permissions: Array<String>) {
        super.onPermissions(permissions)
    }

    override fun onBlocked(blockedPermissions: List<PermissionReport>) {
        delegate.onBlocked(blockedPermissions)
    }

    override fun onResult(result: PermissionResult, isGranted: Boolean) {
        delegate.onResult(result, isGranted)
    }
}
