/*
 * Gesture listener for the player background. A double tap launches a forced collect in the
 * fragment's lifecycle scope. A horizontal fling faster than a threshold moves to the next or
 * previous song.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import kotlinx.coroutines.launch

/**
 * 播放页背景手势：双击=收藏、左滑=下一首、右滑=上一首。
 */
internal class PlayerBackgroundGestureListener(
    view: View,
    private val fragment: PlayerFragment2
) : GestureDetector.SimpleOnGestureListener() {
    // fling 速度阈值，取唱片底座宽度，取不到时默认 1200
    private val minVelocity: Lazy<Int> = lazy {
        val diskBase = view.findViewById<View>(R.id.playerDiskBase)
        // Computed once on first use and then cached, so if the disk base has zero width at that
        // moment, 1200 stays the threshold from then on.
        diskBase?.width?.takeIf { it > 0 } ?: 1200
    }

    private fun getMinVelocity(): Int = minVelocity.value

    override fun onDoubleTap(e: MotionEvent): Boolean {
        fragment.lifecycleScope.launch { fragment.onCollectOrNot(true) }
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        MLog.i("PlayerActivity", "velocityX = $velocityX, velocityY = $velocityY, minVelocity: ${getMinVelocity()}")
        // With a threshold of 1200, a velocity of -1500 (a left swipe) plays the next song, 1500
        // goes to the previous song, and -800 does nothing.
        if (velocityX < -getMinVelocity()) fragment.playNextSong()
        else if (velocityX > getMinVelocity()) fragment.onPrevClick()
        return true
    }
}
