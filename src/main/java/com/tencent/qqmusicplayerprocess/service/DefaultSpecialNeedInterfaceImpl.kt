/*
 * Each method here answers one ISpecialNeedInterface call with a fixed fallback unless SwordProxy
 * supplies the answer. Every method follows the same pattern. It reads SwordSwitches.switches5 and
 * tests one bit of one byte in it. Only when the array is non-null and that bit is set does it
 * hand its arguments and its own numeric id to SwordProxy. If the returned object reports
 * isSupported, its result is cast to the return type and returned; a Unit method simply ends.
 * Otherwise the fixed default below the check applies. No state is kept between calls, so methods
 * may be called in any order.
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

/**
 * Open, so a subclass can override any method here; an override replaces both the SwordProxy check
 * and the fallback value.
 */
open class DefaultSpecialNeedInterfaceImpl : ISpecialNeedInterface {
   /**
    * Arguments reach SwordProxy in an array in parameter order, so state is element 0 and data
    * element 1. Methods with a single argument use proxyOneArg instead, and those with no argument
    * pass null.
    */
   override fun notifyEvent(state: Long, data: Bundle?) {
      val switches5 = SwordSwitches.switches5
      // The && chain short-circuits, so a null array or a clear bit skips SwordProxy entirely. The
      // bit is read by shifting right 5 and masking with 1: a byte of 0x20 gives 1, while 0x1F
      // gives 0.
      if (
         switches5 != null &&
            (switches5[1362].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(state, data), this, 55702).isSupported
      ) {
         // Nothing follows this return, so a supported result and a fall-through end the same way;
         // the proxy call is the only effect.
         return
      }
   }

