/*
 * Runs the full-screen player page. When the view is created, it builds a chain of view models
 * over shared repositories (info, then song control, then fragment, then root), binds the root
 * model and a root widget to the inflated layout, and records that the view was inflated. The
 * lifecycle callbacks then report page exposure, update the status bar, show or hide
 * HealFloatWindowHelper, and offer a cached-songs dialog when the device is offline after
 * NoNetworkTipLogic was dismissed. Every method, private ones included, first tests one bit of a
 * SwordSwitches entry. If the bit is set and SwordProxy reports the call as supported, the method
 * returns the proxy result, or just returns, and skips its own body.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionInflater
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.isVod
import com.tencent.qqmusiccar.v2.ext.updateStatusBarTextColor
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlayListDialog
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.fragment.player.view.NoNetworkTipLogic
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerRootViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerSongControlViewModel
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFloatWindowHelper
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

@QQMusicCarNavDestination(isShowPlayBar = false)
class PlayerFragment : BasePageFragment() {

    /**
     * Becomes true only after onCreateContentView has assigned all three lateinit view models.
     * onDestroy checks it so it never reads them uninitialized, which would throw
     * UninitializedPropertyAccessException.
     */
    private var viewInflated = false

    private lateinit var playerFragmentViewModel: PlayerFragmentViewModel
    private lateinit var playerSongControlViewModel: PlayerSongControlViewModel
    private lateinit var playerInfoViewModel: PlayerAPKInfoViewModel

    /**
     * Chosen once, when the fragment instance is constructed, from whether the song playing at
     * that moment isVod. Later song changes do not switch it, so every exposure report from this
     * instance uses the same id.
     */
    private val pageId: Int = if (MusicPlayerHelper.getInstance().currentSong?.isVod() == true) {
        5017258
    } else {
        5008773
    }

    /**
     * Wall-clock milliseconds of the last change to visible. A hide report subtracts it: shown at
     * 10000 and hidden at 13500 gives a duration of 3500.
     */
    private var visibleStartTime = 0L

    override fun isShowPlayBar(): Boolean {
        if (((SwordSwitches.switches1?.get(954)?.toInt() ?: 0) and 0x40) > 0) {
            val shouldShowPlayBar : Boolean? = null
            val __sword_result__ = SwordProxy.proxyOneArg(shouldShowPlayBar,this, 7639);
            if (__sword_result__.isSupported) return __sword_result__.result as Boolean
        }
        // With translucent bars the play bar is always hidden on this page; otherwise the base
        // class decides.
        return if (FeatureUtils.isTranslucentBars) {
            false
        } else {
            super.isShowPlayBar()
        }
    }


    @SuppressLint("MissingInflatedId")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (((SwordSwitches.switches1?.get(953)?.toInt() ?: 0) and 0x08) > 0) {
            val __sword_result__ = SwordProxy.proxyMoreArgs(
                arrayOf(inflater, container, savedInstanceState),
                this, 7628
            );
            if (__sword_result__.isSupported) return __sword_result__.result as View
        }
        // The view is inflated without attaching it; the container only supplies layout
        // parameters. The root must be a ViewGroup, because it is cast to one below.
        val view = inflater.inflate(R.layout.fragment_player_container, container, false)
        // The order matters because each model takes the one built before it. Song control needs
        // the info model, the fragment model needs both, and the root model wraps the fragment
        // model. All of them share the DefaultPlayerRepository object.
        this.playerInfoViewModel = PlayerAPKInfoViewModel(
            "Player",
            DefaultPlayerRepository,
            PlayerLyricInfoRepository
        )
        this.playerSongControlViewModel = PlayerSongControlViewModel(
            this.playerInfoViewModel,
            PlayerFavorRepository
        )
        this.playerFragmentViewModel = PlayerFragmentViewModel(
            playerInfoViewModel,
            playerSongControlViewModel,
            DefaultPlayerRepository
        )
        val playerRootViewModel = PlayerRootViewModel(
            DefaultPlayerRepository,
            this.playerFragmentViewModel
        )
        // The root model is bound first, and then a widget is created over the same model and the
        // inflated view.
        bindPlayerViewModel(playerRootViewModel)
        val widget = PlayerRootViewWidget(this, playerRootViewModel, view as ViewGroup)
        bindWidget(widget)
        // Set last, so a throw anywhere above leaves it false and onDestroy skips the reset2
        // calls.
        this.viewInflated = true
        return view
    }

    /**
     * 判断是否隐藏播放条
     */
    private fun shouldHidePlayBar(): Boolean {
        if (((SwordSwitches.switches1?.get(953)?.toInt() ?: 0) and 0x20) > 0) {
            val shouldHidePlayBar : Boolean? = null
            val __sword_result__ = SwordProxy.proxyOneArg(shouldHidePlayBar,this, 7630);
            if (__sword_result__.isSupported) return __sword_result__.result as Boolean
        }
        var shouldHide: Boolean

        // Hiding starts when the current destination explicitly has showPlayerBar false. A null
        // destination counts as showing the bar.
        val currNavDestination = NavControllerProxy.getCurrentDestination()
        shouldHide = currNavDestination?.showPlayerBar == false

        // The previous destination is checked only if the current one shows the bar. For example,
        // current true and previous false gives true; both null gives false.
        if (!shouldHide) {
            val prevNavDestination = NavControllerProxy.getPreviousDestination()
            shouldHide = prevNavDestination?.showPlayerBar == false
        }

        return shouldHide
    }

    /**
     * 无网络时显示“已缓存歌曲”弹窗
     */
    private fun showOfflineSongsDialog() {
        if (((SwordSwitches.switches1?.get(953)?.toInt() ?: 0) and 0x80) > 0) {
            val showOfflineSongsDialog : Boolean? = null
            val __sword_result__ = SwordProxy.proxyOneArg(showOfflineSongsDialog,this, 7632);
            if (__sword_result__.isSupported) return
        }
        // Returns early while the network is up, so the cached-songs dialog appears only offline.
        if (ApnManager.isNetworkAvailable()) return

        PlayListDialog.newInstance().setTitle("已缓存歌曲").showInActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (((SwordSwitches.switches1?.get(953)?.toInt() ?: 0) and 0x04) > 0) {
            val __sword_result__ = SwordProxy.proxyOneArg(savedInstanceState,this, 7627);
            if (__sword_result__.isSupported) return
        }
        super.onCreate(savedInstanceState)
        // Set during onCreate, so the shared-element enter transition is in place before the view
        // is created and entered.
        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.mini_player_to_main_player)
    }

    override fun startHiddenChangedAnimation(hidden: Boolean) {
        if (((SwordSwitches.switches1?.get(953)?.toInt() ?: 0) and 0x10) > 0) {
            val startHiddenChangedAnimation : Boolean? = hidden
            val __sword_result__ = SwordProxy.proxyOneArg(startHiddenChangedAnimation,this, 7629);
            if (__sword_result__.isSupported) return
        }
        // When either the current or the previous destination hides the play bar, the base
        // hidden-change animation is skipped entirely.
        if (shouldHidePlayBar()) return
        super.startHiddenChangedAnimation(hidden)
    }

    override fun onPageVisibilityChange(visible: Boolean, force: Boolean) {
        if (((SwordSwitches.switches1?.get(954)?.toInt() ?: 0) and 0x02) > 0) {
            val __sword_result__ = SwordProxy.proxyMoreArgs(
                arrayOf(visible, force),
                this, 7634
            );
            if (__sword_result__.isSupported) return
        }
        super.onPageVisibilityChange(visible, force)

        MLog.d("PlayerFragment", "onPageVisibilityChange: $visible, $force")

        // The report is built for both show and hide. It uses song id 0 when nothing is playing
        // and attaches the current style ids as JSON.
        val exposureStats = ExposureStatistics.obtainByType(pageId)
            .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
            .addExposureAction(if (visible) 1 else 2) // 1 曝光中 2 曝光消失
            .addStr20(PlayerStyleManagerUtil.currentStyleIdsJson)
        // Showing only stamps the start time. Hiding adds the time elapsed since the last show as
        // the exposure duration, and that is submitted with the hide report.
        if (visible) {
            visibleStartTime = System.currentTimeMillis()
        } else {
            exposureStats.addExposureDuration(System.currentTimeMillis() - visibleStartTime)
        }
        exposureStats.submit()

        // The status bar text colour follows the current player style, and is updated only when
        // the page becomes visible.
        if (visible) {
            activity?.updateStatusBarTextColor(
                PlayerStyleManager.getCurrentPlayerStyle().statusBarColor
            )
        }
    }

    override fun getPageType(): Int {
            if (((SwordSwitches.switches1?.get(954)?.toInt() ?: 0) and 0x08) > 0) {
                val pageType : Int? = null
                val __sword_result__ = SwordProxy.proxyOneArg(pageType,this, 7636);
                if (__sword_result__.isSupported) return __sword_result__.result as Int
            }
            // Without the proxy, this page always reports page type 0.
            return 0
        }

    override fun isBackAllowed(): Boolean {
        if (((SwordSwitches.switches1?.get(954)?.toInt() ?: 0) and 0x04) > 0) {
            val isBackAllowed : Boolean? = null
            val __sword_result__ = SwordProxy.proxyOneArg(isBackAllowed,this, 7635);
            if (__sword_result__.isSupported) return __sword_result__.result as Boolean
        }
        // Without the proxy, back navigation is never blocked.
        return true
    }

    override fun onResume() {
        if (((SwordSwitches.switches1?.get(953)?.toInt() ?: 0) and 0x40) > 0) {
            val onResume : Boolean? = null
            val __sword_result__ = SwordProxy.proxyOneArg(onResume,this, 7631);
            if (__sword_result__.isSupported) return
        }
        super.onResume()
        // The page watcher is notified only after the base resume has run.
        getPageWatcherOwner().onPageResume()
        // The float window is hidden while the player is in the foreground. onPause and
        // onHiddenChanged ask it to recheck afterwards.
        HealFloatWindowHelper.hide()
        // The finally block clears the dismissed flag even if showing the dialog throws. Each
        // dismissal therefore triggers at most one offer, and a later resume without a new
        // dismissal shows nothing.
        try {
            if (NoNetworkTipLogic.isDismissed()) {
                showOfflineSongsDialog()
            }
        } finally {
            NoNetworkTipLogic.setDismissed(false)
        }
    }

    override fun onPause() {
        if (((SwordSwitches.switches1?.get(954)?.toInt() ?: 0) and 0x20) > 0) {
            val onPause : Boolean? = null
            val __sword_result__ = SwordProxy.proxyOneArg(onPause,this, 7638);
            if (__sword_result__.isSupported) return
        }
        super.onPause()
        HealFloatWindowHelper.checkShowing()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (((SwordSwitches.switches1?.get(954)?.toInt() ?: 0) and 0x10) > 0) {
            val onHiddenChanged : Boolean? = hidden
            val __sword_result__ = SwordProxy.proxyOneArg(onHiddenChanged,this, 7637);
            if (__sword_result__.isSupported) return
        }
        super.onHiddenChanged(hidden)
        // Only hiding rechecks the float window; becoming shown again leaves it unchanged.
        if (hidden) {
            HealFloatWindowHelper.checkShowing()
        }
    }

    override fun onDestroy() {
        if (((SwordSwitches.switches1?.get(954)?.toInt() ?: 0) and 0x01) > 0) {
            val onDestroy : Boolean? = null
            val __sword_result__ = SwordProxy.proxyOneArg(onDestroy,this, 7633);
            if (__sword_result__.isSupported) return
        }
        super.onDestroy()
        // The three reset2 calls run in the reverse order of construction. They are skipped when
        // the view was never inflated, since the lateinit models would then be unassigned.
        if (viewInflated) {
            playerInfoViewModel.reset2()
            playerSongControlViewModel.reset2()
            playerFragmentViewModel.reset2()
        }
    }

    companion object

}
