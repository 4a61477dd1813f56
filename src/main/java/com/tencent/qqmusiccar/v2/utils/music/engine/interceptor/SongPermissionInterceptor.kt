/*
 * Runs the permission step of the play chain: it gets play rights for the queued songs, rebuilds
 * the playable song list and writes a status code to PlayArgs before passing it to the next
 * interceptor. intercept suspends on a callback and takes one of two paths. It either checks the
 * original queue directly, or first asks SongPermissionManager to refresh the queue and then
 * checks the refreshed songs through PlayRightModule. The result (0, -1 or -2) decides whether
 * buildPlaySongList runs. Every call also overwrites the target quality and auto-next flag held in
 * the shared SongQualitySwitchHelper.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import android.util.Log

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.v2.business.strategy.BlockBeforePlay
import com.tencent.qqmusiccar.v2.common.SongQualitySwitchHelper
import com.tencent.qqmusiccar.v2.utils.block.permission.SongListRefreshEvent
import com.tencent.qqmusiccar.v2.utils.block.permission.SongPermissionManager
import com.tencent.qqmusiccar.v2.utils.block.permission.OnRefreshPermissionListener
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.module.PlayRightModule
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusic.openapisdk.model.SongInfo

import java.util.ArrayList

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 意图: 获取歌曲播放权限 , 刷新 {@link PlayArgs#songList}
 * 输入: 原始需要播放的歌曲队列 {@link PlayArgs#playList} , 想要播放的歌曲 {@link PlayArgs#startSong} , {@link PlayArgs#targetQuality} 最期望播放的音质
 * 输出: {@link PlayArgs#songList} 被刷新的歌曲队列 , {@link PlayArgs#playStatus} 歌曲播放权限检测结果
 *
 * <pre>
 *   playStatus
 *   -1   歌曲播放权限检测失败, 全部不能播放
 *   -2   歌曲队列为空
 *   0    歌曲播放权限检测正常, 可以播放 #songList 队列里面的一些歌曲
 * </pre>
 */
