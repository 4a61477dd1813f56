/*
 * Collects the view model's spaceEnabled flow. While the flag is true and playback is running, it
 * shows and plays the loading animation in place of the play button. Otherwise it stops and hides
 * the animation and shows the button again.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 观察 ViewModel 中的 spaceEnabled 状态，
 * 状态变化时更新加载动画和播放按钮的显示状态。
 */
internal class SpaceEnabledObserver(private val fragment: HealDetailFragment) {

    /**
     * Suspends for as long as collection runs, so it needs its own coroutine; collectLatest
     * cancels an unfinished handler when a new value arrives.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        fragment.viewModel.spaceEnabled.collectLatest { isEnabled ->
            if (isEnabled && fragment.viewModel.isPlaying()) {
                fragment.loadingLottieView?.visibility = View.VISIBLE
                fragment.playBtnImg?.visibility = View.GONE
                fragment.loadingLottieView?.playAnimation()
            } else {
                // isPlaying is read only when the flag emits, so a playback change on its own does
                // not update these views.
                fragment.loadingLottieView?.pauseAnimation()
                fragment.loadingLottieView?.clearAnimation()
                fragment.playBtnImg?.visibility = View.VISIBLE
                fragment.loadingLottieView?.visibility = View.GONE
            }
        }
    }
}
