/*
 * Receives the result of a song-info request and decides whether to run onFinish. On success, the
 * first returned song is stored through SongRefreshHelper.refreshSong and then checked with
 * canPlay. On error, the info passed in at construction is checked instead. In both paths onFinish
 * runs only when a song is present and canPlay returns false.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.business.userdata.localmatch.SongRefreshHelper
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccommon.util.MLogEx

internal class RefreshSongInfoCallback(
    private val canPlay: (SongInfo) -> Boolean,
    private val onFinish: Runnable?,
    private val info: SongInfo?
) : CommonSongListCallback {
    /**
     * 获取歌曲权限成功
     *
     * @param songList 歌曲列表
     */
    override fun onSongsLoaded(songList: List<SongInfo>) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[744].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songList, this, 17160)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        // getOrNull keeps an empty list from throwing; realSong is then null, so nothing is
        // refreshed and onFinish is skipped.
        val realSong = songList.getOrNull(0)
        MLogEx.getPlayer().info(
            "BlockHelper",
            "[onSuccess] info=$realSong switch=${realSong?.action?.switch}"
        )

        realSong?.let { SongRefreshHelper.refreshSong(it) }

        // 校验playability权限
        if (realSong != null && !canPlay(realSong)) {
            onFinish?.run()
            return
        }
    }

    /**
     * 获取歌曲权限失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    override fun onError(code: Int, msg: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[745].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(
                arrayOf(
                    code,
                    msg
                ), this, 17161
            )
            if (proxyOneArg.isSupported) {
                return
            }
        }

        MLogEx.getPlayer().info(
            "BlockHelper",
            "[onError] info=$info switch=${info?.action?.switch}"
        )

        // 校验playability权限
        if (info != null && !canPlay(info)) {
            onFinish?.run()
            return
        }
    }
}
