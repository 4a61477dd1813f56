/*
 * Replaces the data in the current video info with the new detail, emitting null if there is no
 * current value, then emits !favor paired with true.
 */
package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusic.edgemv.data.MediaResDetail

internal class FavorStateUpdate(
  private val viewmodel: MvV3Viewmodel,
  private val detail: MediaResDetail,
  private val favor: Boolean,
) {
  suspend operator fun invoke() {
    viewmodel.videoInfoState.emit(viewmodel.videoInfoState.value?.copy(data = detail))
    viewmodel.favorState.emit(!favor to true)
  }
}
