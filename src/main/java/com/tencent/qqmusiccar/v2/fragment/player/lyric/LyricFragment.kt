/*
 * Shows the player's lyric page. onCreateView builds a chain of view models (APK info, then song
 * control, then the lyric view model, then the root view model) and binds a lyric root widget and
 * a gesture widget to the inflated container. When LyricStyleManager.isStyle34() holds, a reminder
 * dialog may hold back the lyric widget: confirming binds it, and cancelling leaves the page.
 * Lifecycle callbacks switch the window's full-screen flag for that style, set the status-bar text
 * colour and keep whether the notice was confirmed. On destroy, the view models are reset and an
 * exposure report with entry mode and time on screen is sent.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusiccar.ConfigPreferences
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.updateStatusBarTextColor
import com.tencent.qqmusiccar.v2.ext.updateWindowFullFlag
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerGestureViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerSongControlViewModel
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil
import com.tencent.qqmusiccar.v2.ui.dialog.KTVRemindDialog
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 歌词页面 Fragment
 */
@QQMusicCarNavDestination(isShowPlayBar = false)
class LyricFragment : BaseFragment() {

    /**
     * Set only at the end of onCreateView. onDestroy checks it so it never reads the lateinit view
     * models below before they are assigned, which would throw
     * UninitializedPropertyAccessException.
     */
    private var viewModelsBound = false
    private lateinit var lyricFragmentViewModel: LyricFragmentViewModel
    private lateinit var playerInfoViewModel: PlayerAPKInfoViewModel
    private lateinit var playerSongFavorViewModel: PlayerSongControlViewModel

    /**
     * True once the reminder dialog is confirmed. It is saved in onSaveInstanceState and read back
     * in onCreateView, so a recreated fragment does not show the dialog again.
     */
    private var isNoticeShown = false

    /**
     * Taken when the fragment is constructed; reportExposure subtracts it from the current time to
     * get the exposure duration.
     */
    private val createTimeMillis = System.currentTimeMillis()

    /**
     * Replaced in onCreateView by the mode passed through open(). It becomes 0 when there are no
     * arguments or the key is absent, and it is reported as str2.
     */
    private var entryFrom = modeDefault

    companion object {

        private const val showLyricFromActionKey = "SHOW_LYRIC_FROM_ACTION"

        private const val modeDefault = 1

        private const val modeAlternate = 2

        private const val isShowedNoticeKey = "IS_SHOWED_NOTICE"

        fun getModeDefault() = modeDefault

        fun getModeAlternate() = modeAlternate

        fun getShowLyricFromActionKey() = showLyricFromActionKey

        /**
         * Puts the mode into a Bundle under the action key and navigates to this fragment;
         * onCreateView reads it back into entryFrom.
         */
        fun open(mode: Int = getModeDefault()) = Bundle().apply {
            putInt(getShowLyricFromActionKey(), mode)
        }.let {
            NavControllerProxy.navigate(
                LyricFragment::class.java, it
            )
        }
    }

    override fun isShowPlayBar(): Boolean {
        return true
    }

    override fun getPlayBarHeight(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_lyric_container, container, false)
        playerInfoViewModel =
            PlayerAPKInfoViewModel("Lyric", DefaultPlayerRepository, PlayerLyricInfoRepository)
        playerSongFavorViewModel = PlayerSongControlViewModel(
            playerInfoViewModel,
            PlayerFavorRepository
        )

