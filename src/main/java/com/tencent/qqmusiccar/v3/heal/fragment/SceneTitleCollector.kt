/*
 * Applies a scene title pair to the video player. A null pair clears the video; otherwise the
 * video loads only while an available item is playing.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

internal suspend fun HealDetailFragment.handleSceneTitle(it: Pair<String, String>?){
    if (it == null) {
        mvPlayer.setMvVid(null)
        return
    }
    val item = viewModel.sceneItem.value
    val isPlaying = viewModel.isPlaying()
    if (!viewModel.isItemAvailable(item) || !isPlaying) {
        return
    }
    val title = if (UIResolutionHandle.isCurrentPortrait()) it.second else it.first
    mvPlayer.setMvVid(title)
}
