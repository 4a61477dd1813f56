/*
 * Handles the result of adding a song to play next. Nothing happens on failure. On success it
 * shows a toast, attaches play extra info to the song and then queues the song through
 * MusicPlayerHelper.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

class AddNextResultCallback(private val info: SongInfo) : (Int, Boolean, Boolean) -> Unit {
    override fun invoke(index: Int, success: Boolean, needShowSuccessToast: Boolean) {
        onAddNextResult(index, success, needShowSuccessToast)
    }

    private fun onAddNextResult(
        @Suppress("UNUSED_PARAMETER") index: Int,
        success: Boolean,
        @Suppress("UNUSED_PARAMETER") needShowSuccessToast: Boolean
    ) {
        if (success) {
            ToastBuilder.showToast("ADD_NEXT_SUC")
            // The extra info is stored before addSongToNext is called. It marks the song as
            // side-flagged and inserted, and carries its trace and the current from path.
            PlayExtraInfoManager.putExtraInfoForSong(
                info, ExtraInfo()
                    .setSideFlag(true)
                    .setInsertedSong(true)
                    .setTrace(info.trace)
                    .setFromPath(PlayFromHelper.getFromString())
            )
            MusicPlayerHelper
                .getInstance()
                .addSongToNext(info, 0)
        }
    }
}
