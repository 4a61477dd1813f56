/*
 * Parses lyric text into Lyric objects and decrypts encrypted lyric strings, logging exceptions so
 * callers get null or an empty string instead of a throw. Every function first checks a bit of
 * SwordSwitches.switches4 and, when it is set and SwordProxy reports the call as supported,
 * returns the proxy's result in place of its own body. decryptRemoteLyric adds a Base64 step
 * through LyricManager before the same decryption that decryptLyric applies.
 */
package com.tencent.qqmusic.qplayer.core.internal.lyric

import android.text.TextUtils
import com.bribetro.base.Lyric
import com.bribetro.lrc.LrcParser
import com.bribetro.qrc.QrcParser
import com.tencent.qqmusic.business.lyricnew.QRCDesDecrypt
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

public object LyricParseHelper {
  /**
   * Replaces the five predefined XML entities with their characters; null comes back as null, and
   * text with no entities comes back unchanged.
   */
  private fun unescapeXml(src: String?): String? {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && ((switches4[1169].toInt() shr 1) and 1) > 0) {
      val proxy = SwordProxy.proxyOneArg(src, this, 42954)
      if (proxy.isSupported) {
        return proxy.result as String?
      }
    }
    var dest = src
    if (src != null) {
      // "&amp;" is replaced first, so text that was double-escaped such as "&amp;lt;" comes out as
      // "<" rather than "&lt;".
      dest = src.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&apos;",
          "'").replace("&quot;", "\"")
    }
    return dest
  }

  /**
   * Returns null for null or empty text, for a parse that throws, and for a result with no
   * sentences, so a Lyric returned by this body holds at least one sentence; isLineByLine is
   * passed to the chosen parser unchanged.
   */
  public fun parseLyric(lyricText: String?, isQrcLyric: Boolean, isLineByLine: Boolean): Lyric? {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && ((switches4[1166].toInt() shr 7) and 1) > 0) {
      val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(lyricText, isQrcLyric, isLineByLine), this,
          42936)
      if (proxy.isSupported) {
        return proxy.result as Lyric?
      }
    }
    if (!TextUtils.isEmpty(lyricText)) {
      try {
        // Only the LrcParser branch unescapes XML entities; QrcParser receives the text as given.
        val lyric = if (isQrcLyric) QrcParser(lyricText,
            QRCDesDecrypt.getInstance()).parseLyric(isLineByLine) else LrcParser(unescapeXml(lyricText),
            QRCDesDecrypt.getInstance()).parse(isLineByLine)
        if (lyric != null && lyric.sentences.size > 0) {
          return lyric
        }
      } catch (e: Exception) {
        MLog.e("LyricParseHelper", "parseTextToLyric", e)
      }
    }
    return null
  }

  /**
   * Unlike decryptLyric, the input is Base64-decoded by LyricManager first; empty input or an
   * exception from decoding or decryption gives an empty string.
   */
  public fun decryptRemoteLyric(lyricText: String?): String {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && ((switches4[1166].toInt() shr 3) and 1) > 0) {
      val proxy = SwordProxy.proxyOneArg(lyricText, this, 42932)
      if (proxy.isSupported) {
        return proxy.result as String
      }
    }
    if (TextUtils.isEmpty(lyricText)) {
      return ""
    }
    try {
      val decrypted = QRCDesDecrypt.getInstance().doDecryptionLyric(LyricManager.instance.decodeBase64(lyricText))
      return decrypted
    } catch (e: Exception) {
      MLog.e("LyricParseHelper", "parseTextToLyric", e)
      return ""
    }
  }

  /**
   * Passes the text straight to doDecryptionLyric with no Base64 step; null, empty or failing
   * input yields an empty string.
   */
  public fun decryptLyric(lyricText: String?): String {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && ((switches4[1166].toInt() shr 5) and 1) > 0) {
      val proxy = SwordProxy.proxyOneArg(lyricText, this, 42934)
      if (proxy.isSupported) {
        return proxy.result as String
      }
    }
    if (TextUtils.isEmpty(lyricText)) {
      return ""
    }
    try {
      val decrypted = QRCDesDecrypt.getInstance().doDecryptionLyric(lyricText)
      return decrypted
    } catch (e: Exception) {
      MLog.e("LyricParseHelper", "parseTextToLyric", e)
      return ""
    }
  }
}
