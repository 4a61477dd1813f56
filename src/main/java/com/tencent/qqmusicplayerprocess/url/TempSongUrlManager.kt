/*
 * Base for managers that fetch temporary song urls: a subclass supplies requestTempVKey, and this
 * class keeps a string-keyed url cache, per-key fetch records, per-key latch lists, an error
 * tracker and a lock object.
 */
package com.tencent.qqmusicplayerprocess.url

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

abstract class TempSongUrlManager {
  private val lock = Any()
  private val urlCache: Map<String, TempSongUrlInfo> = MaxSizeHashMap(1000)
  private val fetchInfos: java.util.HashMap<String, FetchInfo> = java.util.HashMap<String, FetchInfo>()
  //key -> latch list
  private val latchesByKey: ConcurrentHashMap<String, List<CountDownLatch>> = ConcurrentHashMap()
  private val errorTracker: TempUrlErrorTracker = TempUrlErrorTracker()

  /** Sends the temporary vkey request of this manager. */
  abstract suspend fun requestTempVKey(tempVKeyReqGson: SongUrlProtocol.TempVKeyReqGson): SongUrlProtocol.TempVKeyRespGson?

  companion object

  class FetchInfo{
    private var fetchStartTime: Long = 0
    private var fileName: String = ""
    override fun toString(): String {
      return "FetchInfo{" +
          "fetchStartTime=" + fetchStartTime +
          ", fileName=" + fileName +
          "}"
    }
  }

}
