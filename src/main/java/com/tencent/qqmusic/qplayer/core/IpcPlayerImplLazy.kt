/*
 * Looks up the IPC player on demand. It fetches the IPC service from HologramManager and asks it
 * for an IQPlayIPC, giving null when either lookup yields nothing.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPC
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IQPlayIPCService

internal object IpcPlayerImplLazy : Function0<IQPlayIPC?> {
    override fun invoke(): IQPlayIPC? {
        return (HologramManager.getService(IQPlayIPCService::class.java))?.getService(IQPlayIPC::class.java)
    }
}
