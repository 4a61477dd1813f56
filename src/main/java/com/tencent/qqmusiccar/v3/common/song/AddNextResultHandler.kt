/*
 * Reacts to the add-to-next result for one song: on success it shows a toast, tags the song with
 * extra play info, then queues it next in the player.
 */
package com.tencent.qqmusiccar.v3.common.song

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

/** 添加到下一首结果回调：成功时展示 Toast 并加入播放队列。 */
internal class AddNextResultHandler(
    private val info: SongInfo,
    private val holder: SongInfoV3ViewHolder,
) {
    fun onAddNextResult(playListId: Int, isSuc: Boolean, hasRepeat: Boolean) {
        // A failed result does nothing here.
        if (isSuc) {
            ToastBuilder.showShortKeyTextArgs("ADD_NEXT_SUC")
            val extraInfo = ExtraInfo()
                .setSideFlag(true)
                .setInsertedSong(true)
                .setTrace(info.trace)
                .setFromPath(holder.playFromPath())
            // The extra info is stored against this song before addSongToNext is called.
            PlayExtraInfoManager.putExtraInfoForSong(info, extraInfo)
            MusicPlayerHelper.getInstance().addSongToNext(info, 0)
        }
    }
}
