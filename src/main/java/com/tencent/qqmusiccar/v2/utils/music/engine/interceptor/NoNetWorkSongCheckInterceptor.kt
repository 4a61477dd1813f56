/*
 * While offline, ends the chain with null if no song in the play list is offline-playable, and
 * shows the toast for a null start song. Otherwise, and whenever the network is up, it proceeds
 * unchanged.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccommon.util.ApnManager

/**
 * 没有网时，判断列表中是否有本地歌曲
 */
class NoNetWorkSongCheckInterceptor : IPlaySongInterceptor {
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        if (!ApnManager.isNetworkAvailable()) {
            val playArgs = chain.playArgs

            // This reads playList.getSongList() rather than songList.
            val actualSongList = playArgs.playList.getSongList()
                .map { it.key }
            val apkSongList = APKTrafficHelper.getOfflinePlaySongs(true)
                .map { it.key }
            val hasLocalSongs = actualSongList
                .filter { apkSongList.contains(it) }
            // Only emptiness matters here, so duplicate keys change nothing.
            if (hasLocalSongs.isEmpty()) {
                showNoNetworkTip(null)
                return null
            }
        }
        return chain.proceed(chain.playArgs)
    }
}
