/*
 * Forwards a delivered unified config response to the view model by triggering its strategy-change
 * handling.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response

internal suspend fun StrongLoginViewModel.emitConfig(strategyInfo: UniteConfigV3Response) {
    // 下发配置后再进入操作
    onStrategyChange()
}
