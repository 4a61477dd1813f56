/*
 * Defines the contract the player process uses to query and notify its host about songs, playback
 * state, quality, audio focus, notifications and reporting. Most members have no body and must be
 * implemented. The remaining members have defaults of three kinds: fixed constants, forwards to an
 * abstract member, and one method that only consults SwordSwitches and SwordProxy. Because many
 * defaults forward, overriding one abstract member also changes its aliases. For example,
 * isPlayReady follows isPrepared, mapQuality follows getQualityLevel(quality), and isBindedService
 * and isPlayerServiceOpen follow isServiceBound.
 */
package com.tencent.qqmusicplayerprocess.service

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.IConsolePrinterProxy

interface ISpecialNeedInterface {
    // ---- Implemented by DefaultSpecialNeedInterfaceImpl (and its subclasses in the app).

    fun notifyEvent(state: Long, data: Bundle?)

    fun isPrepared(): Boolean

    fun reportStatistic(info: PlayInfoStatistic?)

    fun canPlay(songId: SongInfomation?): Boolean

    fun isBuffering(): Boolean

    fun getPlayMode(): Int

    fun isPaused(): Boolean

    fun getSongUrlInfo(song: SongInfomation): Pair<String?, Int>?

    fun setCurrentSong(song: SongInfomation?)

    fun isStopped(): Boolean

    fun isSeekable(): Boolean

    fun isSongAvailable(songId: SongInfomation?): Boolean

    fun hasNext(): Boolean

    fun stopPlayback()

    fun getCoverUrl(song: SongInfomation?, size: Int): String

    fun getSongAvailability(songId: SongInfomation?, qualities: IntArray?): BooleanArray

    fun buildPlayUrl(baseUrl: String?, filePath: String?, vipKey: String?): String?

    fun isBackgroundMode(): Boolean

    fun setAutoPlay(action: String?, enabled: Boolean)

    fun sendCommand(cmd: String?, data: Bundle?)

    fun isRunning(): Boolean

    fun setPlayMode(mode: Int)

    fun isForeground(): Boolean

    fun isWifiConnected(): Boolean

    fun isOfflineMode(): Boolean

    fun getPlaybackState(): Int

    fun isAudioFocused(): Boolean

    fun isMuted(): Boolean

    fun getQualityLevel(requested: Int): Int

    fun handleIntent(intent: Intent?, isStub: Boolean, isRestore: Boolean, fromBackground: Boolean): Boolean

    fun buildNotification(song: SongInfomation?): Notification?

    fun isServiceBound(): Boolean

    fun checkSongQuality(songId: SongInfomation?, qualityLevel: Int): Boolean

    fun sendAction(action: String, data: Bundle?) {
        // lets SwordProxy take over the call when its switch is set
        val switches = SwordSwitches.switches5
        // With no switch table the method returns at once, so sendAction has no effect at all.
        if (switches == null) {
            return
        }
        // Infix shr and and bind tighter than <=, so this tests bit 6 of the entry; e.g. an entry
        // of 64 gives (64 shr 6) and 1 = 1 and reaches the proxy, while 63 gives 0 and returns.
        if (switches[1363].toInt() shr 6 and 1 <= 0) {
            return
        }
        // The array holds the receiver first, then action and data in declared order, as
        // proxyMoreArgs receives them.
        val args = arrayOfNulls<Any>(3)
        args[0] = this
        args[1] = action
        args[2] = data
        // Whatever isSupported reports, nothing follows this check, so the default performs no
        // work of its own.
        if (SwordProxy.proxyMoreArgs(args, null, 55711).isSupported) {
            return
        }
    }

    fun release()

    fun getConsolePrinter(): IConsolePrinterProxy?

    fun isPlayingLocal(): Boolean

    fun isPreparing(): Boolean

    fun reportPlayEvent(cacheFilePath: String, eventType: Int, songInfo: SongInfomation, code: Int)

    fun isSongFavorite(song: SongInfomation?): Boolean

    fun isCompleted(): Boolean

    fun getCurrentSongId(): String?

    fun isNetworkAvailable(): Boolean

    // ---- Hooks with a default; an implementation overrides those its host supports.

    fun onFocusChanged(focusState: Int) {}

    /**
     * onFocusChanged defaults to an empty body, so focus changes are ignored unless an implementer
     * overrides one of the two.
     */
    fun notifyAudioFocusChange(focusChange: Int) = onFocusChanged(focusChange)

    /**
     * sendPlayInfo, getNotification and checkQualitiesPlayable are plain aliases of
     * reportStatistic, buildNotification and getSongAvailability.
     */
    fun sendPlayInfo(reportInfo: PlayInfoStatistic?) = reportStatistic(reportInfo)

    fun getNotification(song: SongInfomation?): Notification? = buildNotification(song)

    fun checkQualitiesPlayable(song: SongInfomation?, qualities: IntArray?): BooleanArray = getSongAvailability(song, qualities)

