/*
 * Holds this process's IPC player settings in a singleton. The init block loads them from
 * SimpleMMKV once, on first access. Each setter updates its in-memory field. setNotSupportUin and
 * setSdkUin also write their value to storage, while setApkUin writes only a false not-support
 * flag. setUseIpc asks the player module to enter IPC mode when the flag changes from false to
 * true.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusiccommon.SimpleMMKV

object IPCSdkManager {

    private var useIpc = false

    private var mode = 0

    private var apkUin = ""

    private var sdkUin = ""

    private var notSupportUin = true

    init {
        refreshIpcState()
    }

    private fun refreshIpcState() {
        // The current field value, false on first load, is the fallback when the key has never
        // been stored.
        useIpc = SimpleMMKV.mmkv.getBoolean("KEY_USE_IPC_PLAYER", useIpc)
        sdkUin = SimpleMMKV.mmkv.getString("KEY_USER_SDK_UIN", "") ?: ""
        notSupportUin = SimpleMMKV.mmkv.getBoolean("KEY_USER_APK_UIN_NOT_SUPPORT", true)
        MLog.i(TAG, "refreshIPCState $useIpc, uin:$sdkUin, notSupportUin:$notSupportUin")
    }

    fun isUseIpc(): Boolean {
        return useIpc
    }

    @Throws(NoImplFoundException::class)
    fun setUseIpc(useIpc: Boolean) {
        // Because of this early return, repeated true calls reach initIpcMode only once, and
        // turning the flag off makes no player call.
        if (this.useIpc == useIpc) {
            return
        }
        // The field is set before initIpcMode, so if that call throws NoImplFoundException the
        // flag still reads true afterwards.
        this.useIpc = useIpc
        if (useIpc) {
            Global.getPlayerModuleApi().initIpcMode()
        }
        MLog.i(TAG, "openUseIpc useIpc:$useIpc")
    }

    fun setApkUin(uin: String) {
        apkUin = uin
        // Only storage gets false here; the notSupportUin field keeps its current value.
        SimpleMMKV.mmkv.putBoolean("KEY_USER_APK_UIN_NOT_SUPPORT", false)
        MLog.i(TAG, "setApkUin:$uin")
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setNotSupportUin(notSupportUin: Boolean) {
        this.notSupportUin = notSupportUin
        SimpleMMKV.mmkv.putBoolean("KEY_USER_APK_UIN_NOT_SUPPORT", notSupportUin)
        MLog.i(TAG, "setNotSupportUin:$notSupportUin")
    }

    fun setSdkUin(uin: String) {
        sdkUin = uin
        SimpleMMKV.mmkv.putString("KEY_USER_SDK_UIN", uin)
    }
}

private const val TAG = "IPCSdkManager"
