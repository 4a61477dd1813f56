/*
 * Implements ILyricParseService by delegating to the player's lyric helpers. parseLyric and
 * convertLyric decrypt text through LyricParseHelper, and load and getRawLyric go through the
 * LyricManager singleton. setLyricSource hands a callback to LyricSentenceCallbackHelper. Each
 * method first consults its own SwordSwitches bit and SwordProxy, whose supported result is
 * returned or ends the call early.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricParseHelper
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricSentenceCallbackHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

class LyricService : ILyricParseService {
  override fun parseLyric(lyric: String?): String {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1165].toInt() shr 2 and 1) > 0) {
      val result = SwordProxy
          .proxyOneArg(lyric, this, 42923)
      if (result.isSupported) {
        // The cast is to non-null String, so a null proxy result throws here instead of being
        // returned.
        return result.result as String
      }
    }
    // This uses the remote variant, decryptRemoteLyric, whereas convertLyric below calls
    // decryptLyric.
    return LyricParseHelper.decryptRemoteLyric(lyric)
  }

  override fun getRawLyric(): String? {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1165].toInt() shr 6 and 1) > 0) {
      val result = SwordProxy
          .proxyOneArg(null, this, 42927)
      if (result.isSupported) {
        // Unlike parseLyric and convertLyric, the cast is to String?, so a null proxy result
        // passes through as null.
        return result.result as String?
      }
    }
    return LyricManager.instance.getLyricText()
  }

  @Throws(NoImplFoundException::class)
  override fun load() {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1165].toInt() shr 4 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(null, this, 42925).isSupported
    ) {
      return
    }
    // hashCode is not overridden in this class, so the identity hash of this service instance is
    // what startLoadLyric receives.
    LyricManager.instance.startLoadLyric(hashCode())
  }

  override fun convertLyric(lyric: String?): String {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1165].toInt() shr 3 and 1) > 0) {
      val result = SwordProxy
          .proxyOneArg(lyric, this, 42924)
      if (result.isSupported) {
        return result.result as String
      }
    }
    return LyricParseHelper.decryptLyric(lyric)
  }

  override fun setLyricSource(source: Any?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1166].toInt() shr 1 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(source, this, 42930).isSupported
    ) {
      return
    }
    // as? turns null, or any source that is not a PlayLyricCallback, into null, so
    // setLyricCallback gets null instead of a ClassCastException being thrown.
    LyricSentenceCallbackHelper.setLyricCallback(source as? PlayLyricCallback)
  }
}
