/*
 * Records a click statistic when the speed dialog is dismissed. The event carries the current song
 * id, the speed from the widget's progress pair, and the player page's control name.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

internal class PlayerSpeedDismissListener(private val widget: PlayerSpeedButtonViewWidget) :
    OnDialogDismissListener {
    override fun dismiss() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1042].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8343).isSupported
        ) return

        // A missing current song is sent as id 0. A missing progress value becomes the string
        // "null", because toString is called on the nullable Float.
        ClickStatistics.obtainByType(1018560)
            .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
            .addString3(widget.viewModel.getProgressLiveData().value?.first.toString())
            .addString4(widget.viewModel.playerPage.getPlayerControlName())
            .submit()
    }
}
