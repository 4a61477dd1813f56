/*
 * Shows the player's bottom tip in the VIP tips layout, picking a tip logic by network state:
 * VipTipLogic when a network is present, NoNetworkTipLogic when offline with offline songs
 * available. refreshTips swaps the shared tipLogic and then calls show with the layout, the
 * continue-playing container and the current song. onBind refreshes, wires the click, then either
 * hides the layout for young mode or observes song changes and listens for network changes.
 * onUnbind removes the network listener.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomePlayerBottomTipsWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {
    @get:JvmName("vipTipsLayoutProperty")
    private val vipTipsLayout: View by lazy {
        // vip_container is looked up as nullable so layouts without it fall back to ll_try.
        rootView.findViewById<View?>(R.id.vip_container)
            ?: rootView.findViewById<View>(R.id.ll_try)
    }

    private val continuePlayingContainer =
        rootView.findViewById<FrameLayout>(R.id.continue_playing_container)

    /**
     * Starts as VipTipLogic; refreshTips may replace it, and the click, song observer and hide all
     * use whichever instance it holds then.
     */
    private var tipLogic: BaseTipLogic = VipTipLogic(viewModel)

    /**
     * Mobile, WiFi and disconnect events all re-run refreshTips, so the logic choice follows the
     * current network.
     */
    private val networkChangeListener = object : NetworkChangeInterface {
        override fun onConnectMobile() {
            refreshTips()
        }

        override fun onConnectWiFi() {
            refreshTips()
        }

        override fun onDisconnect() {
            refreshTips()
        }
    }

    companion object {
        /**
         * Companion state is shared by every instance; refreshTips clears it whenever a network is
         * present.
         */
        private var tipsSuppressed: Boolean = false
        fun isTipsSuppressed(): Boolean = tipsSuppressed
        fun setTipsSuppressed(isTipsSuppressed: Boolean) {
            tipsSuppressed = isTipsSuppressed
        }
    }

    private fun getVipTipsLayout() = vipTipsLayout

    /**
     * The listener is set on getVipTipsLayout() but passes the argument to attachView; onBind
     * passes that same view.
     */
    private fun bindVipTipsClick(vipTipsLayout: View) {
        getVipTipsLayout().setOnClickListener {
            // Clicks inside the throttle window are logged and ignored.
            if (Utils.isDefaultThrottled()) {
                MLog.e("HomePlayerBottomTipsVipPayWidget", "isFastDoubleClick")
                return@setOnClickListener
            }
            tipLogic.attachView(vipTipsLayout)
        }
    }

    private fun isYoungMode(): Boolean {
        return YoungModeAbility.getModeLiveData().value == true
    }

    private fun refreshTips() {
        lifecycleScope.launch {
            // Called on the outgoing logic before any replacement below.
            tipLogic.observeLifecycle(this@HomePlayerBottomTipsWidget)
            if (ApnManager.hasNetwork()) {
                setTipsSuppressed(false)
                tipLogic = VipTipLogic(viewModel)
            } else {
                // The offline song list is read on the IO dispatcher; with an empty list tipLogic
                // keeps its previous instance.
                withContext(Dispatchers.IO) {
                    val offlineSongLists = APKTrafficHelper.getOfflinePlaySongs()
                    if (offlineSongLists.isNotEmpty()) {
                        tipLogic = NoNetworkTipLogic(viewModel)
                    } else {
                        MLog.e(
                            "HomePlayerBottomTipsVipPayWidget",
                            "refreshLogic offlineSongLists is empty"
                        )
                    }
                }
            }
            MLog.d("HomePlayerBottomTipsVipPayWidget", "refreshLogic $tipLogic")
            tipLogic.show(
                getVipTipsLayout(),
                continuePlayingContainer,
                viewModel.getSongInfo().value,
                this@HomePlayerBottomTipsWidget
            )
        }
    }

    override fun onBind() {
        refreshTips()

        bindVipTipsClick(getVipTipsLayout())

        // Young mode returns here, so the song observer, network listener and final hide are
        // skipped.
        if (isYoungMode()) {
            MLog.i("HomePlayerBottomTipsVipPayWidget", "needHideCommercial hide vipTipsLayout")
            getVipTipsLayout().visibility = View.GONE
            return
        } else {
            // Each song change hides the layout first, so show decides visibility afresh for the
            // new song.
            viewModel.getSongInfo().observe(this) {
                MLog.i("HomePlayerBottomTipsVipPayWidget", "playAPKSongLiveData change hide vipTipsLayout")
                // 强制隐藏掉, 重新计算是否要显示
                getVipTipsLayout().visibility = View.GONE

                tipLogic.show(
                    getVipTipsLayout(),
                    continuePlayingContainer,
                    it,
                    this@HomePlayerBottomTipsWidget
                )
            }
        }

        // 网络变化的时候，重新计算是否要显示
        ApnManager.addNetworkChangeListener(networkChangeListener)

        tipLogic.hide()
    }

    override fun onUnbind() {
        super.onUnbind()
        ApnManager.removeNetworkChangeListener(networkChangeListener)

        // Runs after the network listener is removed, so no refresh follows it.
        tipLogic.observeLifecycle(this)
    }
}
