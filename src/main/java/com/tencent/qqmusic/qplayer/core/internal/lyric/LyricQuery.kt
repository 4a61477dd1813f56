/*
 * Fetches a song's lyric track map synchronously by running the asynchronous fetchLyricTrackMap
 * inside the open API's blockingGet.
 */
package com.tencent.qqmusic.qplayer.core.internal.lyric

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

public object LyricQueryKt {
  /**
   * Holds the calling thread until the request answers; on success it returns response.data, which
   * may itself be null, and on failure it logs errorMsg and returns null.
   */
  public fun blockQueryAllLyric(songMid: String?, requestId: String?): Map<Int, String>? {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && ((switches4[1172].toInt() shr 1) and 1) > 0) {
      val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songMid, requestId), this, 42978)
      if (proxy.isSupported) return proxy.result as Map<Int, String>?
    }

    // 阻塞等待异步请求的结果
    val response = Global.getOpenApi().blockingGet {
      val lambdaSwitches = SwordSwitches.switches4
      if (lambdaSwitches != null && ((lambdaSwitches[1171].toInt() shr 1) and 1) > 0
          && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 42970).isSupported) {
        return@blockingGet
      }
      // The lambda's argument is the completion callback handed to fetchLyricTrackMap, and its
      // report becomes the response read below.
      Global.getOpenApi().fetchLyricTrackMap(songMid, requestId, it)
    }

    var result: Map<Int, String>? = null
    if (response.isSuccess) {
      result = response.data
    } else {
      QLog.error("LyricQueryKt", "blockQueryAllLyric failed: ${response.errorMsg}")
      result = null
    }
    return result
  }
}
