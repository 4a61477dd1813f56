/*
 * Fetches free-mode info through the view model's repository, stores it on the view model and
 * returns the value it stored.
 */
package com.tencent.qqmusiccar.v2.viewmodel.config

import com.tencent.qqmusiccar.v2.model.freelisten.GetFreeModeInfoRsp

import kotlinx.coroutines.CoroutineScope

/**
 * 拉取免费模式信息，写入 freeModeInfo 并返回当前的 [GetFreeModeInfoRsp]。
 */
internal suspend fun CoroutineScope.fetchFreeModeInfoBlock(viewModel: FreeModeViewModel): GetFreeModeInfoRsp? {
    viewModel.freeModeInfo = viewModel
        .freeModeRepository
        .fetchFreeModeInfo()
    return viewModel.freeModeInfo
}
