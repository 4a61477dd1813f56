/*
 * Handles a tap on the sound quality entry: it reports a click statistic, then opens
 * SoundQualityFragment through the shared navigation proxy.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.player.SoundQualityFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

internal object SoundQualityEntryClick : () -> Unit {
    override fun invoke() {
        ClickStatistics.obtainByType(1011207).report()
        NavControllerProxy.navigate(SoundQualityFragment::class.java)
    }
}
