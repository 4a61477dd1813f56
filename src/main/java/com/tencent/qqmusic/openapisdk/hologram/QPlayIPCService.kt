/*
 * Serves an IQPlayIPC implementation through the generic getService lookup. It builds that
 * implementation around a new IPCPlayerImpl on the first request and reuses it afterwards.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPC
import com.tencent.qqmusic.openapisdk.hologram.service.IQPlayIPCService
import com.tencent.qqmusic.qplayer.core.ipc.IPCPlayerImpl
import com.tencent.qqmusic.qplayer.core.ipc.QPlayIpcImpl

class QPlayIPCService : IQPlayIPCService {

    /**
     * Built on first access by Kotlin's lazy delegate, then the same instance is returned on every
     * later call.
     */
    private val aiApiImpl by lazy {
        QPlayIpcImpl(IPCPlayerImpl())
    }

    private fun getQPlayIpcImpl(): QPlayIpcImpl {
        return aiApiImpl
    }

    // Only IQPlayIPC is served; any other class yields null.
    override fun <T> getService(clazz: Class<T>): T? {
        if (clazz == IQPlayIPC::class.java) {
            return getQPlayIpcImpl() as T
        }
        return null
    }
}
