/*
 * Singleton that holds the shared listen-together state: one voice player, a voice job handle, a
 * listening flag and the song ids from the latest recommendation. The handlers in this package
 * read the player, set the flag and refill the id list. stopVoice only halts playback and keeps
 * the player. destroy discards the player and resets the other state.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.business_common.listentogether.AiListenTogetherInner
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenTogetherApi
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.voice.VoicePlayer
import kotlinx.coroutines.Job

object AIListenTogetherManager : AIListenTogetherApi, AiListenTogetherInner {

    private var voicePlayer: VoicePlayer? = VoicePlayer()

    private var voiceJob: Job? = null

    private var listening = false

    internal fun getVoicePlayer(): VoicePlayer? = voicePlayer

    internal fun setListening(listening: Boolean) {
        this.listening = listening
    }

    private val songIds = ArrayList<Long>()
    /**
     * A null list leaves the stored ids as they were. A non-null list replaces them all, and an
     * empty list clears them.
     */
    internal fun extractSongIds(songList: List<SongInfo>?) {
        if (songList != null) {
            val ids = songList.map { it.songId }
            songIds.clear()
            songIds.addAll(ids)
        }
    }

    override fun destroy() {
        voicePlayer?.stop(4)
        // After this line getVoicePlayer returns null and nothing here creates a new player, so
        // later play requests do nothing.
        voicePlayer = null
        voiceJob?.cancel()
        voiceJob = null
        listening = false
    }

    fun isListening(): Boolean {
        return listening
    }

    fun stopVoice() {
        QLogEx.aiListenTogetherLogger.logWarn("AIListenTogetherManager", "stopVoice enter")
        voiceJob?.cancel()
        voicePlayer?.stop(3)
    }

}
