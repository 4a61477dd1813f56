/*
 * Starts playback from a click: the suspending loader runs on the IO dispatcher, and its songs are
 * wrapped in a song-list playlist inside PlayArgs with the given type and list id, then handed to
 * the play engine.
 */
package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 点击播放封装
 */
internal suspend fun onClickPlay(getSongs: suspend () -> List<SongInfo>, type: Int, listId: Long, info: ExtraInfo) {
    withContext(Dispatchers.IO) {
        val mSongList: List<SongInfo> = getSongs()
        // An empty result plays nothing and returns without error.
        if (mSongList.isNotEmpty()) {
            val playList = SongListPlayListImpl(CopyOnWriteArrayList(mSongList))
            val args = PlayArgs(type, listId, playList)
            args.addExtraInfo(info.setFromPath(PlayFromHelper.getFromString()), mSongList)
            PlaySongEngine.play(args)
        }
    }
}
