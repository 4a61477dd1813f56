/*
 * Provides the local-song row on the mine page with its play-list identity and tap behaviour,
 * reading every value from the adapter's shared extraInfo rather than from the row's own data. A
 * tap reads the current tab index, submits a click statistic that carries the type and id from the
 * two getters, and then passes the song to playLocalSong. Each override first tests its own bit of
 * switches3[1001]; when that bit is set and SwordProxy reports the call as supported, the proxy's
 * result replaces the method's own.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.fragment.mine.getLocalItemStringRes
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * @Description 专门做mine fragment本地歌曲ViewHolder的
 */

class LocalSongViewHolderV3(
    itemView: View,
    cleanAdapter: CleanAdapter
) : MineLocalBaseSongInfoViewHolder(itemView, cleanAdapter) {

    override fun getPlayListId(): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1001].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 30409)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        // Falls back to 0L when the adapter never stored a KEY_PLAY_LIST_TYPE_ID extra.
        return cleanAdapter.extraInfo.getLongExtra("KEY_PLAY_LIST_TYPE_ID", 0L)
    }

    override fun getPlayListType(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1001].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 30410)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Defaults to 1, so an adapter without a KEY_PLAY_LIST_TYPE extra still reports a type.
        return cleanAdapter.extraInfo.getIntExtra("KEY_PLAY_LIST_TYPE", 1)
    }

    override fun playSong(songInfo: SongInfo?, position: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1001].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 30411)
            if (proxyResult.isSupported) {
                return
            }
        }
        // The 0-based tab index feeds two places: the statistic sends it 1-based (tab 0 is
        // reported as 1), and getLocalItemStringRes maps the raw index to the label handed to
        // playLocalSong.
        val currentPickIndex = cleanAdapter.extraInfo.getIntExtra(KEY_PLAY_LIST_TAB_TYPE, 0)

        ClickStatistics.obtainByType(1025775)
            .addResType(getPlayListType())
            .addResIdLong(getPlayListId())
            .addInt6(2)
            .addInt9(currentPickIndex + 1)
            .submit()

        playLocalSong(songInfo, getLocalItemStringRes(currentPickIndex))
    }

    override fun canShowWeiYun(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1001].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 30412)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Unless the proxy answers, this holder returns true here.
        return true
    }

    companion object {
        /**
         * The adapter must store the tab index under this key for playSong to pick the right label
         * and statistic value.
         */
        const val KEY_PLAY_LIST_TAB_TYPE = "KEY_PLAY_LIST_TAB_TYPE"
    }
}
