/*
 * After startup, registers the desk lyric lifecycle globally, fetches the festival skin config,
 * and clears the hotfix patch when activation debug mode is set. The task is created with
 * waitFinish set to true.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.business.desklyric.DeskLyricHelper
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource

/**
 * 启动结束后执行的任务
 */
class BootFinishUITask : BaseBootTask("BootFinishUITask",true) {

    override fun run() {
        // 全局注册DeskLyric生命周期
        DeskLyricHelper.programStart()

        FestivalDataSource.fetchFestivalSkinConfig()


        if (TvPreferences.getInstance().isDebugModeFromActivation) {
            HotfixManagerProxy.cleanPatch()
        }
    }

}
