/*
 * Rewrites the subtitle of the cached traffic-limit item and republishes it through the model's
 * item flow.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.v3.model.setting.SettingItems
import com.tencent.qqmusiccar.v3.model.setting.SettingTextArrow
import kotlinx.coroutines.flow.update

/**
 * 流量统计 summary 刷新：把当前统计结果写到 SettingTextArrow 对应项的副标题，
 * 并通过 settingItemFlow 发出该项与当前时间戳，触发刷新。
 */
internal object TrafficSummaryRefresher {

    fun refresh(model: SettingsViewModel) {
        // Stops silently if there is no cache or no item with this key.
        val section: SettingItems = model.cachedSettings
            ?.firstOrNull { it.key == "conf_traffic_limit" }
            ?: return
        val arrow = section as? SettingTextArrow ?: return
        arrow.subTitle = SettingsViewModel.trafficSummaryOf(model)
        // A fresh timestamp makes the pair differ from the last one, so the StateFlow emits even
        // for the same item object.
        SettingsViewModel.settingItemFlow(model).update { arrow to System.currentTimeMillis() }
    }
}
