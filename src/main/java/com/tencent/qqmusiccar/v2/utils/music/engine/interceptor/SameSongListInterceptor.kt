/*
 * Turns a repeat request for the list that is already loaded into a play or pause toggle instead
 * of a fresh load. It applies only when the chain config is enabled, the helper reports the same
 * list type and id, and the request names no start point or its startSong or sessionId matches the
 * current song. Otherwise the args pass on unchanged.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

class SameSongListInterceptor : IPlaySongInterceptor {
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        MLogEx.getPlayer().info(TAG, "enter SameSongListInterceptor")
        val mPlayArgs = chain.playArgs
        val isSameSongId = mPlayArgs.sessionId?.let { songId ->
            val currentSong = MusicPlayerHelper.getInstance().currentSong
            currentSong != null && songId == currentSong.songId
        } ?: false
        // A null startSong also equals a null current song, so with nothing playing the second
        // clause is true.
        val isPlayAll = (mPlayArgs.startSong == null && mPlayArgs.sessionId == null && mPlayArgs.startPosition == null) ||
                mPlayArgs.startSong == MusicPlayerHelper.getInstance().currentSong ||
                isSameSongId
        MLogEx.getPlayer().info(TAG, "isSameSongOrPlayAll = $isPlayAll, playArgs = $mPlayArgs")
        // 第一步，判断下是否同一首歌
        if (!mPlayArgs.chainConfig.isEnabled || !isPlayAll ||
            MusicPlayerHelper.getInstance().isSameSong(mPlayArgs.playListType, mPlayArgs.playListId).not()
        ) {
            return chain.proceed(mPlayArgs)
        }
        // 第二步，同一首歌的话，执行播放暂停逻辑
        if (MusicPlayerHelper.getInstance().isPlaying3) {
            MLogEx.getPlayer().info(TAG, "pause action")
            MusicPlayerHelper.getInstance().pause3()
        } else if (MusicPlayerHelper.getInstance().isPaused) {
            MLogEx.getPlayer().info(TAG, "resume play")
            MusicPlayerHelper.getInstance().play2()
        } else {
            MLogEx.getPlayer().info(TAG, "play action")
            val ret = MusicPlayerHelper.getInstance().playByFrom(0)
            // Any other result of playByFrom ends the chain with null, as pause and resume do.
            if (ret == 6 || ret == 7) {
                // 第三步，返回 6 或 7 时交给后续拦截器继续处理
                return chain.proceed(mPlayArgs)
            }
        }
        return null
    }

    companion object {
        private const val TAG = "SameSongListInterceptor"
    }
}
