/*
 * Chooses and attaches the player background for the current player style. onBind subscribes to
 * the view model's style LiveData, and each emitted style runs applyStyle. applyStyle detaches the
 * previous background widget and sets the container's background colour. It then builds exactly
 * one new widget through a priority chain: vinyl styles, then the custom app skin, then the
 * light-effect shader, then the default. The new widget is stored in currentWidget and attached
 * with addWidget. currentWidget is the only state kept between calls, and it lets the next style
 * change remove what the last one added.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.PlayerBackgroundViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.background.VideoData
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.business.player.isStyleThreeOfSpecialType
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.utils.selectByResolution
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.LightEffectConfig
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class APKPlayerBackgroundViewWidget(
    private var viewModel: PlayerRootViewModel,
    private var container: ViewGroup,
    private var rootView: View
) : PlayerViewWidget() {

    /**
     * The widget attached by the last applyStyle call; null until the first style arrives.
     */
    private var currentWidget: BaseViewWidget? = null

    override fun onBind() {
        // 监听播放器 UI 样式变化
        viewModel.styleLiveData.observe(this) { applyStyle(it) }
    }

    private fun applyStyle(playerStyle: PlayerStyle) {
        // Removing the old widget first means a style change never stacks two background widgets.
        currentWidget?.let { removeWidget(it) }
        // Read from skin resources on each call, so the colour follows the day or night skin
        // active at the time of the change.
        val bgColor = SkinCompatResources.getColor(R.color.day_night_bg1)
        val widgetToAdd: BaseViewWidget?
        when {
            // 唱片样式
            playerStyle.isStyleOneOrSeven() -> {
                // An optional colour string from the vinyl style config. If it is null or empty,
                // the container falls back to bgColor.
                val color = viewModel.playerStyle.styleConfig?.vinyl?.color?.magicColor
                if (color.isNullOrEmpty()) {
                    container.setBackgroundColor(bgColor)
                } else {
                    container.setBackgroundColor(PlayerDefineMagicColorUtils.parseColor(color))
                }

                // The container layout must contain this id. This branch makes it visible and
                // hosts the vinyl background widget inside it.
                val topContainer = container.findViewById<ViewGroup>(R.id.player_realism_top_background_container)
                topContainer.visibility = View.VISIBLE
                widgetToAdd = PlayerBackgroundViewWidget(
                    viewModel, topContainer
                )
            }

            // 自定义皮肤
            playerStyle.isAppStyleEnabled() -> {
                // Picks the portrait or landscape skin image. The same drawable is reused inside
                // the VideoData below.
                val imageRes = selectByResolution(
                    R.drawable.skin_bg_player_image_portrait, R.drawable.skin_bg_player_image_land
                )
                val drawable = SkinCompatResources.getDrawable(imageRes)
                // An integer from the skin config that is passed unchanged into
                // SkinBackgroundData.
                val type = SkinCompatResources.getInteger(R.integer.skin_config_player_background_type)
                // The video file name follows the same portrait or landscape split and is resolved
                // against the skin resource path.
                val videoName = if (PlayerUIResolutionHandle.isPortrait()) "skin_bg_player_video_portrait.mp4" else "skin_bg_player_video_land.mp4"
                container.setBackgroundColor(SkinCompatResources.getColor(R.color.bg1))
                widgetToAdd = PlayerNormalSkinBackgroundViewWidget(
                    container, SkinBackgroundData(
                        type, drawable, VideoData(AppStyleManager.getSkinResPath(videoName), null, drawable)
                    )
                )
            }

            LightEffectConfig.isSupportLightEffect() -> {
                container.setBackgroundColor(bgColor)

                val styleType = playerStyle.isStyleThreeOfSpecialType()
                widgetToAdd = if (styleType) {
                    PlayerNormalShaderBackgroundViewWidget(
                        viewModel, container.findViewById(R.id.player_realism_top_background_container)
                    )
                } else {
                    PlayerNormalShaderBackgroundViewWidget(
                        viewModel, container.findViewById(R.id.player_realism_top_background_container)
                    )
                }
            }
            // 默认背景
            else -> {
                container.setBackgroundColor(bgColor)
                // The default widget attaches to the root view, which must be a ViewGroup or the
                // cast throws.
                widgetToAdd = PlayerNormalBackgroundViewWidget(viewModel, rootView as ViewGroup)
            }
        }
        currentWidget = widgetToAdd
        // Every branch assigns widgetToAdd, so the non-null assertion holds here.
        addWidget(currentWidget!!)
    }
}
