package com.tencent.qqmusiccar.v2.viewmodel.config

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 发射一次倒计时：从 [seconds] 数到 0，每秒发射并更新 freeModeInfo.expire。
 */
internal suspend fun FlowCollector<Long>.countDown(seconds: Long, viewModel: FreeModeViewModel)
{ for (remaining in seconds downTo 0L) { viewModel.freeModeInfo?.expire = remaining; emit(remaining); delay(1000L) } }
