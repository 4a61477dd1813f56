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
    fun notifyEvent(event: Long, data: Bundle?)

    fun isBindedService(): Boolean

    fun reportStatistic(data: PlayInfoStatistic?)

    fun isSmallExists(songInfo: SongInfomation?): Boolean

    fun isOfflineMode(): Boolean

    fun getQualityLevel(): Int

    fun isNeedToNotifyWifi(): Boolean

    /**
     * This returns null when no URL can be produced for the song. Callers must handle the null
     * case.
     */
    fun getSongUrlInfo(songInfo: SongInfomation): Pair<String, Int>?

    fun updateSongInfo(songInfo: SongInfomation?)

    fun isHasNext(): Boolean

    fun isHasPrev(): Boolean

    fun isCollectSongFileExist(songInfo: SongInfomation?): Boolean

    fun isRunning(): Boolean

    fun release()

    fun getSongDescription(songInfo: SongInfomation?, quality: Int): String

    fun isSongAvailability(songInfo: SongInfomation?, qualities: IntArray?): BooleanArray?

    fun buildPlayUrl(url: String?, key: String?, extra: String?): String?

    fun isForeground(): Boolean

    fun setAutoPlay(url: String?, autoPlay: Boolean)

    fun sendCommand(command: String?, data: Bundle?)

    fun isPrepared(): Boolean

    fun setServicePriority(priority: Int)

    fun isPreparing(): Boolean

    fun isPlayReady(): Boolean

    fun isSongFavorite(): Boolean

    fun getPlayMode(): Int

    fun isAudioFocus(): Boolean

    fun isNetworkAvailable(): Boolean

    fun isMute(): Boolean

    fun mapQuality(quality: Int): Int

    fun handleIntent(intent: Intent?, checkState: Boolean, force: Boolean, fromUser: Boolean): Boolean

    fun buildNotification(songInfo: SongInfomation?): Notification?

    fun canPlayOnMobileNetwork(): Boolean

    fun checkSongQuality(songInfo: SongInfomation?, quality: Int): Boolean

    /**
     * This is the only member here with a body, so implementers may leave it alone. Without a
     * proxy hit it has no effect.
     */
    fun sendAction(action: String, data: Bundle?) {
        // lets SwordProxy take over the call when its switch is set
        val switches = SwordSwitches.switches5
        // A null switch table means no proxying is set up, so the default body does nothing.
        if (switches == null) {
            return
        }
        // Bit 6 of switches5[1363] gates the proxy for this method. When the bit is clear the call
        // returns at once and does nothing.
        if (switches[1363].toInt() shr 6 and 1 <= 0) {
            return
        }
        val args = arrayOfNulls<Any>(3)
        args[0] = this
        args[1] = action
        args[2] = data
        // The receiver comes first in args, followed by action and data in declaration order. When
        // the proxy reports the call as supported, it has already handled it.
        if (SwordProxy.proxyMoreArgs(args, null, 55711).isSupported) {
            return
        }
    }

    fun clearCache()

    fun getConsolePrinter(): IConsolePrinterProxy?

    fun canPlayNow(): Boolean

    fun enableExoPlayer(): Boolean

    fun reportPlayEvent(eventId: String, code: Int, songInfo: SongInfomation, extra: Int)

    fun isSongAvailable(songInfo: SongInfomation?): Boolean

    fun isHearFilterOpen(): Boolean

    fun getCurrentSongId(): String?
}
