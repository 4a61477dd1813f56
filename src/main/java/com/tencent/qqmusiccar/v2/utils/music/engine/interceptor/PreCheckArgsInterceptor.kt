/*
 * Fills in a missing startSong from startPosition before the chain goes on. It leaves the args
 * unchanged when startSong is already set, or when the position is null or outside the list.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccommon.util.MLogEx

class PreCheckArgsInterceptor : IPlaySongInterceptor {
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        MLogEx.getPlayer().info(TAG, "enter PreCheckArgsInterceptor")
        val playArgs = chain.playArgs
        val songList = playArgs.playList.getSongList()
        if (playArgs.startSong == null) {
            if (songList.indices.contains(playArgs.startPosition)) {
                playArgs.startSong = songList.getOrNull(playArgs.startPosition ?: -1)
            }
        }
        return chain.proceed(playArgs)
    }

    companion object {
        private const val TAG = "PreCheckArgsInterceptor"
    }
}
