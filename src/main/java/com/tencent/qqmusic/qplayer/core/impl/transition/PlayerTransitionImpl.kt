/*
 * Holds the player's transition mode, checks it against the player's supported list, persists it
 * and passes it to the music service. getTransitionValue is the only path that applies a mode, and
 * initPlayerTransition also uses it at startup. For mode 1 it registers progress and event
 * handlers; for any other mode it removes them. In mode 1, the info passed to setPlayInfoStruct
 * drives one early onTransition call near its out-cue, after which that info is cleared.
 */
package com.tencent.qqmusic.qplayer.core.impl.transition

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.transition.IPlayerTransitionApi
import com.tencent.qqmusic.openapisdk.core.player.transition.OnPlayerTransitionListener
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.player.PlayInfoStruct
import com.tencent.qqmusiccommon.SimpleMMKV

internal class PlayerTransitionImpl : IPlayerTransitionApi {

    /**
     * Starts from the value persisted under play_strategy_key, or 0 when nothing was stored;
     * getTransitionValue writes the same key.
     */
    private var playerTransition: Int = SimpleMMKV.mmkv.getInt("play_strategy_key", 0)

    private var playerTransitionListener: OnPlayerTransitionListener? = null

    /**
     * Set from outside by setPlayInfoStruct and cleared after a transition fires or on event 202,
     * so each struct triggers the listener at most once.
     */
    private var playInfoStruct: PlayInfoStruct? = null

    companion object {

        /**
         * Reads the stored mode back and re-applies it, so the service strategy and handler
         * registration match the persisted value.
         */
        fun initPlayerTransition() {
            val transitionApi = Global.getPlayerTransitionApi()
            val playerTransition = transitionApi.getTransitionState()
            QLog.info("PlayerTransitionImpl", "init currentPlayerTransition = $playerTransition")
            transitionApi.getTransitionValue(playerTransition)
        }
    }


    private val progressChangeListener = IProgressChangeListener { curTime, bufferTime, duration, extra ->
        handleProgressChanged(curTime, bufferTime, duration, extra)
    }

    private val musicEventHandler = MusicEventHandleInterface { eventId, data ->
        handlePlayEvent(eventId, data)
    }

    private fun handleProgressChanged(curTime: Long, bufferTime: Long, duration: Long, extra: Long) {
        // 1: AUTO_MIX
        if (playerTransition != 1) {
            QLog.info("PlayerTransitionImpl", "progressChangeListener currentPlayerTransition != AUTO_MIX return")
            return
        }

        val autoMixEnableData = playInfoStruct?.player?.getAutoMixEnableData()
        // A missing struct, player or data gives 0, so after playInfoStruct is cleared every tick
        // returns here until a new struct is set.
        val duringTime = autoMixEnableData?.getmOutCue() ?: 0f
        if (duringTime <= 0) {
            QLog.info("PlayerTransitionImpl", "progressChangeListener outCue <= 0")
            return
        }

        val currentTime = curTime
        // The out-cue is scaled by 1000 and the callback fires 10000 earlier: an out-cue of 180
        // gives a threshold of 170000, so any curTime of 170000 or more triggers it.
        if (currentTime >= duringTime * 1000 - 10 * 1000) {
            QLog.info("PlayerTransitionImpl", "progressChangeListener curPlayTime = $currentTime, outCue = $duringTime")
            playerTransitionListener?.onTransition()
            playInfoStruct = null
        }
    }

    private fun handlePlayEvent(eventId: Int, data: Any?) {
        if (eventId == 202) {
            playInfoStruct = null
        }
    }


    override fun getTransitionState(): Int {
        QLog.info("PlayerTransitionImpl", "getPlayerTransition currentPlayerTransition = $playerTransition")
        return playerTransition
    }

    override fun setTransitionListener(listener: OnPlayerTransitionListener?) {
        QLog.info("PlayerTransitionImpl", "setOnPlayerTransitionListener onPlayerTransitionListener = $listener")
        playerTransitionListener = listener
    }

    override fun getTransitionValue(playerTransition: Int): Int {
        QLog.info("PlayerTransitionImpl", "setPlayerTransition playerTransition = $playerTransition")
        val playStrategy = playerTransition
        // Mode 0 is always accepted; any other mode must appear in the player's transition list,
        // and a null list rejects it. A rejected value returns 500 and leaves the field, the
        // service and storage unchanged.
        if (playStrategy != 0 && Global.getPlayerApi().getPlayerTransitionList()?.find { it.type == playStrategy } == null) {
            MLog.e("PlayerTransitionImpl", "setPlayerTransition playerTransition = $playStrategy return 500")
            return 500
        }
        this.playerTransition = playerTransition
        // Skipped when the service is null; the field and the stored value are still updated.
        QQMusicServiceHelper.service?.setPlayStrategy(playerTransition.toPlayStrategy())

        // Progress and event handlers are only needed for mode 1, so switching to another mode
        // removes them.
        if (this.playerTransition == 1) {
            MusicPlayerHelper.getInstance().registerEventHandleInterface(musicEventHandler)
            MusicPlayerHelper.getInstance().registerProgressChangeListener(progressChangeListener)
        } else {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(musicEventHandler)
            MusicPlayerHelper.getInstance().unregisterProgressChangeListener(progressChangeListener)
        }
        SimpleMMKV.mmkv.putInt("play_strategy_key", playerTransition)
        return 0
    }

    fun setPlayInfoStruct(playInfoStruct: PlayInfoStruct) {
        this.playInfoStruct = playInfoStruct
    }
}
