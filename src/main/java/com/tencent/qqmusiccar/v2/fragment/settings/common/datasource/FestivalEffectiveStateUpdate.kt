/*
 * Applies a new effective flag: stores it on FestivalDataSource, persists it to MMKV, starts or
 * stops the global background animation, forbids the active ornament skin when false, then
 * notifies listeners.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.SimpleMMKV

/**
 * 应用"是否在有效期内"的状态变更到数据源：写入 effective、持久化 MMKV、起停动画/禁用皮肤、回调监听方。
 */
internal fun FestivalDataSource.applyFestivalEffectiveState(effective: Boolean) {
    FestivalDataSource.effective = effective
    SimpleMMKV.mmkv.putBoolean("festival_effective", effective)
    fun notifyFestivalSkinStateChange(effective: Boolean) {
        MLog.i("FestivalDataSource", "notifyFestivalSkinStateChange effective = $effective")
        if (effective) {
            FestivalDataSource.checkAndStartGlobalBgAnimation()
        } else {
            FestivalDataSource.stopGlobalBgAnimation()
            FestivalDataSource.forbidFestivalSkin(FestivalDataSource.loadActiveOrnamentConf())
        }
        listeners.forEach { listener ->
            listener.onEffectiveChanged(effective)
        }
    }
    // The flag is not compared with its old value, so passing the same value again repeats the
    // start or stop work and the callbacks.
    notifyFestivalSkinStateChange(effective)
}
