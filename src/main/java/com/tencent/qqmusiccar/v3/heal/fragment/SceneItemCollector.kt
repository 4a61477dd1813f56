/*
 * When the scene item changes, refreshes progress, views and play icon, and while playing also
 * loads the scene video.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

internal suspend fun HealDetailFragment.handleSceneItem(it: TherapyItem?){
    mainHandler.sendEmptyMessage(msgUpdateProgress)
    refreshView()
    updatePlayIcon()

    if (viewModel.isPlaying()) {
        val sceneTitle = viewModel.sceneTitle.value ?: return
        // Portrait uses the pair's second value and landscape the first.
        val title = if (UIResolutionHandle.isCurrentPortrait()) sceneTitle.second else sceneTitle.first
        mvPlayer.setMvVid(title)
    }
}
