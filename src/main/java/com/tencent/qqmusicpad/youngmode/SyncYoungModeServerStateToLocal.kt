/*
 * Fetches the account's young-mode status from the server and reconciles it with local storage by
 * timestamp. If the server record is newer, it overwrites the stored value, marks the state as
 * synced and restarts monitoring. Otherwise the local password is pushed to the server.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusiccar.v2.network.jce.teenager.GetUidStatusReq
import com.tencent.qqmusiccar.v2.network.jce.teenager.GetUidStatusRsp
import com.tencent.qqmusiccar.v2.network.jce.util.requestJce
import com.tencent.qqmusiccar.v2.network.jce.util.method
import com.tencent.qqmusiccommon.SimpleMMKV

/**
 * 从服务端同步未成年人模式数据
 */
internal suspend fun syncYoungModeServerStateToLocal() {
    // Any exception from the request makes getOrNull return null, so a failed sync skips the block
    // and leaves local storage unchanged.
    runCatching {
        MLog.i("YoungModeManager", "[syncYoungModeServerStateToLocal] q36 is ${DeviceInfoManager.q36}")
        requestJce<GetUidStatusRsp>(
            "music.teenager.recordStatus".method("getUidStatus"),
            GetUidStatusReq().apply {
                teenager = 1
            }
        )
    }.getOrNull()?.let { rsp ->
        MLog.i("YoungModeManager", "[syncYoungModeServerStateToLocal] success")
        // This defaults to 0 when no open time was stored, so any positive server timestamp wins.
        val localTime = SimpleMMKV.mmkv.getLong("KEY_YOUNG_MODE_OPEN_TIME", 0)
        MLog.i("YoungModeManager", "[syncYoungModeServerStateToLocal] server time ${rsp.teenagerTimestamp} local time $localTime")
        // The comparison is strict: with server 100 and local 100, local data is kept and sent to
        // the server.
        if (rsp.teenagerTimestamp > localTime) {
            // 服务端比较新，使用服务端
            SimpleMMKV.mmkv.putString("KEY_YOUNG_MODE_SECRET", rsp.teenagerValue ?: "")
            SimpleMMKV.mmkv.putBoolean("KEY_HAS_YOUNG_MODE_STATE_SYNCED", true)
            YoungModeManager.startYoungModeMonitoring(false)
        } else {
            // 使用本地数据
            YoungModeManager.syncPasswordToServer()
        }
    }
}
