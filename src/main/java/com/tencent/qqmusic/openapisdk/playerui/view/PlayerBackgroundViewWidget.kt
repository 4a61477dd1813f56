/*
 * Keeps at most one background child widget under this widget, chosen by a numeric background
 * type. onBind subscribes to the view model's style LiveData. Each emission passes
 * styleConfig.vinyl.bg.type to handleBackgroundType, which detaches the current child and attaches
 * a fresh one built on the same viewModel and container. The child is replaced on every call, so
 * repeated emissions of the same type still rebuild the background.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerBackgroundCarouselVideoWidget
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerBackgroundImageWidget
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerBackgroundVideoWidget
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerColorfulBackgroundViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class PlayerBackgroundViewWidget(private val viewModel: PlayerViewModel, private val container: ViewGroup) :
    ViewWidget() {

    /**
     * Holds the child that was added last, so the next call can remove it. It is null when the
     * last type matched no case.
     */
    private var backgroundWidget: ViewWidget? = null

    fun handleBackgroundType(type: Int?, style: PlayerStyle? = null) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[905].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(type, style),
                this,
                52042
            ).isSupported
        ) {
            return
        }
        // The old child is removed before any new one is created. A null or unknown type therefore
        // leaves no background at all.
        backgroundWidget?.let {
            removeChildWidget(it)
            // 比如底色->渐变时,界面只需要重新刷新背景,旧的背景已经UnBind了
        }
        // 1: 多彩渐变, 2: 视频, 3: 图片, 4: 轮播视频
        val backgroundWidget: ViewWidget? = when (type) {
            1 -> PlayerColorfulBackgroundViewWidget(viewModel, container)
            2 -> PlayerBackgroundVideoWidget(viewModel, container, style)
            3 -> PlayerBackgroundImageWidget(viewModel, container, style)
            4 -> PlayerBackgroundCarouselVideoWidget(viewModel, container, style)
            else -> null
        }
        // Example: type 3 with style s attaches a PlayerBackgroundImageWidget built with s, while
        // type 5 or null stores null and adds nothing.
        this.backgroundWidget = backgroundWidget
        backgroundWidget?.also {
            addChildWidget(it)
        }
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[905].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52041
            ).isSupported
        ) {
            return
        }
        viewModel.getStyleLiveData().observe(this) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[904].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                    it,
                    this,
                    52033
                ).isSupported
            ) {
                return@observe
            }
            val bgType = it.styleConfig?.vinyl?.bg?.type
            // The observer passes no style, so children created from here get the default null
            // style.
            handleBackgroundType(bgType)
        }
    }

}