   override fun isPrepared(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() shr 1 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55690)
         if (result.isSupported) {
            // The cast throws if the supported result is null or not a Boolean, so the proxy must
            // put a real Boolean in it.
            return result.result as Boolean
         }
      }

      // Used when the array is null, the bit is clear or the proxy reports no support: the player
      // counts as not prepared.
      return false
   }

   override fun reportStatistic(info: PlayInfoStatistic?) {
      val switches5 = SwordSwitches.switches5
      if (
         switches5 != null &&
            (switches5[1357].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(info, this, 55657).isSupported
      ) {
         return
      }
   }

   override fun canPlay(songId: SongInfomation?): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1357].toInt() shr 1 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(songId, this, 55658)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun isBuffering(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() shr 2 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55691)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun getPlayMode(): Int {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1362].toInt() shr 7 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55704)
         if (result.isSupported) {
            return result.result as Int
         }
      }

      // -1 is the play mode reported when no proxy answer exists.
      return -1
   }

   override fun isPaused(): Boolean {
      val switches5 = SwordSwitches.switches5
      // Byte.toInt sign-extends, yet bit 7 still reads correctly: a byte of -128 becomes -128,
      // shifting right 7 gives -1, and masking with 1 gives 1.
      if (switches5 != null && (switches5[1359].toInt() shr 7 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55680)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      // Unlike most Boolean queries here, the fallback is true, so without a proxy answer playback
      // counts as paused.
      return true
   }

   override fun getSongUrlInfo(song: SongInfomation): Pair<String?, Int>? {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1362].toInt() shr 6 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(song, this, 55703)
         if (result.isSupported) {
            // The cast can check only that the result is a Pair or null; the Pair's element types
            // are not checked at this point.
            return result.result as Pair<String?, Int>?
         }
      }

      return null
   }

   override fun setCurrentSong(song: SongInfomation?) {
      val switches5 = SwordSwitches.switches5
      if (
         switches5 != null &&
            (switches5[1356].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(song, this, 55655).isSupported
      ) {
         return
      }
   }

   override fun isStopped(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1357].toInt() shr 7 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55664)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun isSeekable(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1359].toInt() shr 3 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55676)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun isSongAvailable(songId: SongInfomation?): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() shr 3 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(songId, this, 55692)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun hasNext(): Boolean {
      val switches5 = SwordSwitches.switches5
      // Bit 0 needs no shift; the byte is masked with 1 directly.
      if (switches5 != null && (switches5[1362].toInt() and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55697)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun stopPlayback() {
      val switches5 = SwordSwitches.switches5
      if (
         switches5 != null &&
            (switches5[1363].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 55707).isSupported
      ) {
         return
      }
   }

   override fun getCoverUrl(song: SongInfomation?, size: Int): String {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1362].toInt() shr 3 and 1) > 0) {
         val result = SwordProxy.proxyMoreArgs(arrayOf(song, size), this, 55700)
         if (result.isSupported) {
            return result.result as String
         }
      }

      // Falls back to an empty string rather than null because the return type is non-null;
      // getCurrentSongId does the same.
      return ""
   }

   override fun getSongAvailability(songId: SongInfomation?, qualities: IntArray?): BooleanArray {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() shr 7 and 1) > 0) {
         val result = SwordProxy.proxyMoreArgs(arrayOf(songId, qualities), this, 55696)
         if (result.isSupported) {
            return result.result as BooleanArray
         }
      }

      // Without a proxy answer, every requested quality is reported unavailable. Three qualities
      // yield [false, false, false], and a null qualities array yields an empty array.
      return BooleanArray(qualities?.size ?: 0)
   }

   override fun buildPlayUrl(baseUrl: String?, filePath: String?, vipKey: String?): String? {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1358].toInt() and 1) > 0) {
         // Null arguments keep their slots in the array, so the proxy always receives three
         // elements in parameter order.
         val result = SwordProxy.proxyMoreArgs(arrayOf(baseUrl, filePath, vipKey), this, 55665)
         if (result.isSupported) {
            return result.result as String?
         }
      }

      return null
   }

   override fun isBackgroundMode(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1360].toInt() shr 4 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55685)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun setAutoPlay(action: String?, enabled: Boolean) {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1356].toInt() shr 7 and 1) > 0) {
         // The Boolean flag is boxed into the array beside action.
         val result = SwordProxy.proxyMoreArgs(arrayOf(action, enabled), this, 55656)
         if (result.isSupported) {
            return
         }
      }
   }

   override fun sendCommand(cmd: String?, data: Bundle?) {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1360].toInt() shr 5 and 1) > 0) {
         val result = SwordProxy.proxyMoreArgs(arrayOf(cmd, data), this, 55686)
         if (result.isSupported) {
            return
         }
      }
   }

   override fun isRunning(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1360].toInt() shr 1 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55682)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      // The fallback is true, as for isPaused, isForeground, isWifiConnected, isOfflineMode and
      // isAudioFocused; every other Boolean query here falls back to false.
      return true
   }

   override fun setPlayMode(mode: Int) {
      val switches5 = SwordSwitches.switches5
      if (
         switches5 != null &&
            (switches5[1359].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(mode, this, 55678).isSupported
      ) {
         return
      }
   }

   override fun isForeground(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1360].toInt() shr 3 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55684)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return true
   }

   override fun isWifiConnected(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1359].toInt() shr 6 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55679)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return true
   }

   override fun isOfflineMode(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1359].toInt() shr 4 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55677)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return true
   }

   override fun getPlaybackState(): Int {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1360].toInt() and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55681)
         if (result.isSupported) {
            return result.result as Int
         }
      }

      // 0 is the playback state reported without a proxy answer.
      return 0
   }

   override fun isAudioFocused(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1360].toInt() shr 2 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55683)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return true
   }

   override fun isMuted(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1357].toInt() shr 3 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55660)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun getQualityLevel(requested: Int): Int {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() shr 4 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(requested, this, 55693)
         if (result.isSupported) {
            return result.result as Int
         }
      }

      // Without a proxy answer, the requested level passes through unchanged; for example, 320
      // comes back as 320.
      return requested
   }

   override fun handleIntent(
      intent: Intent?,
      isStub: Boolean,
      isRestore: Boolean,
      fromBackground: Boolean,
   ): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() shr 5 and 1) > 0) {
         // The four arguments are packed in parameter order, and the three Boolean flags are
         // boxed.
         val result =
            SwordProxy.proxyMoreArgs(
               arrayOf(intent, isStub, isRestore, fromBackground),
               this,
               55694,
            )
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun buildNotification(song: SongInfomation?): Notification? {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1356].toInt() shr 5 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(song, this, 55654)
         if (result.isSupported) {
            return result.result as Notification?
         }
      }

      return null
   }

   override fun isServiceBound(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1360].toInt() shr 7 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55688)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun checkSongQuality(songId: SongInfomation?, qualityLevel: Int): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1357].toInt() shr 4 and 1) > 0) {
         val result = SwordProxy.proxyMoreArgs(arrayOf(songId, qualityLevel), this, 55661)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun sendAction(action: String, data: Bundle?) {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1363].toInt() shr 1 and 1) > 0) {
         val result = SwordProxy.proxyMoreArgs(arrayOf(action, data), this, 55706)
         if (result.isSupported) {
            return
         }
      }

      // Only this method delegates further when there is no proxy answer: the interface's own
      // sendAction then runs with the same action and data.
      super.sendAction(action, data)
   }

   override fun release() {
      val switches5 = SwordSwitches.switches5
      if (
         switches5 != null &&
            (switches5[1359].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 55675).isSupported
      ) {
         return
      }
   }

   override fun getConsolePrinter(): IConsolePrinterProxy? {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1363].toInt() shr 3 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55708)
         if (result.isSupported) {
            return result.result as IConsolePrinterProxy?
         }
      }

      return null
   }

   override fun isPlayingLocal(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1363].toInt() and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55705)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun isPreparing(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55689)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   /**
    * The signature makes cacheFilePath and songInfo non-null, unlike most song parameters here,
    * which accept null.
    */
   override fun reportPlayEvent(cacheFilePath: String, eventType: Int, songInfo: SongInfomation, code: Int) {
      val switches5 = SwordSwitches.switches5
      if (
         switches5 != null &&
            (switches5[1362].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(cacheFilePath, eventType, songInfo, code), this, 55701).isSupported
      ) {
         return
      }
   }

   override fun isSongFavorite(song: SongInfomation?): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1361].toInt() shr 6 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(song, this, 55695)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun isCompleted(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1363].toInt() shr 5 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55710)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      return false
   }

   override fun getCurrentSongId(): String {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1362].toInt() shr 1 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55698)
         if (result.isSupported) {
            return result.result as String
         }
      }

      return ""
   }

   override fun isNetworkAvailable(): Boolean {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1362].toInt() shr 2 and 1) > 0) {
         val result = SwordProxy.proxyOneArg(null, this, 55699)
         if (result.isSupported) {
            return result.result as Boolean
         }
      }

      // The fallback is false, so without a proxy answer the network counts as unavailable even
      // though isWifiConnected falls back to true.
      return false
   }
}
