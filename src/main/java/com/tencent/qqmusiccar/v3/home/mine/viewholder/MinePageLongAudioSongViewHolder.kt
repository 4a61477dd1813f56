/*
 * Plays a long-audio song from a mine page list through the base holder, then submits a click
 * statistic whose Int9 value is chosen from the current tab value in MinePageTabViewModel.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.longradio.LongAudioSongViewHolder
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.MinePageTabViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

public class MinePageLongAudioSongViewHolder : LongAudioSongViewHolder {
    public constructor(itemView: View, cleanAdapter: CleanAdapter) : super(itemView, cleanAdapter)

    public override fun playSong(data: SongInfo?) {
        var type: Int
        val switcher = SwordSwitches.switches3
        // When bit 3 of switches3[989] is set and the proxy call reports support, the method
        // returns at once, so neither playback nor reporting runs.
        if (switcher != null && (switcher[989].toInt() shr 3 and 0x1) > 0 && SwordProxy.proxyOneArg(data, this, 30316).isSupported) {
            return
        }
        // Playback is delegated even for null data; the null check below only guards the
        // statistic, which reads data.songId.
        super.playSong(data)
        if (data == null) {
            return
        }
        val viewModel = getViewModel(MinePageTabViewModel::class.java)
        if (viewModel != null) {
            val tabTypeFlow = viewModel.tabTypeFlow
            if (tabTypeFlow != null) {
                // Only tab types 21 and 41 are reported
                if (tabTypeFlow.value == 41) {
                    type = 2
                } else if (tabTypeFlow.value != 21) {
                    return
                } else {
                    type = 1
                }
                // Example: tab value 41 sends Int9 = 2 and 21 sends Int9 = 1, with the same
                // statistic type and resource codes in both cases.
                ClickStatistics.obtainByType(1012846).addResType(10025).addResIdLong(data.songId).addInt6(2).addInt7(4).addInt9(type).submit()
            }
        }
    }
}
