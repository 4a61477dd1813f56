/*
 * Converts MIR data for the current and next song into an AutoMixInfo holding an in time, an out
 * time and a duration, and schedules the loading of that data. requestAutoMixMirInfo cancels any
 * pending job and waits ten seconds on PlayScope. It then takes the current song from the held
 * AudioPlayerManager and the next song from PlayListManager, and passes both, with the caller's
 * listener, to the automix MIR interface. buildAutoMixInfo is a separate step that runs two
 * AutoMixMirInfo values through NewAutoMixEffectBuilder. Each public member first offers the call
 * to SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.automix.AutoMixInfo
import com.tencent.qqmusicplayerprocess.audio.supersound.automix.AutoMixMirInfo
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.player.playermanager.AudioPlayerManager
import com.tencent.qqmusicsdk.player.playermanager.IMirInfoInterface
import com.tencent.qqmusicsdk.player.playermanager.PlayScope
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.sdklog.SDKLogEx
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AutoMixMirInfoManager(audioPlayerManager: AudioPlayerManager) {

    companion object {
        private const val TAG = "AutoMixMirInfoManager"
    }

    /**
     * Holds the latest delayed request. It is cancelled before being replaced, so an earlier
     * request still inside its delay never reaches loadMirInfo.
     */
    private var job: Job? = null

    val audioPlayerManager: AudioPlayerManager = audioPlayerManager
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1232].toInt() shr 6 and 1) > 0) {
                val swRst = SwordProxy.proxyOneArg(null, this, 54663)
                if (swRst.isSupported) return (swRst.result as AudioPlayerManager)
            }
            return field
        }

    fun buildAutoMixInfo(
        curAutoMixMirInfo: AutoMixMirInfo,
        nextAutoMixMirInfo: AutoMixMirInfo,
        autoMixType: String = "EQfilter",     //自动混音类型，默认EQfilter
    ): AutoMixInfo? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1233].toInt() shr 2 and 1) > 0) {
            val swRst = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(curAutoMixMirInfo, nextAutoMixMirInfo, autoMixType),
                this,
                54667
            )
            if (swRst.isSupported) return (swRst.result as AutoMixInfo?)
        }
        // The next song supplies the incoming side through its cue entry list, and the current
        // song supplies the outgoing side through its cue cut list.
        val transform = TransfromInAutoMixInfo(
            InBpm = nextAutoMixMirInfo.duration,
            OutBpm = curAutoMixMirInfo.duration,
            InCueEntrys = nextAutoMixMirInfo.cueEntryList,
            OutCueCuts = curAutoMixMirInfo.cueCutList,
            MixMode = autoMixType
        )
        // A null result from the builder makes the whole method return null, without building an
        // AutoMixInfo.
        val autoMixEffect = NewAutoMixEffectBuilder.transformAutoMixInfo(transform)
        return autoMixEffect?.let { it ->
            AutoMixInfo().apply {
                this.inTime = it.getInCue()
                // Any non-positive or NaN out duration falls back to 2f. For example, 0f or -1f
                // becomes 2f, while 3.5f stays 3.5f.
                this.duration = it.getOutDuration().takeIf { dut -> dut > 0 } ?: 2f
                this.outTime = it.getOutCue()
            }
        }
    }

    /**
     *  请求自动混音所需的mir数据，包含当前正在播放的和播放列表的下一首
     */
    fun requestAutoMixMirInfo(listener: IMirInfoInterface.OnMirInfoLoadListener) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1232].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 54664).isSupported
        ) {
            return
        }
        SDKLogEx.getInstance().warn(TAG, "requestAutoMixMirInfo enter")
        // Cancelling first keeps a burst of calls from stacking up several delayed loads; only the
        // last call's listener can be reached.
        job?.cancel()
        job = PlayScope.launchPlay(block = listener@{
            // Waits 10 * 1000 ms, that is ten seconds, before reading player state, so the song
            // used is whichever is current after the wait.
            delay(10 * 1000)
            val curPlayInfoStruct = audioPlayerManager.getCurPlayInfoStruct()
            SDKLogEx.getInstance().warn(TAG, "requestAutoMixMirInfo curPlayInfoStruct = $curPlayInfoStruct")
            val curSonginfo = curPlayInfoStruct?.songInfo
            // Without a current song nothing is loaded, and the listener is never called for this
            // request.
            if (curPlayInfoStruct == null || curSonginfo == null) {
                SDKLogEx.getInstance().debug(TAG, "requestAutoMixMirInfo curPlayInfoStruct is null")
                return@listener
            }
            // When there is no next song the block also returns early, again without notifying the
            // listener.
            val nextSongInfo = PlayListManager.getInstance().getNextSong()
                ?: run {
                    SDKLogEx.getInstance().debug(TAG, "requestAutoMixMirInfo nextSongInfo is null")
                    return@listener
                }
            // The listener is handed on unchanged, so it is the MIR interface that decides when
            // and whether it gets called.
            QQPlayerServiceNew.getAutoMixMirInfoInterface()
                .loadMirInfo(
                    curSonginfo,
                    nextSongInfo,
                    listener
                )
        })
    }
}
