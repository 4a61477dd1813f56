/*
 * Handles the response to an MV favor toggle: on success it pushes the flipped state to the view
 * model's flows in a coroutine, updates the user's favorite MV list and reports 1 or 0 through
 * onResult, while failure reports -1. Every outcome is logged.
 */
package com.tencent.qqmusiccar.mv.v3

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import kotlinx.coroutines.launch

internal class FavorChangeResponseHandler(
  private val media: MediaResDetail,
  private val favor: Boolean,
  private val viewmodel: MvV3Viewmodel,
  private val onResult: ((Int) -> Unit)?,
) : (OpenApiResponse<Boolean>) -> Unit {
  override fun invoke(result: OpenApiResponse<Boolean>) {
    if (result.isSuccess) {
      // When favor is true, isCollect becomes 0 and the media is removed from the list below; when
      // false, isCollect becomes 1 and it is added.
      val detail = media.copy(isCollect = if (!favor) 1 else 0)
      viewmodel.viewModelScope.launch { FavorStateUpdate(viewmodel, detail, favor).invoke() }
      if (favor) {
        viewmodel.mineUserDataViewModel.removeFromMVFavList(media)
      } else {
        viewmodel.mineUserDataViewModel.addToFavMVList(media)
      }
      // Reports the new favor state: 1 favored, 0 not favored
      onResult?.invoke(if (!favor) 1 else 0)
    } else {
      onResult?.invoke(-1)
    }
    MLog.d(viewmodel.logTag, "changeMVFavorState: ${result.isSuccess}")
  }
}
