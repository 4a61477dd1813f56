/*
 * Flow collector that logs each vip status value and asks PersonRadioNew to refresh the vip
 * status.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * @Desc vip状态变化Flow的收集器
 */
object VipStatusChangeCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        MLog.i("PersonRadioNew", "user vip status change: $value")
        // A value of 0 is only logged and never triggers a refresh.
        if (value == 0) return
        PersonRadioNew.refreshUserVipStatus()
    }
}
