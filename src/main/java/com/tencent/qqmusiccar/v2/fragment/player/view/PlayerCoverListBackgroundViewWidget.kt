/*
 * Keeps the cover-list background in step with the player style. On each styleLiveData change it
 * first removes any child background widget left by the previous style. It then takes the first
 * matching path: a solid color from the style's vinyl magic color, the bg1 skin color when app
 * style is enabled, or a shader background child widget when light effects are supported. The
 * vinyl and shader paths fall back to day_night_bg1 when their color or light effects are missing.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.business.player.isStyleThreeOfSpecialType
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.LightEffectConfig
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class PlayerCoverListBackgroundViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: ViewGroup,
    private val container: View
) : PlayerViewWidget() {
    /**
     * The only child widget this class adds; it stays null while the current style uses a plain
     * color.
     */
    private var backgroundWidget: BaseViewWidget? = null

    override fun onBind() {
        viewModel.styleLiveData.observe(this, ::applyBackgroundStyle)
    }

    private fun applyBackgroundStyle(style: PlayerStyle) {
        backgroundWidget?.let { removeWidget(it) }
        backgroundWidget = null
        val bgColor = SkinCompatResources.getColor(R.color.day_night_bg1)
        when {
            // Checked first, so a style matching both this and app style gets the vinyl color.
            style.isStyleOneOrSeven() -> {
                var magicColor: String? = null
                // Walks styleConfig, then vinyl, then color, then magicColor; any null link leaves
                // magicColor null. A null or empty value falls back to day_night_bg1, and anything
                // else goes through parseColor.
                val styleObj: StyleConfig? = viewModel.playerStyle.styleConfig
                if (styleObj != null) {
                    val vinyl = styleObj.vinyl
                    if (vinyl != null) {
                        val color = vinyl.color
                        if (color != null) {
                            magicColor = color.magicColor
                        }
                    }
                }
                if (!TextUtils.isEmpty(magicColor)) {
                    val parseColor = PlayerDefineMagicColorUtils.parseColor(
                        magicColor
                    )
                    container.setBackgroundColor(parseColor)
                } else container.setBackgroundColor(bgColor)
            }

            style.isAppStyleEnabled() -> {
                container.setBackgroundColor(SkinCompatResources.getColor(R.color.bg1))
            }

            else -> {
                // Only this branch adds a child widget, and the previous one was removed above,
                // so repeated style changes never stack shader widgets.
                if (LightEffectConfig.isSupportLightEffect()) {
                    // This path paints rootView rather than container, as a base color under the
                    // shader widget placed in player_realism_top_background_container.
                    rootView.setBackgroundColor(bgColor)
                    backgroundWidget = if (style.isStyleThreeOfSpecialType()) {
                        PlayerNormalShaderBackgroundViewWidget(
                            viewModel,
                            rootView.findViewById(R.id.player_realism_top_background_container)
                        )
                    } else {
                        PlayerNormalShaderBackgroundViewWidget(
                            viewModel,
                            rootView.findViewById(R.id.player_realism_top_background_container)
                        )
                    }
                    addWidget(backgroundWidget!!)
                } else container.setBackgroundColor(bgColor)
            }
        }
    }
}
