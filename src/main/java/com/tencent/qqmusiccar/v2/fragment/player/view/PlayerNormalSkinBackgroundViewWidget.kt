/*
 * Puts a skin background behind everything else in rootView. On bind it inserts a full-size
 * FrameLayout at index 0, then fills it with either a local-video child widget or a centre-cropped
 * image of the skin drawable. Video is used only when the skin type is 2, video data exists and
 * the device is not in low-level mode; every other case falls back to the image. Unbind removes
 * the layout from rootView.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerBackgroundLocalVideoWidget
import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.lordaren.qqmusiccar.appcompat.widget.TImageView

open class PlayerNormalSkinBackgroundViewWidget(
    private val rootView: ViewGroup,
    private val skinBackgroundData: SkinBackgroundData
) : PlayerViewWidget() {
    private val backgroundLayout = FrameLayout(rootView.context)

    override fun onUnbind() {
        super.onUnbind()
        rootView.removeView(backgroundLayout)
    }

    override fun onBind() {
        rootView.removeView(backgroundLayout)
        // Index 0 keeps the background beneath existing siblings, and -1 by -1 is MATCH_PARENT in
        // both directions.
        rootView.addView(backgroundLayout, 0, FrameLayout.LayoutParams(-1, -1))
        val drawable = skinBackgroundData.backgroundDrawable
        val videoData = skinBackgroundData.videoData
        val isLowLevelDevice = GeekBenchHelper.shouldUseLowLevelMode()
        MLog.i(TAG, " onBind $skinBackgroundData,isLowLevelDevice: $isLowLevelDevice")
        // For example, type 2 with video data on a low-level device takes the else branch and
        // shows backgroundDrawable instead of the video.
        if (skinBackgroundData.type == 2 &&
            videoData != null && !isLowLevelDevice
        ) {
            bindChildren(
                PlayerBackgroundLocalVideoWidget(
                    videoData,
                    backgroundLayout
                )
            )
        } else {
            // Inserted at index 0 of backgroundLayout so that any other child views of the layout
            // draw above the image.
            backgroundLayout.addView(
                TImageView(backgroundLayout.context).apply {
                    id = View.generateViewId()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageDrawable(drawable)
                },
                0,
                FrameLayout.LayoutParams(-1, -1)
            )
        }
    }

    companion object {
        private const val TAG = "PlayerNormalSkinBackgroundViewWidget"
    }
}
