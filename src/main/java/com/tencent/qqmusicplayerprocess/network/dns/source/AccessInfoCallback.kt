/*
 * Adapts a fetched CgiAccessExpress into a ResultCallback, so that each AccessInfoListener it is
 * dispatched to receives that object through onAccessInfoUpdate.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import accessinfo.AccessInfoListener
import callbacks.ResultCallback

/**
 * 实现AccessExpress回调
 */
internal class AccessInfoCallback(private val express: CgiAccessExpress) : ResultCallback<AccessInfoListener> {

    override fun onResult(listener: AccessInfoListener) {
        listener.onAccessInfoUpdate(express)
    }
}