    fun needHardDecode(song: SongInfomation?): Boolean = false

    fun enableMediaButton(): Boolean = true

    fun fetchLastPlayerCommand(): String = ""

    fun isAdvancedFeatureEnabled(): Boolean = false

    fun forcePauseOnFocusLoss(): Boolean = false

    fun allowUnregisterMediaButton(): Boolean = true

    fun needRequestFocus(): Boolean = true

    fun playWhenRequestFocusFailed(): Boolean = false

    fun acceptsDelayedFocusGain(): Boolean = false

    fun handleMediaButtonEvent(intent: Intent?, isFocusPaused: Boolean, isSessionActive: Boolean, isRegisteredFromOut: Boolean): Boolean = false

    fun useInternalStorage(): Boolean = false

    fun isGalaxySoundEffectOpen(): Boolean = false

    fun isSQSROpen(): Boolean = false

    fun isMasterSR(): Boolean = false

    fun isExcellentQualityOpen(): Boolean = false

    /**
     * It shares its result with isBindedService, since both forward to isServiceBound.
     */
    fun isPlayerServiceOpen(): Boolean = isServiceBound()

    fun isPlayListAvailable(): Boolean = true

    fun isNotifyPlayListPlayErr(song: SongInfomation?): Boolean = true

    fun isInnovationProcess(): Boolean = false

    /**
     * Flags parallel to [bitrates] saying which cached bitrates to search; all by default.
     */
    fun startShufflePlay(song: SongInfomation?, bitrates: IntArray): BooleanArray = BooleanArray(bitrates.size) { true }

    fun sendUniteRequest(modular: String?, method: String?, param: String?): String? = null

    fun reportData(eventCode: String, bundle: Bundle) {}

    fun pushLog(playInfo: String, isBackground: Boolean) {}

    fun onPlayBuffering() {}

    fun notifyCache(cachePath: String?, songQuality: Int, songInfo: SongInfomation?, type: Int) {}

    fun getFileNameByBitrate(song: SongInfomation, bitrate: Int): String? = null

    /**
     * The caller's default comes back unchanged unless an implementer overrides this.
     */
    fun getClickMinDuration(defaultValue: Int): Int = defaultValue

    /** A song played long enough goes to the top of the recent list: the implementers' setCurrentSong. */
    fun addToRecentPlayList(song: SongInfomation?) = setCurrentSong(song)

    fun needNotUseCache(song: SongInfomation?, bitRate: Int): Boolean = false

    fun isBindedService(): Boolean = isServiceBound()

    fun isSmallExists(songInfo: SongInfomation?): Boolean = false

    /**
     * The no-argument overload passes -1 to the abstract getQualityLevel, so the implementation
     * decides what -1 yields.
     */
    fun getQualityLevel(): Int = getQualityLevel(-1)

    fun isNeedToNotifyWifi(): Boolean = false

    /**
     * updateSongInfo and addToRecentPlayList both reduce to setCurrentSong.
     */
    fun updateSongInfo(songInfo: SongInfomation?) = setCurrentSong(songInfo)

    fun isHasNext(): Boolean = hasNext()

    /**
     * Unlike isHasNext, which follows hasNext, this stays false whatever the playlist holds.
     */
    fun isHasPrev(): Boolean = false

    fun isCollectSongFileExist(songInfo: SongInfomation?): Boolean = false

    fun getSongDescription(songInfo: SongInfomation?, quality: Int): String = ""

    /**
     * It gives the same result as checkQualitiesPlayable but declares a nullable return type.
     */
    fun isSongAvailability(songInfo: SongInfomation?, qualities: IntArray?): BooleanArray? = getSongAvailability(songInfo, qualities)

    fun setServicePriority(priority: Int) {}

    fun isPlayReady(): Boolean = isPrepared()

    /**
     * This overload ignores the abstract isSongFavorite(song) and always returns false.
     */
    fun isSongFavorite(): Boolean = false

    fun isAudioFocus(): Boolean = isAudioFocused()

    fun isMute(): Boolean = isMuted()

    /**
     * The quality is handed straight to getQualityLevel(quality), so both give the same mapping.
     */
    fun mapQuality(quality: Int): Int = getQualityLevel(quality)

    fun canPlayOnMobileNetwork(): Boolean = true

    fun clearCache() {}

    fun canPlayNow(): Boolean = true

    fun enableExoPlayer(): Boolean = false

    fun isHearFilterOpen(): Boolean = false

    /** Whether a failed song is retried by moving on to the next one in the list. */
    fun isRetryPlayNextSong(): Boolean = true

    /** Buffer size the MediaCodec decoder is set up with for high-quality formats; -1 keeps the player's own. */
    fun getMediaCodecQualityFormat(): Int = -1

    /** Whether playback must not resume by itself when the audio focus comes back. */
    fun isResumeBlocked(): Boolean = false
}
