/*
 * Opens the sound-quality settings screen after recording a click statistic, using the same proxy
 * as the other shortcuts.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.player.SoundQualityFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

private object MineOpenSoundQuality : () -> Unit {

    override fun invoke() {
        // The report is issued before navigation starts.
        ClickStatistics.obtainByType(1011207).report()
        NavControllerProxy.navigate(SoundQualityFragment::class.java)
    }
}
