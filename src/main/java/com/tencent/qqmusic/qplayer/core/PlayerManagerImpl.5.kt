package com.tencent.qqmusic.qplayer.core

import androidx.annotation.Keep
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.MusicRadioControl
import com.tencent.qqmusic.qplayer.core.report.PlayBusinessReport
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew

/**
 * [PlayerApi] 接口实现
 *
 * 我们使用IPC进程间通信获取播放器相关的状态、方法调用等
 */
@Keep
class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi,
    MusicEventHandleInterface, IProgressChangeListener {

    override fun isPause(): Boolean {
        return MusicPlayerHelper.getInstance().isPausedForUI
    }

    override fun isPlaying(): Boolean {
        return MusicPlayerHelper.getInstance().isPlaying
    }

    fun isPlayingDownloadLocalFile(): Boolean {
        return MusicPlayerHelper.getInstance().isPlayingDownloadLocalSong
    }

    fun isRadio(): Boolean {
        return MusicPlayerHelper.getInstance().isPlayModeShuffle
    }

    override fun isStoped(): Boolean {
        return MusicPlayerHelper.getInstance().isStoppedForUI
    }

    override fun next(): Int {
        return next(0)
    }

    fun openVoyageFunction() {
        PlayerCommandDispatcher.pushCallbackCommand("openVoyageFunction") {
            AppRuntimeHelper.getPlayerFuncCreateHelper().getSupplier()
                .onLaunchVoyageFunction(AppContextHolder.getContext()) { code, msg ->
                    QLog.info("PlayerManagerImpl", "openVoyageFunction: code = $code, msg = $msg")
                }
        }
    }

    override fun pause(needFade: Boolean): Int {
        var pauseResult: Int
        QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", "pause enter needFade = $needFade")
        if (IPCSdkManager.isUseIpc()){
            val ipcPlayer = getIpcPlayerImpl()
            if (ipcPlayer == null) {
                // When IPC is on but no IPC player exists, 230 is returned and nothing is paused.
                return 230
            }
            pauseResult = ipcPlayer.pause(needFade)

        }else {

            pauseResult = MusicPlayerHelper.getInstance().pause(needFade)
        }
        return pauseResult
    }

    override fun play(): Int {
        return play(0)
    }



    fun playCachedSongs(songList: List<SongInfo>, pos: Int): Int {
        QLog.debug("PlayerManagerImpl", "[playCachedSongs], songList size:${songList.size}, pos : $pos")
        return playSongs(
            PlayParam(
                from = 32,
                songList = songList,
                startPos = pos,
                playMode = QQPlayerPreferencesNew.getPlayMode(103),
            )
        )
    }

    override fun playPos(index: Int, subIndex: Int, isGuide: Boolean): Int {
        if (IPCSdkManager.isUseIpc()) {
            // Picking a position is only handled in-process, so in IPC mode this always returns
            // 230 without playing.
            return 230
        }
        val playlist = MusicPlayerHelper.getInstance().getPlayListCopy()
        // A missing playlist or an index outside it returns 11 before any permission check.
        val check = if (playlist == null || playlist.getOrNull(index) == null) {
            11
        } else {
            // A non-zero permission code is returned as is; only a 0 from the check leads to
            // queuing the playAt command.
            PlayPermissionCheckHandle.checkPlayPermission().takeIf { it != 0 }
                ?: PlayerCommandDispatcher.pushCallbackCommand("playPos") {
                    recordPlayFocusIfNeed(pos = index)
                    MusicPlayerHelper.getInstance().playAt(index, subIndex, isGuide)
                }
        }
        QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", "playPos, pos:$index ret $check")
        return check.also {
            // The report runs on the IO scope, so the result is returned without waiting for it.
            AppScope.launchIO { PlayBusinessReport(this@PlayerManagerImpl, null, check, "", "playPos").report() }
        }
    }

    fun playRadio(
        songList: List<SongInfo>?,
        itemId: String,
        isAuto: Boolean,
        callback: ((Pair<SongListItem, List<SongInfo>>) -> Unit)?
    ): Int {
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        QLog.info("PlayerManagerImpl", "playRadio")
        // A manual start forces play mode 103 before the radio plays; an automatic start keeps the
        // current mode.
        if (!isAuto) {
            QLog.info("PlayerManagerImpl", "isRadio setPlayMode PLAY_MODE_LIST_REPEAT")
            MusicPlayerHelper.getInstance().setPlayMode(103)
        }
        return MusicRadioControl.playRadio(
            songList,
            itemId,
            isAuto,
            { radioSongs, pos -> playSongs(radioSongs, pos) },
            callback
        )
    }

    override fun playSongs(playParam: PlayParam): Int {
        if (IPCSdkManager.isUseIpc()) {
            // In IPC mode the call is forwarded to the IPC player, and 230 is returned when no IPC
            // player is available.
            return getIpcPlayerImpl()?.playSongs(playParam) ?: 230
        }
        val songList = playParam.songList
        // An empty list is rejected with 7 before any permission check or report.
        if (songList.isEmpty()) {
            QLogEx.getPlayControlLogger().logWarn("PlayerManagerImpl", "playSongs play list is null")
            return 7
        }
        var nextPos = playParam.startPos
        // The player gets its own copy of the list, so later changes to playParam.songList do not
        // reach the queued command.
        val playList = ArrayList(songList)
        // nowPos is used to pick the song that is checked and reported, while the unchanged
        // startPos in nextPos is what gets passed to the player.
        val nowPos = getPlayPos(nextPos, playList)
        var nowSong = playList.getOrNull(nowPos)
        QLogEx.getPlayControlLogger().logWarn(
            "PlayerManagerImpl",
            "playSongs playParam = $playParam, playPos = $nowPos, playParam.hashCode = ${playParam.hashCode()}"
        )
        if (nextPos < 0) {
            // 105: pick a random playable song, otherwise the first playable one
            nowSong = when (MusicPlayerHelper.getInstance().getPlayMode()) {
                // Play mode 105 picks a random playable song and any other mode picks the first
                // playable one; if none can play, nowSong becomes null and nextPos stays negative,
                // which is left for checkPlayable to reject.
                105 -> playList.filter { it.canPlay() }.randomOrNull()
                else -> playList.firstOrNull { it.canPlay() }
            }
            nowSong?.let {
                nextPos = playList.indexOf(it)
                QLogEx.getPlayControlLogger().logWarn(
                    "PlayerManagerImpl",
                    "playSongs find canPlay pos $nextPos, song = $nowSong"
                )
            }
        }
        var result = PlayPermissionCheckHandle.checkPlayable(nowSong)
        if (result != 0) {
            QLogEx.getPlayControlLogger().logInfo(
                "PlayerManagerImpl",
                "playSongs can't play song = $nowSong"
            )
            // A song that fails checkPlayable is reported as 201, except when the request comes
            // from source 104, where checkPlayable's own code is passed through.
            if (playParam.from != 104) {
                result = 201
            }
        }
        // The checks short-circuit: the first non-zero code is returned, and the command is only
        // queued when both the song and the playlist checks return 0.
        result = result.takeIf { it != 0 } ?: PlayPermissionCheckHandle.checkPlaylistPermission(
            songList,
            false
        ).takeIf { it != 0 } ?: PlayerCommandDispatcher.pushCallbackCommand("playSongs") {
            MusicPlayerHelper.getInstance().playSongs(playList, nextPos, playParam)
        }
        QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", "playSongs ret = $result")
        AppScope.launchIO {
            PlayBusinessReport(this@PlayerManagerImpl, nowSong, result, "", "playSongs", playList).report()
        }
        return result
    }

    fun prev(): Int {
        return prev(0)
    }
}
