/*
 * Debounces video info refreshes for the current MV: each call cancels the job held in the shared
 * jobRef and starts a new one-second delayed fetch, so only the last call's fetch runs.
 */
package com.tencent.qqmusiccar.mv.v3

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.openapisdk.model.VipInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ResumeMvUpdater(
  private val viewmodel: MvV3Viewmodel,
  private val jobRef: Ref.ObjectRef<Job?>,
) {
  private suspend operator fun invoke() {
    val mvInfo = viewmodel.mediaPlayer?.getCurrentMedia() ?: return
    val vid = mvInfo.vid ?: return
    // Restart the pending delayed update for the current video
    jobRef.element?.cancel()
    jobRef.element = viewmodel.viewModelScope.launch { MvUpdateDelay(viewmodel, vid).invoke() }
  }

  /**
   * The pair's contents are not used, so every call restarts the refresh the same way.
   */
  suspend operator fun invoke(arg: Pair<VipInfo?, Int>) = invoke()
}
