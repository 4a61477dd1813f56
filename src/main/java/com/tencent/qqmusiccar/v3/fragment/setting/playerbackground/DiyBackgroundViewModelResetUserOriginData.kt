/*
 * Emits the given resource into the landscape or portrait flow, replacing that flow's current
 * value.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

internal suspend fun DiyBackgroundViewModel.resetUserOriginData(
    isLandscape: Boolean,
    dealData: DiyEditResource,
) {
    if (isLandscape) {
        landscapeResourceFlow.emit(dealData)
    } else {
        portraitResourceFlow.emit(dealData)
    }
}