        lyricFragmentViewModel =
            LyricFragmentViewModel(playerInfoViewModel, playerSongFavorViewModel)
        val playerRootViewModel = PlayerRootViewModel(DefaultPlayerRepository, lyricFragmentViewModel)
        bindPlayerViewModel(playerRootViewModel)
        // Gives false on a fresh start (null state) and true only if a saved state stored true.
        isNoticeShown = savedInstanceState?.getBoolean(isShowedNoticeKey, false) == true
        if (LyricStyleManager.isStyle34()) {
            MLog.d("KTVStyle", "isLyricKTVStyle")
            val ktvNoticeShowTime = ConfigPreferences.getInstance().ktvNoticeShow
            // The dialog appears only when the stored time is zero or negative, or falls on today;
            // the notice is not yet confirmed; and the device passes isAndroidO. For example, a
            // stored value of 0 on a qualifying device with isNoticeShown false shows the dialog.
            if ((ktvNoticeShowTime <= 0 || Util4Common.isSameDayAsToday(ktvNoticeShowTime)) && !isNoticeShown && QQMusicConfig.isAndroidO()) {
                KTVRemindDialog().apply {
                    // The lyric widget is bound only on confirmation, so until then the container
                    // has just the gesture widget.
                    setOnConfirmListener {
                        this@LyricFragment.bindWidget(
                            LyricRootViewWidget(
                                this@LyricFragment,
                                playerRootViewModel,
                                lyricFragmentViewModel,
                                view as ViewGroup
                            )
                        )
                        isNoticeShown = true
                    }
                    // Cancelling the reminder leaves the lyric page entirely.
                    setOnCancelListener {
                        NavControllerProxy.navigateUp()
                    }
                }.showInActivity()
            } else {
                bindWidget(
                    LyricRootViewWidget(
                        this,
                        playerRootViewModel,
                        lyricFragmentViewModel,
                        view as ViewGroup
                    )
                )
            }
        } else {
            bindWidget(LyricRootViewWidget(this, playerRootViewModel, lyricFragmentViewModel, view as ViewGroup))
        }
        // Bound in every branch, whatever the dialog outcome.
        bindWidget(PlayerGestureViewWidget(playerRootViewModel, view))

        // A tap on the container that no child consumes goes to onContainerClick, which navigates
        // up.
        view.setOnClickListener {
            onContainerClick(it)
        }

        viewModelsBound = true
        entryFrom = arguments?.getInt(getShowLyricFromActionKey()) ?: 0
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (viewModelsBound) {
            // Each view model is reset so it drops its state when the page goes away.
            playerInfoViewModel.reset2()
            playerSongFavorViewModel.reset2()
            lyricFragmentViewModel.reset2()
        }
        reportExposure()
    }

    override fun onPause() {
        super.onPause()
        // Gives the window back the user's full-screen preference, which onResume overrode for
        // this style.
        if (LyricStyleManager.isStyle34()) {
            activity?.updateWindowFullFlag(TvPreferences.getInstance().isFullScreen)
        }
    }

    override fun onResume() {
        super.onResume()
        getPageWatcherOwner().onPageResume()

        if (LyricStyleManager.isStyle34()) {
            // Drops the full-screen flag while this style's lyric page is in front.
            activity?.updateWindowFullFlag(false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(isShowedNoticeKey, isNoticeShown)
    }

    override fun onVisibilityChanged(visible: Boolean, animate: Boolean) {
        super.onVisibilityChanged(visible, animate)
        // Only when the page becomes visible is the status-bar text set to the current player
        // style's colour.
        if (visible) {
            activity?.let {
                it.updateStatusBarTextColor(LyricStyleManager.getCurrentPlayerStyle().statusBarColor)
            }
        }
    }

    override fun isImmersive(): Boolean {
        // With translucent bars enabled the page is never immersive; otherwise the base class
        // decides.
        return if (FeatureUtils.isTranslucentBars) {
            false
        } else {
            super.isImmersive()
        }
    }

    private fun onContainerClick(view: View) {
        NavControllerProxy.navigateUp()
    }

    private fun reportExposure() {
        // The song id falls back to 0 when nothing is playing. str20 carries the current style ids
        // as JSON, and the duration covers the time since construction, not since resume.
        ExposureStatistics
            .obtainByType(5017259)
            .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
            .addStr2(entryFrom.toString())
            .addStr20(PlayerStyleManagerUtil.currentStyleIdsJson)
            .addExposureDuration(System.currentTimeMillis() - createTimeMillis)
            .submit()
    }

}
