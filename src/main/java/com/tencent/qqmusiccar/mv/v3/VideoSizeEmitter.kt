/*
 * Emits width and height as a pair into videoSize, or null when either dimension is missing.
 */
package com.tencent.qqmusiccar.mv.v3

internal class VideoSizeEmitter(
  private val viewmodel: MvV3Viewmodel,
  private val width: Int?,
  private val height: Int?,
) {
  suspend operator fun invoke() {
    viewmodel.videoSize.emit(if (width != null && height != null) width to height else null)
  }
}