class SongPermissionInterceptor(
    private val playRightModule: PlayRightModule
) : IPlaySongInterceptor {

    /**
     * Suspends until the rights callback reports, so the chain moves on only once the permission
     * result is known. The status is written to playArgs and proceed is called even when the
     * result is -1 or -2.
     */
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        val playArgs = chain.playArgs
        MLogEx.getPlayer().info(TAG, "enter ${TAG}")

        // A missing target quality becomes -1, which goes both to the quality helper and to
        // requestPlayRight.
        val perfer = playArgs.targetQuality ?: -1
        val orginSongList = playArgs.playList.getSongList()
        val refreshConfig = playArgs.chainConfig.refreshConfig

        // This is global helper state, replaced by whichever play request last passed through
        // here.
        SongQualitySwitchHelper.enabled = playArgs.isEnableAutoNext
        SongQualitySwitchHelper.quality = perfer

        // A null refreshConfig falls through to the refresh branch; only a config that reports no
        // need to refresh skips it.
        val ret = when {
            // 无需刷新歌曲权限, 直接用原始队列检测
            refreshConfig != null && refreshConfig.isNoNeedRefresh() -> {
                MLogEx.getPlayer().info(TAG, "noNeedRefresh song permission!")
                suspendCancellableCoroutine<Int> {
                    // An empty queue resumes with -2 without calling requestPlayRight.
                    if (orginSongList.isEmpty()) {
                        // The isActive check stops a resume after the coroutine has been cancelled
                        // or already resumed, since resuming twice throws.
                        if (it.isActive) {
                            it.resume(-2)
                        }
                        return@suspendCancellableCoroutine
                    }
                    // 后台时不传 Activity
                    val currentResumedActivity = if (LifeCycleManager.isBackground()) {
                        null
                    } else {
                        ActivityUtils.getTopActivity()
                    }
                    playRightModule.requestPlayRight(
                        playArgs.startSong,
                        orginSongList,
                        perfer,
                        currentResumedActivity,
                        false
                    ) { canPlaySong ->
                        val canPass = BlockBeforePlay.needBypassBeforeAddPlay(playArgs.startSong)
                        MLog.d(TAG, "canPlay = ${canPlaySong}" +" , canPass = ${canPass}")

                        // If the song is not playable but BlockBeforePlay allows a bypass, the
                        // result is still 0 and continue-play is switched off. For example,
                        // canPlaySong false and canPass true gives 0 with isContinuePlay false,
                        // while both false gives -1.
                        if (!canPlaySong && canPass) {
                            playArgs.isContinuePlay = false
                        }

                        if (it.isActive) {
                            it.resume(
                                if (canPlaySong || canPass) {
                                    0
                                } else {
                                    -1
                                }
                            )
                        }
                    }
                }
            }

            else -> try {
                MLogEx.getPlayer().info(TAG, "originSongList.size = ${orginSongList.size}")
                suspendCancellableCoroutine<Int> {
                    // The listener does the second half of the refresh path: it replaces the play
                    // list's contents with the refreshed songs, then runs the same rights check on
                    // them.
                    val refreshListener = object : OnRefreshPermissionListener {
                        override fun onPermissionRefreshed(songInfoList: List<SongInfo>) {
                            // 重新加载一遍 playArgs.playList
                            playArgs.playList.getSongList().clear()
                            playArgs.playList.getSongList().addAll(songInfoList)
                            MLog.i(TAG, "onRefreshFinish songInfoList size = ${songInfoList.size}")
                            if (songInfoList.isEmpty()) {
                                if (it.isActive) {
                                    it.resume(-2)
                                }
                                return
                            }
                            // 后台时不传 Activity
                            val currentResumedActivity = if (LifeCycleManager.isBackground()) {
                                null
                            } else {
                                ActivityUtils.getTopActivity()
                            }
                            // 用刷新后的 songInfoList 检测播放权限
                            playRightModule.requestPlayRight(
                                playArgs.startSong,
                                songInfoList,
                                perfer,
                                currentResumedActivity,
                                false
                            ) { canPlaySong ->
                                val canPass = BlockBeforePlay.needBypassBeforeAddPlay(playArgs.startSong)
                                MLog.d(TAG, "canPlay = ${canPlaySong}" +" , canPass = ${canPass}")

                                if (!canPlaySong && canPass) {
                                    playArgs.isContinuePlay = false
                                }

                                if (it.isActive) {
                                    it.resume(
                                        if (canPlaySong || canPass) {
                                            0
                                        } else {
                                            -1
                                        }
                                    )
                                }
                            }
                        }
                    }

                    // A copy of the original songs is sent, so clearing the play list in the
                    // listener cannot change this input if getSongList returns the same list
                    // object.
                    SongPermissionManager.getInstance().refreshSongList(SongListRefreshEvent(
                        ArrayList(orginSongList), refreshConfig, refreshListener
                    ))
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine cancels normally instead of turning
                // into a -1 status.
                throw e
            } catch (e: Exception) {
                // Any other exception raised while starting the refresh is treated as -1, meaning
                // no song can play.
                MLog.e(TAG, "[intercept]  e is ${Log.getStackTraceString(e)}")
                -1
            }
        }

        MLogEx.getPlayer().info(TAG, "ret = $ret")
        // Only a 0 result rebuilds songList. The chain config's filter mode and option may remove
        // songs, and if none remain the status becomes -2. A -1 or -2 result is stored as it is,
        // and songList is left untouched.
        playArgs.playStatus = if (ret == 0) {
            val perf = System.currentTimeMillis()
            playArgs.songList = playRightModule.buildPlaySongList(playArgs.playList.getSongList(), playArgs.chainConfig.filterMode(), playArgs.chainConfig.filterOption())
            if (playArgs.songList.isEmpty()) {
                -2
            } else {
                0
            }
                .apply {
                    MLog.i(
                        TAG,
                        "take time: ${System.currentTimeMillis() - perf}ms"
                    )
                }
        } else {
            ret
        }
        // 是否能够播放
        playArgs.canPlay = playRightModule.canPlay()

        // 设置最大尝试次数
        playArgs.maxRetry = playRightModule.maxRetry()

        // The updated playArgs goes to the next interceptor, and its result becomes this method's
        // result.
        return chain.proceed(playArgs)
    }

    /**
     * This only delegates to the interface's default; the suspended continuation is not resumed
     * here.
     */
    override fun onCancelled(chain: IPlaySongInterceptor.Chain) {
        super.onCancelled(chain)
    }

    companion object {
        private const val TAG = "SongPermissionInterceptor"
    }
}
