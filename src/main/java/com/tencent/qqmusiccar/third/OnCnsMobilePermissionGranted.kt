package com.tencent.qqmusiccar.third

/**
 * Answer to a request for the mobile-network permission of restricted platforms.
 */
fun interface OnCnsMobilePermissionGranted {
    fun onResult(granted: Boolean)
}
