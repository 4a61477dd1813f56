/*
 * While the network is down, keeps only the songs that are also in the offline-playable set. It
 * picks a start song from the kept songs and may show the no-network toast. It then always
 * proceeds with the chain.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccommon.util.ApnManager

/**
 * 没有网时，过滤本地已下载的歌曲
 */
class NoNetWorkLocalSongFilterInterceptor : IPlaySongInterceptor {
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        if (!ApnManager.isNetworkAvailable()) {
            val playArgs = chain.playArgs
            val startSong = playArgs.startSong
            val playListType = playArgs.playListType
            val apkDownLoad = APKTrafficHelper.getOfflinePlaySongs(true)
            // Songs are matched by key and keep their original order, for example [A, B, C] with
            // only C offline gives [C].
            val newSongList = playArgs.songList.filter { song ->
                apkDownLoad.firstOrNull { it.key == song.key } != null
            }
            // 无网时，优先播放与起始歌曲key相同的歌曲
            var newStartSong = newSongList.firstOrNull { it.key == startSong?.key }
            // If the original start song was filtered out, the first kept song is used instead.
            if (newStartSong == null) newStartSong = newSongList.firstOrNull()

            // 仅对这几类播放列表提示
            if (playListType != 2 &&
                playListType != 17 &&
                playListType != 101
            ) {
                // Other list types are only logged, with no toast.
                MLog.i("NoNetWorkInterceptor", "no network type: $playListType")
            } else {
                showNoNetworkTip(startSong)
            }
            playArgs.songList = newSongList
            // If no song was kept, songList becomes empty and startSong stays as it was.
            playArgs.startSong = newStartSong ?: startSong
        }
        return chain.proceed(chain.playArgs)
    }
}
