/*
 * Waits one second before refetching video info for vid; cancelling the coroutine during the wait
 * skips both the log and the fetch.
 */
package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.delay

internal class MvUpdateDelay(
  private val viewmodel: MvV3Viewmodel,
  private val vid: String,
) {
  suspend operator fun invoke() {
    delay(1000)
    MLog.d(viewmodel.logTag, "update mv $vid ")
    viewmodel.fetchVideoInfo(vid)
  }
}
