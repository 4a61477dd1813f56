/*
 * Starts playback of a list once the args are marked ready. It sets the play mode, applies quality
 * rights and per-song extra info, picks a start index and hands everything to the player helper.
 * It proceeds down the chain whether or not it played.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import android.annotation.SuppressLint
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.module.PlayExtraInfoModule
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.HifiQualityController

class PlaySongInterceptor(
    private val playExtraInfoModule: PlayExtraInfoModule
) : IPlaySongInterceptor {
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        // 第一步，读chain，进拦截器
        MLogEx.getPlayer().info(TAG, "enter PlaySongInterceptor")
        val mPlayArgs = chain.playArgs
        if (mPlayArgs.isPlayStatusReady) {
            handlePlaySongs(mPlayArgs)
        }
        return chain.proceed(mPlayArgs)
    }

    private fun handlePlaySongs(mPlayArgs: PlayArgs) {
        // 第二步，取歌单
        val finalSongList = mPlayArgs.songList
        // 第三步，设置播放模式
        handlePlayMode(mPlayArgs)
        // 第四步，校验权益，给播放器打标
        handleQuality(mPlayArgs, finalSongList)
        // 第五步，读取额外信息，给播放器打标
        handleExtraInfo(mPlayArgs, finalSongList)
        // 起播位置：先按 startSong 找，再按 sessionId 找，再用 startPosition，都不行则为 0
        var startPos = mPlayArgs.startSong?.run {
            val pos = finalSongList.indexOf(this)
            if (pos < 0) {
                MLogEx.getOptimizePlaylist().warn(TAG, "song $songName, $songId not in songlist(${finalSongList.size}.")
            }
            pos.takeIf { it >= 0 }
        }
        // Runs only when startSong is null or missing from the list, and a sessionId of 0 or below
        // is ignored.
        startPos ?: kotlin.run {
            startPos = mPlayArgs.sessionId?.takeIf { it > 0 }?.let { songId ->
                finalSongList.indexOfFirst { it.songId == songId }.also { pos ->
                    if (pos < 0) {
                        MLogEx.getOptimizePlaylist().warn(TAG, "songId $songId not in songlist(${finalSongList.size}.")
                    }
                }.takeIf { it >= 0 }
            }
        }
        // startPosition is used only if it is a valid index, so 5 in a 3-song list falls through
        // to 0, and an empty list always ends at 0.
        val finalStartPos = startPos ?: mPlayArgs.startPosition?.takeIf {
            it in finalSongList.indices
        } ?: 0
        // If the index has no song, getOrNull passes null to toKeyId, and a missing map or entry
        // gives a from of 0.
        val fromValue = mPlayArgs.extraInfoMap?.get(with(PlayExtraInfoManager) { finalSongList.getOrNull(finalStartPos).toKeyId() })?.from ?: 0
        // 第六步，青少年模式下该标记为 false
        val isContinue = mPlayArgs.isPlayable && !isInYoungMode()
        MusicPlayerHelper.getInstance().playSongs2(
            mPlayArgs.playListId,
            mPlayArgs.playListType,
            finalSongList,
            finalStartPos,
            fromValue,
            isContinue,
            mPlayArgs.playListName
        )
    }

    @SuppressLint("WrongConstant")
    private fun handlePlayMode(mPlayArgs: PlayArgs) {
        // Nothing is set when fallbackQuality is null, and a failure in setPlayMode2 is logged and
        // swallowed so playback still starts.
        mPlayArgs.fallbackQuality?.toInt()?.let {
            try {
                MusicPlayerHelper.getInstance().setPlayMode2(it)
            } catch (e: Exception) {
                MLogEx.getOptimizePlaylist().errorWithMessage(TAG, "[handlePlayMode] exception.", e)
            }
        }
    }

    private fun handleQuality(mPlayArgs: PlayArgs, finalSongList: List<SongInfo>) {
        // Quality rights are applied only for a targetQuality of -1, and any other value leaves
        // them alone.
        if (mPlayArgs.targetQuality == -1) {
            HifiQualityController.applyQualityRights()
        }
    }

    private fun handleExtraInfo(mPlayArgs: PlayArgs, finalSongList: List<SongInfo>) {
        // addExtraInfo runs first so that applyExtraInfo below sees the args after it.
        if (mPlayArgs.extraInfo != null) {
            mPlayArgs.addExtraInfo(mPlayArgs.extraInfo!!, finalSongList)
        }
        playExtraInfoModule.applyExtraInfo(finalSongList, mPlayArgs.extraInfoMap)
    }

    private fun isInYoungMode(): Boolean = YoungModeAbility.getManager().isYoungMode()

    companion object {
        private const val TAG = "PlaySongInterceptor"
    }
}
