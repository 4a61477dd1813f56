/*
 * Callback that receives the result of a play-next request for one song. When the radio-play flag
 * is set, it shows a toast and attaches play-next extra info to the song. That info is built from
 * the song's ext args and the current from-path. The callback then queues the song to play next.
 */
package com.tencent.qqmusiccar.v2.common.song

import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.openapisdk.model.SongInfo

internal class SongInfoItemCleanViewHolderPlayNextCallback(private val info: SongInfo) :
    (Int, Boolean, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: Boolean, p3: Boolean) {
        onAddNextResult(p1, p2, p3)
    }

    private fun onAddNextResult(addCount: Int, bRadioPlay: Boolean, hasInList: Boolean) {
        if (bRadioPlay) {
            ToastBuilder.showToast("ADD_NEXT_SUC")
            // The extra info is stored before addSongToNext, so it is already attached when the
            // song is queued.
            PlayExtraInfoManager.putExtraInfoForSong(
                info,
                ExtraInfo().setAddNext(true).setInsertedSong(true)
                    .appendArgsStack(ExtArgsStack.parse(info.ext)).setFromPath(PlayFromHelper.getFromString())
            )
            MusicPlayerHelper.getInstance().addSongToNext(info, 0)
        }
    }
}
