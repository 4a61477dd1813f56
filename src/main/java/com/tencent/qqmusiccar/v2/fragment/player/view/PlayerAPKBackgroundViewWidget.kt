/*
 * Picks the player background to match the current player style and keeps the matching background
 * widget mounted. Each style emission from the view model runs an ordered chain of checks. The
 * first match sets a base colour on the root view and builds a candidate widget. The candidate
 * replaces the mounted one only when its class differs. So the base colour is refreshed on every
 * emission, while the widget itself is swapped only on a change of kind.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.PlayerBackgroundViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerColorfulBackgroundViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.background.VideoData
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.business.player.isType4000
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.utils.selectByResolution
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.LightEffectConfig
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class PlayerAPKBackgroundViewWidget(
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    /**
     * The background widget currently added to this parent. It is null until the first style
     * emission arrives.
     */
    private var currentWidget: BaseViewWidget? = null

    override fun onBind() {
        playerViewModel.getStyleLiveData().observe(this) {
            // The branch order sets priority: type 4000 first, then style one or seven, then an
            // enabled app style, then light effect support, with the plain background as the
            // fallback.
            val newWidget: BaseViewWidget = if (it.isType4000()) {
                rootView.setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
                PlayerDiyStyleBackgroundViewWidget(playerViewModel, rootView)
            } else if (it.isStyleOneOrSeven()) {
                // A null or empty vinyl magic colour falls back to the day/night base colour, so
                // only a non-empty value is parsed.
                val vinylMagicColor = playerViewModel.getPlayerStyle().styleConfig?.vinyl?.color?.magicColor
                if (vinylMagicColor != null) {
                    if (!TextUtils.isEmpty(vinylMagicColor)) {
                        val color = PlayerDefineMagicColorUtils.parseColor(vinylMagicColor)
                        rootView.setBackgroundColor(color)
                    } else {
                        rootView.setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
                    }
                } else {
                    rootView.setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
                }
                // This container is made visible so that the vinyl background widget has a visible
                // area to draw in.
                val vinylBackgroundLayout = rootView.findViewById<ViewGroup>(R.id.player_realism_top_background_container)
                vinylBackgroundLayout.visibility = View.VISIBLE
                PlayerBackgroundViewWidget(playerViewModel, vinylBackgroundLayout)
            } else if (it.isAppStyleEnabled()) {
                val skinInstance = SkinCompatResources
                // Despite its name, this flag holds the portrait check. When it is true, the
                // portrait video file is chosen.
                val isLandScape = PlayerUIResolutionHandle.isPortrait()
                val defaultDrawable = skinInstance.getDrawable(
                    selectByResolution(R.drawable.skin_bg_player_image_portrait, R.drawable.skin_bg_player_image_land)
                )
                // APK播放器皮肤除了videoUrl背景，其余的都是SkinCompatResources原路径，因此需要处理一下videoUrl
                val videoUrl = if (isLandScape) "skin_bg_player_video_portrait.mp4" else "skin_bg_player_video_land.mp4"
                rootView.setBackgroundColor(skinInstance.getColor(R.color.bg1))
                PlayerNormalSkinBackgroundViewWidget(
                    rootView,
                    SkinBackgroundData(
                        skinInstance.getInteger(R.integer.skin_config_player_background_type),
                        defaultDrawable,
                        VideoData(
                            AppStyleManager.getSkinResPath(videoUrl),
                            drawable = defaultDrawable
                        )
                    )
                )
            } else if (LightEffectConfig.isSupportLightEffect()) {
                rootView.setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
                PlayerColorfulBackgroundViewWidget(playerViewModel, rootView.findViewById<View>(R.id.player_realism_top_background_container) as ViewGroup)
            } else {
                rootView.setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
                PlayerNormalBackgroundViewWidget(playerViewModel, rootView)
            }

            // A style change that maps to the same widget class keeps the old widget. The freshly
            // built one is then never added.
            if (currentWidget?.javaClass != newWidget.javaClass) {
                currentWidget?.let { oldWidget ->
                    removeWidget(oldWidget)
                }
                currentWidget = newWidget
                addWidget(newWidget)
                MLog.i(
                    TAG,
                    "onBind: " + newWidget.javaClass.simpleName
                )
            }
        }
    }

    companion object {
        private const val TAG = "APKPlayerBackgroundViewWidget"
    }
}
