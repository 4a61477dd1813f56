/*
 * Shows a badge on the player or home page that marks the current song as free-limit or VIP, and
 * tints it to suit that page. Nothing is wired until onBind runs. In young mode onBind just hides
 * the badge; otherwise it adds a click handler and two LiveData observers. The song observer sets
 * the text and visibility, the colour observer sets the tint, and the two share only the lazily
 * found vipView.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v3.model.VIPTipsHandleV3
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * viewModel supplies song, VIP tip, colour and page state; rootView is used only to look up the
 * badge.
 */
class PlayerVipFlagViewWidget(
    private val viewModel: PlayerRootViewModel,
    rootView: View
) : PlayerViewWidget() {

    companion object

    /**
     * The lookup runs once, on first access. If tv_vip is absent the result is null, and since
     * every use goes through ?. the widget then does nothing.
     */
    private val vipViewLazy = lazy<AppCompatTextView?> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1103].toInt() and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 8825)
            if (swordProxyResult.isSupported) {
                return@lazy swordProxyResult.result as AppCompatTextView?
            }
        }
        rootView.findViewById<AppCompatTextView>(R.id.tv_vip)
    }

    /**
     * Used both as the badge text and as the click test, so the click action depends on the song
     * observer having set exactly this string.
     */
    private val freeLimitText = "限免"

    // Each switch check lets a hotfix patch take over the body
    private val vipView: AppCompatTextView?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1034].toInt() shr 5) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 8278)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as AppCompatTextView?
                }
            }
            return vipViewLazy.value
        }

    @Suppress("UNCHECKED_CAST")
    override fun getTransitionNames(): List<Pair<View, String>>? {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1034].toInt() shr 7) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 8280)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as List<Pair<View, String>>?
                }
            }
            // Gives one pair naming the badge "vipView", or null rather than an empty list when
            // the view is missing.
            return vipView?.let { listOf(it to "vipView") }
        }

    override fun onBind() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1034].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8279).isSupported
        ) {
            return
        }
        // A null LiveData value counts as off. Returning here skips the click handler and both
        // observers, so for this bind the badge stays gone and ignores later song or colour
        // changes.
        if (YoungModeAbility.getModeLiveData().value == true) {
            vipView?.visibility = View.GONE
            return
        }
        vipView?.setOnClickListener { view ->
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[1035].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 8281).isSupported
            ) {
                return@setOnClickListener
            }
            // Only the free-limit badge reacts. A badge reading VIP, or a click while no tip
            // detail is loaded, does nothing.
            if (vipView?.text == freeLimitText) {
                MLog.d("PlayerVipFlagViewWidget", "click limit")
                val vipTipDetail = viewModel.getVipTipDetail().value
                if (vipTipDetail != null) {
                    BlockAlertHelper.showBlockPageByUrl(vipTipDetail.jumpUrl!!)
                }
            }
        }
        // The widget is the lifecycle owner here, so this runs on each song change while the
        // widget is active.
        viewModel.getSongInfoLiveData().observe(this) { songInfo: SongInfo? ->
            val songSwitches = SwordSwitches.switches1
            if (songSwitches != null && (songSwitches[1018].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(songInfo, this, 8145).isSupported
            ) {
                return@observe
            }
            // Free-limit wins over VIP: a free-limited song that canShowFreeIcon allows shows
            // freeLimitText even if it would also qualify for VIP. A null song skips to the VIP
            // check.
            if (songInfo != null && songInfo.isFreeLimit && VIPTipsHandleV3
                    .canShowFreeIcon(songInfo)
            ) {
                vipView?.visibility = View.VISIBLE
                vipView?.text = freeLimitText
            } else {
                val shouldShowVIP = SongActionIcon.shouldShowVIP(songInfo)
                if (shouldShowVIP) {
                    vipView?.visibility = View.VISIBLE
                    vipView?.text = "VIP"
                } else {
                    vipView?.visibility = View.GONE
                }
            }
        }
        viewModel.magicColorLiveData.observe(this) { magicColor: MagicColor? ->
            val colorSwitches = SwordSwitches.switches1
            if (colorSwitches != null && ((colorSwitches[1035].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, magicColor), null, 8282).isSupported
            ) {
                return@observe
            }
            // On the player page the text takes magicColor's foreground colour, and the background
            // takes that colour after colorWithAlphaFactor with 0.5. Pages that are neither player
            // nor home keep their colours.
            if (viewModel.playerPage.isPlayer()) {
                val alphaColor =
                    Util4Common.colorWithAlphaFactor(0.5, magicColor!!.foregroundColor)
                // SRC_IN keeps the background drawable's shape and alpha but replaces its colour.
                vipView?.background?.colorFilter =
                    PorterDuffColorFilter(alphaColor, PorterDuff.Mode.SRC_IN)
                vipView?.setTextColor(magicColor.foregroundColor)
            } else if (viewModel.playerPage.isHome()) {
                var vipBgColor = SkinCompatResources.getColor(R.color.c3)
                var vipTextColor = SkinCompatResources.getColor(R.color.c1)
                // Outside XW style the skin colours c3 and c1 stay. In XW style, square screens
                // get white, non-square portrait gets black at night and white by day, and
                // non-square landscape keeps the skin colours.
                if (AppStyleManager.isXWAppStyle) {
                    if (!UIResolutionHandle.isSquare()) {
                        if (UIResolutionHandle.isCurrentPortrait()) {
                            if (DayNightFragment.isNightMode()) {
                                vipBgColor = Color.BLACK
                                vipTextColor = Color.BLACK
                            } else {
                                vipBgColor = Color.WHITE
                                vipTextColor = Color.WHITE
                            }
                        }
                    } else {
                        vipBgColor = Color.WHITE
                        vipTextColor = Color.WHITE
                    }
                }
                vipView?.background?.colorFilter =
                    PorterDuffColorFilter(vipBgColor, PorterDuff.Mode.SRC_IN)
                vipView?.setTextColor(vipTextColor)
            }
        }
    }
}
