package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.v3.dialog.PlayerTransitionSelectDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * 弹出"播放器过渡效果"选择对话框（统计 1024844）。
 */
internal val showPlayerTransitionDialog: () -> Unit = {
    ClickStatistics.obtainByType(1024844).submit()
    val dialog = PlayerTransitionSelectDialog()
    dialog.showInActivity()
}
