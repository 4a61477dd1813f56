/*
 * Fetches the rest of a playlist once playback is ready and feeds each fetched batch into the play
 * queue, then passes the same args on down the interceptor chain. Each successful batch goes
 * through rights filtering, then gets the args' extra info, then is appended to the queue. A
 * counter shared by the fetch callbacks tracks how many songs the rights step removed, and the
 * completion callback logs it.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.engine.module.PlayExtraInfoModule
import com.tencent.qqmusiccar.v2.utils.music.engine.module.PlayListModule
import com.tencent.qqmusiccar.v2.utils.music.engine.module.PlayRightModule
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 起播时拉取歌单剩余歌曲，处理权限和额外信息后追加到播放队列
 */
class AppendSongListInterceptor(
    private val playListFetcher: PlayListFetcher,
    private val playRightModule: PlayRightModule,
    private val playListModule: PlayListModule,
    private val playExtraInfoModule: PlayExtraInfoModule,
) : IPlaySongInterceptor {

    companion object {
        private const val TAG = "AppendSongListInterceptor"
    }

    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        MLogEx.getPlayer().info(TAG, "enter $TAG")
        val playArgs = chain.playArgs
        // Fetching runs only when the play status is ready. Otherwise the args go straight to the
        // next interceptor.
        if (playArgs.isPlayStatusReady) {
            startFetchPlayList(playArgs)
        }
        // The args are passed on unchanged whether or not a fetch was started.
        return chain.proceed(playArgs)
    }

    override fun onCancelled(chain: IPlaySongInterceptor.Chain) {
        super.onCancelled(chain)
    }

    /**
     * 开始拉取歌单动作
     */
    private suspend fun startFetchPlayList(playArgs: PlayArgs) {
        MLogEx.getOptimizePlaylist().debug(TAG, "startFetchPlayList.")
        // This counter is shared by every onFetch call and read in onComplete, so it sums the
        // removed songs over all batches.
        var filterSongCount = 0
        playListFetcher.fetchRestPlayListLogic(
            playListAbility = playArgs.playList,
            onFetch = { it: PlayListResp, songCount: Int ->
                if (it.isSuccess()) {
                    val songs = it.songList.toMutableList()
                    // Size before the rights check, e.g. a batch of 50 that applyRight cuts to 47
                    // adds 3 to the counter.
                    val filterCount = songs.size
                    // 2、处理播放权限，可能过滤部分歌曲
                    playRightModule.applyRight(songs = songs)
                    // The counter relies on applyRight removing songs from this mutable list in
                    // place.
                    filterSongCount += filterCount - songs.size
                    // 3、添加额外信息
                    processSongs(playArgs, songs)
                    // 4、添加到播放队列中
                    playListModule.addToPlayList(
                        playArgs = playArgs,
                        songList = songs,
                        action = songCount
                    )
                    MLogEx.getOptimizePlaylist().debug(
                        TAG,
                        "add song list ${songs.size} to playlist."
                    )
                } else {
                    // A failed batch is only logged: nothing is queued and the counter is
                    // unchanged.
                    MLogEx.getOptimizePlaylist().error(TAG, "[startFetchPlayList] failed. $it")
                }
            },
            onComplete = {
                MLogEx.getOptimizePlaylist().info(
                    TAG,
                    "fetch playlist all songs done, filtered $filterSongCount songs, " +
                            "playlist size: ${MusicPlayerHelper.getInstance().playList.getSize()}."
                )
            }
        )
    }

    /**
     * Copies args.extraInfo onto the songs when it is set, then always applies extraInfoMap with
     * the keep flag set to false.
     */
    private fun processSongs(
        args: PlayArgs,
        songs: List<SongInfo>
    ) {
        // 保持额外的播放参数
        args.extraInfo?.let {
            args.addExtraInfo(it, songs)
        }
        playExtraInfoModule.applyExtraInfoWithOptionalKeep(songs, args.extraInfoMap, false)
    }
}
