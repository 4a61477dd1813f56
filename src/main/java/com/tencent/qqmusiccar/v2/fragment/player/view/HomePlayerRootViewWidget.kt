/*
 * Runs the player panel on the home screen. Its child widgets all work on one shared rootView, it
 * lays out and hides parts of that view in landscape, and a tap on it opens the full
 * PlayerFragment. onBind adds the child widgets and a navigation listener, and onUnbind removes
 * both registrations. updateMargins applies margins and then watches the lyric container's layout;
 * that container's height decides whether a lyric widget is bound. Most methods first test a bit
 * in SwordSwitches.switches1; when the bit is set and SwordProxy reports the call as supported,
 * they skip their own body.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment
import com.tencent.qqmusiccar.v2.fragment.player.utils.ShareElementAnimationUtils
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.HomePlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.PlayerQQMusicSeekBar
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

import java.util.ArrayList

/**
 * rootView is the one ViewGroup that every child widget searches for its views.
 * childFragmentManager goes only to the album and song-quality widgets.
 * homePlayerFragmentViewModel goes only to LoadOtherPlatformPlayListWidget.
 */
class HomePlayerRootViewWidget(
    private val childFragmentManager: FragmentManager,
    private val playerViewModel: PlayerRootViewModel,
    private val homePlayerFragmentViewModel: HomePlayerFragmentViewModel,
    private val rootView: ViewGroup,

) : PlayerViewWidget() {

    companion object {
        private val TAG = "HomePlayerRootViewWidget"
        /**
         * Threshold in pixels, taken from dp_15. In landscape, a lyric container shorter than this
         * unbinds the lyric widget and gives the seekbar a larger bottom margin.
         */
        private val MIN_LYRIC_HEIGHT = DensityUtils.getDimenPixelSize(R.dimen.dp_15)

        /**
         * Runs on every global layout pass of the lyric container and acts only when its height
         * has changed and is positive. For example, the stored height starts at -1. A first pass
         * at 40 stores 40 and calls adjustLyricHeight(40), and later passes at 40 do nothing. A
         * pass at 0 is ignored and the stored 40 is kept, so a later return to 40 also does
         * nothing.
         */
        private fun onLyricContainerLayout(widget: HomePlayerRootViewWidget) {
            val switches1 = SwordSwitches.switches1
            if (!(switches1 != null && (switches1[1000].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(widget, null, 8006).isSupported)
            ) {
                // The let-then-== true form makes a null container count as unchanged, so nothing
                // happens before updateMargins has found the container.
                if (widget.lyricContainer?.let { widget.lyricContainerHeight != it.height } == true) {
                    if (widget.lyricContainer?.let { it.height } ?: 0 > 0) {
                        widget.lyricContainerHeight =
                            widget.lyricContainer?.let { it.height } ?: 0
                        widget.adjustLyricHeight(widget.lyricContainerHeight)

                        MLog.i(
                            TAG,
                            "playLyricContainer width = ${widget.lyricContainer?.width}, height " +
                                    "= ${widget.lyricContainer?.height}" +
                                    ", MIN_LYRIC_HEIGHT:${MIN_LYRIC_HEIGHT}"
                        )
                    }
                }
            }
        }

        /**
         * A tap on fakeRootView opens the player page. When Utils.isDefaultThrottled() returns
         * true, the tap is dropped.
         */
        private fun onFakeRootClick(widget: HomePlayerRootViewWidget, view: View) {
            val switches1 = SwordSwitches.switches1
            if (!(switches1 != null && (switches1[1000].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(widget, view), null, 8004).isSupported)
            ) {
                if (!Utils.isDefaultThrottled()) {
                    widget.openPlayerPage()
                }
            }
        }

        /**
         * Same gating as onFakeRootClick, for taps on player_lyric_click_view.
         */
        private fun onLyricClick(widget: HomePlayerRootViewWidget, view: View) {
            val switches1 = SwordSwitches.switches1
            if (!(switches1 != null && (switches1[1000].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(widget, view), null, 8005).isSupported)
            ) {
                if (!Utils.isDefaultThrottled()) {
                    widget.openPlayerPage()
                }
            }
        }
    }

    /**
     * Holds the lyric widget while it is bound and null otherwise. bindLyricWidget and
     * unbindLyricWidget keep it and the container's "bind"/"unbind" tag in step.
     */
    private var lyricWidget: PlayerViewWidget? = null
    /**
     * Holds the last margin applied. updateMargins compares new values against it and skips the
     * work when they match. Because it starts at 0, a first call that passes 0 applies nothing.
     */
    private var miniPlayerTopMargin: Int = 0
    /**
     * Holds the last app content top margin, with the same skip-if-equal rule and the same
     * starting value of 0 as miniPlayerTopMargin.
     */
    private var appContentAreaTopMargin: Int = 0
    /**
     * Kept so that the same listener instance can be removed from the container before a new one
     * is added, and again in onUnbind.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var lyricContainer: FrameLayout? = null
    /**
     * Starts at -1 so that the first positive height always counts as a change.
     */
    private var lyricContainerHeight: Int = -1

    /**
     * Set only while navigation into the player uses shared elements; the destination callback
     * clears it on any other navigation.
     */
    private var animationWidget: PlayerAnimationViewWidget? = null

    /**
     * Stored as a property so that onUnbind can pass the same instance to
     * removeNavigationListener. It adds a PlayerAnimationViewWidget built from the shared bundle
     * only when all three hold: the top destination is the player, the current destination
     * supports shared elements, and direction is true. Every other navigation event removes that
     * widget.
     */
    private val destinationCallback = fun(
        topDestination: QQMusicCarDestination?,
        currentDestination: QQMusicCarDestination?,
        direction: Boolean?
    ) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[1078].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(topDestination, currentDestination, direction),
                    this,
                    8625
                ).isSupported)
        ) {
            if (NavControllerProxy.isPlayerDestination(topDestination) &&
                currentDestination?.supportShareElement == true &&
                direction == true
            ) {
                addWidgets(
                    PlayerAnimationViewWidget(
                        ShareElementAnimationUtils.getSharedBundle(),
                        this
                    ).apply {
                        animationWidget = this
                    }
                )
            } else {
                animationWidget?.let {
                    removeWidget(it)
                }
                animationWidget = null
            }
        }
    }

    /**
     * Sets the app icon's top margin to the content top plus dp_1_5. On grand-land screens it also
     * sets the start margin to dp_10. If the icon is missing or its params are not margin params,
     * it does nothing.
     */
    private fun adjustAppIconMargin(appContentTopMargin: Int) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(appContentTopMargin, this, 7994).isSupported)
        ) {
            val appIcon = rootView.findViewById<AppCompatImageView>(R.id.app_icon)
            (appIcon?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = appContentTopMargin + DensityUtils.getDimenPixelSize(R.dimen.dp_1_5)
                MLog.i(TAG, "adjustAppIconMargin appContentAreaTopMargin = $appContentTopMargin")
                if (UIResolutionHandle.isGrandLand()) {
                    marginStart = DensityUtils.getDimenPixelSize(R.dimen.dp_10)
                }
            }
        }
    }

    /**
     * Hides playMode and playListIcon when the content width is 1300 or less. Nothing here shows
     * them again, so once hidden they stay hidden if the width later grows.
     */
    private fun adjustPlayControlView() {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 7997).isSupported)
        ) {
            val showWidth = QQMusicUIConfig.getContentWidth()
            MLog.i(TAG, "adjustPlayControlViewIfNeed showWidth = $showWidth")
            if (showWidth <= 1300) {
                rootView.findViewById<View>(R.id.playMode).also { playMode ->
                    playMode.visibility = View.GONE
                }
                rootView.findViewById<View>(R.id.playListIcon).also { playList ->
                    playList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Writes the top margin of the container view. Two callers drive it: adjustMiniPlayerTopMargin
     * on screens that are not grand-land, and adjustAppContentTopMargin on grand-land screens.
     */
    private fun adjustPlayerMargin(topMargin: Int) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(topMargin, this, 7996).isSupported)
        ) {
            val container = rootView.findViewById<View>(R.id.container)
            (container?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.topMargin = topMargin
                MLog.i(
                    TAG,
                    "adjustPlayerMargin miniPlayerTopMargin = $topMargin"
                )
            }
        }
    }

    /**
     * Sets the seekbar's bottom margin. adjustLyricHeight picks dp_6 when there is room for lyrics
     * and dp_11 when there is not.
     */
    private fun adjustSeekBarMargin(bottomMargin: Int) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(bottomMargin, this, 8000).isSupported)
        ) {
            val seekbar: PlayerQQMusicSeekBar? = rootView.findViewById(R.id.qqMusicCarSeekBar)
            (seekbar?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                MLog.i(
                    TAG, "adjustSeekBarMargin marginBottom = $bottomMargin"
                )
                this.bottomMargin = bottomMargin
            }
        }
    }

    /**
     * Unbinds first, so at most one lyric widget is ever attached. A new one is bound only when
     * the player page is not the current destination or this widget is visible. Square screens get
     * the single-line lyric widget and all others get the multi-line one.
     */
    private fun bindLyricWidget() {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 7999).isSupported)
        ) {
            unbindLyricWidget()
            if (!NavControllerProxy.isPlayerDestination() || isVisible()) {
                lyricWidget = if (UIResolutionHandle.isSquare()) {
                    PlayerSingleLineLyricViewWidget(playerViewModel, rootView)
                } else {
                    PlayerMultiLineLyricViewWidget(playerViewModel, rootView)
                }.also {
                    addWidgets(it)
                }
                lyricContainer?.tag = "bind"
            }
        }
    }

    /**
     * Walks the widget tree depth-first from viewWidget, starting at this. Each widget's
     * transition pairs are appended before its children's, so a parent's elements come first. A
     * child that is not a PlayerViewWidget is skipped along with everything below it.
     */
    fun collectShareElement(
        shareElementList: ArrayList<Pair<View, String>>,
        viewWidget: PlayerViewWidget = this
    ) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[998].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(shareElementList, viewWidget), this, 7989).isSupported)
        ) {
            viewWidget.getTransitionNames()
                ?.takeIf { it.isNotEmpty() }
                ?.also { shareElementList.addAll(it) }
            viewWidget.getChildren().forEach {
                if (it is PlayerViewWidget) {
                    collectShareElement(shareElementList, it)
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and each one can end the call. Young mode does nothing. A null
     * or empty playlist shows the NO_PLAY_LIST toast. Translucent bars navigate with no extras.
     */
    private fun openPlayerPage() {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[998].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 7988).isSupported)
        ) {
            if (isYoungMode()) {
                return
            }
            val playList = playerViewModel.getPlaylistLiveData().value
            if (playList.isNullOrEmpty()) {
                ToastBuilder.showShortKeyTextArgs("NO_PLAY_LIST")
                return
            }
            if (FeatureUtils.isTranslucentBars) {
                NavControllerProxy.navigateTo(PlayerFragment::class.java)
                return
            }

            // Collected even on the plain-navigation path below; only the disabled-animation path
            // reads it.
            val animationElements = ArrayList<Pair<View, String>>()

            collectShareElement(
                shareElementList = animationElements
            )

            // Passes each element's on-screen bounds, keyed by its transition name. For example, a
            // 200x80 view at screen (100, 50) becomes Rect(100, 50, 300, 130). If two elements
            // share a name, the later one overwrites the earlier in the Bundle.
            if (FeatureUtils.shouldDisableSharedElementAnimation()) {
                Bundle().apply {
                    animationElements.forEach {
                        val location = IntArray(2)
                        it.first.getLocationOnScreen(location)
                        val left = location[0]
                        val top = location[1]
                        val right = location[0] + it.first.width
                        val bottom = location[1] + it.first.height
                        putParcelable(it.second, Rect(left, top, right, bottom))
                    }
                }.also { bundle ->
                    NavControllerProxy.navigateTo(PlayerFragment::class.java, bundle)
                }
            } else {
                NavControllerProxy.navigateTo(PlayerFragment::class.java)
            }
        }
    }

    /**
     * Records the value and always moves the app icon. It moves the player container only on
     * grand-land screens, placing it dp_8 below the content top. adjustMiniPlayerTopMargin covers
     * the other screen classes, so only one of the two ever sets the container margin.
     */
    private fun adjustAppContentTopMargin(appContentTopMargin: Int) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(appContentTopMargin, this, 7993).isSupported)
        ) {
            appContentAreaTopMargin = appContentTopMargin
            adjustAppIconMargin(appContentTopMargin)
            if (UIResolutionHandle.isGrandLand()) {
                adjustPlayerMargin(appContentTopMargin
                        + DensityUtils.getDimenPixelSize(R.dimen.dp_8))
            }
        }
    }

    /**
     * Acts only in landscape. At or above MIN_LYRIC_HEIGHT it tightens the seekbar margin and
     * binds; below it, it widens the margin and unbinds. Because binding unbinds first, each
     * qualifying height change rebuilds the lyric widget.
     */
    private fun adjustLyricHeight(lyricHeight: Int) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(lyricHeight, this, 7998).isSupported)
        ) {
            if (UIResolutionHandle.isLandscape()) {
                if (lyricHeight >= MIN_LYRIC_HEIGHT) {
                    adjustSeekBarMargin(DensityUtils.getDimenPixelSize(R.dimen.dp_6))
                    bindLyricWidget()
                } else {
                    adjustSeekBarMargin(DensityUtils.getDimenPixelSize(R.dimen.dp_11))
                    unbindLyricWidget()
                }
            }
        }
    }

    /**
     * Always records the value, but moves the container only on screens that are not grand-land.
     */
    private fun adjustMiniPlayerTopMargin(topMargin: Int) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[999].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(topMargin, this, 7995).isSupported)
        ) {
            miniPlayerTopMargin = topMargin
            if (!UIResolutionHandle.isGrandLand()) {
                adjustPlayerMargin(topMargin)
            }
        }
    }

    /**
     * fakeRootView is looked up without a null check, while the lyric click view is optional.
     */
    private fun bindClickListeners() {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[998].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 7987).isSupported)
        ) {
            rootView.findViewById<View>(R.id.fakeRootView).setOnClickListener {
                onFakeRootClick(this, it)
            }
            rootView.findViewById<View>(R.id.player_lyric_click_view)
                ?.setOnClickListener { onLyricClick(this, it) }
        }
    }

    /**
     * Unlike most methods here, when the proxy handles the call its result is returned as the
     * answer. Otherwise the answer comes from the young-mode LiveData, and a null value counts as
     * false.
     */
    private fun isYoungMode(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1000].toInt() and 1) > 0) {
            val switchResult1 = SwordProxy.proxyOneArg(null, this, 8001)
            if (switchResult1.isSupported) {
                return switchResult1.result as Boolean
            }
        }
        return YoungModeAbility.getModeLiveData().value == true
    }

    /**
     * When visible is true, the view fades from 1 to 0 and ends GONE. When visible is false and
     * the view is already VISIBLE, no animator is made, so nothing runs. Otherwise the view is
     * made VISIBLE at once and fades from 0.8 to 1.
     */
    private fun startAlphaAnimation(view: View, visible: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[1000].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(view, visible), this, 8003).isSupported)
        ) {
            val objectAnimator = if (visible == true) {
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            } else {
                if (view.visibility == View.VISIBLE) {
                    null
                } else {
                    view.visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(view, "alpha", 0.8f, 1.0f)
                }
            }
            // End and cancel both write the final visibility, so a cancelled fade still leaves the
            // view in its target state.
            objectAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    val listenerSwitches = SwordSwitches.switches1
                    if (!(listenerSwitches != null && (listenerSwitches[1058].toInt() shr 7 and 1) > 0 &&
                            SwordProxy.proxyOneArg(animation, this, 8472).isSupported)
                    ) {
                        view.visibility = if (visible == true) View.GONE else View.VISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    val listenerSwitches = SwordSwitches.switches1
                    if (!(listenerSwitches != null && (listenerSwitches[1059].toInt() and 1) > 0 &&
                            SwordProxy.proxyOneArg(animation, this, 8473).isSupported)
                    ) {
                        view.visibility = if (visible == true) View.GONE else View.VISIBLE
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    val listenerSwitches = SwordSwitches.switches1
                    if (listenerSwitches != null && (listenerSwitches[1059].toInt() shr 1 and 1) > 0) {
                        SwordProxy.proxyOneArg(animation, this, 8474)
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    val listenerSwitches = SwordSwitches.switches1
                    if (listenerSwitches != null && (listenerSwitches[1058].toInt() shr 6 and 1) > 0) {
                        SwordProxy.proxyOneArg(animation, this, 8471)
                    }
                }
            })
            // Each fade lasts 200 ms.
            objectAnimator?.duration = 200
            objectAnimator?.start()
        }
    }

    /**
     * Calling it when no lyric widget is bound only resets the field and the tag.
     */
    private fun unbindLyricWidget() {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[998].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 7992).isSupported)
        ) {
            lyricWidget?.let {
                removeWidget(it)
            }
            lyricWidget = null
            lyricContainer?.tag = "unbind"
        }
    }

    /**
     * Does nothing outside landscape. The two margins are reapplied only when they differ from the
     * stored values, while the play-control check runs on every call.
     */
    fun updateMargins(newMiniTopMargin: Int, newAppContentTopMargin: Int) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[998].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        newMiniTopMargin,
                        newAppContentTopMargin
                    ), this, 7990
                ).isSupported)
        ) {
            if (UIResolutionHandle.isLandscape()) {
                if (newMiniTopMargin != miniPlayerTopMargin) {
                    adjustMiniPlayerTopMargin(newMiniTopMargin)
                }
                if (newAppContentTopMargin != appContentAreaTopMargin) {
                    adjustAppContentTopMargin(newAppContentTopMargin)
                }
                adjustPlayControlView()

                // The container is looked up again on each call. The previous listener is removed
                // from it before a new one is added, so repeated calls leave a single listener on
                // it.
                lyricContainer =
                    rootView.findViewById<FrameLayout>(R.id.player_lyric_container)?.apply {
                        globalLayoutListener?.also {
                            viewTreeObserver?.removeOnGlobalLayoutListener(it)
                        }
                    }
                globalLayoutListener =
                    ViewTreeObserver.OnGlobalLayoutListener { onLyricContainerLayout(this@HomePlayerRootViewWidget) }
                lyricContainer?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }

    /**
     * The flag is the reverse of this panel's state: true fades rootView out and calls
     * makeInvisible, and false fades it in and calls makeVisible. bindLyricWidget reads
     * isVisible(), so this also decides whether lyrics can bind while the player is the
     * destination.
     */
    fun setPlayerVisible(visible: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[1000].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(visible, this, 8002).isSupported)
        ) {
            startAlphaAnimation(rootView, visible)
            if (!visible) {
                makeVisible()
            } else {
                makeInvisible()
            }
        }
    }

    /**
     * The lyric widget is bound first, before the navigation listener is registered. Square
     * screens get no seekbar widget.
     */
    override fun onBind() {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[998].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 7986).isSupported)
        ) {
            MLog.i(TAG, "onBind")
            bindLyricWidget()
            NavControllerProxy.addNavigationListener(destinationCallback, false)
            if (!UIResolutionHandle.isSquare()) {
                addWidgets(PlayerSeekbarViewWidget(playerViewModel, rootView))
            }
            addWidgets(HomePlayerAlbumViewWidget(childFragmentManager, playerViewModel, rootView))
            addWidgets(PlayerSongInfoViewWidget(playerViewModel, rootView))
            addWidgets(PlayerSongQualityViewWidget(childFragmentManager, playerViewModel, rootView))
            addWidgets(PlayerVipFlagViewWidget(playerViewModel, rootView))
            addWidgets(PlayerControlButtonsViewWidget(playerViewModel, rootView))
            // The favorite and VIP ViewStubs are inflated before PlayerSongFavorViewWidget and the
            // later widgets are added, so the inflated content is already in rootView. In young
            // mode they are inflated but set to GONE. The ViewStub check leaves an id that no
            // longer resolves to a stub untouched.
            isYoungMode().also { isYoungMode ->
                rootView.findViewById<View>(R.id.player_song_favorite_container)?.let { view ->
                    if (view is ViewStub) {
                        view.inflate().also {
                            if (isYoungMode) {
                                it.visibility = View.GONE
                            }
                        }
                    }
                }
                rootView.findViewById<View>(R.id.vip_container)?.let { view ->
                    if (view is ViewStub) {
                        view.inflate().also {
                            if (isYoungMode) {
                                it.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            addWidgets(PlayerSongFavorViewWidget(playerViewModel, rootView))
            addWidgets(HomePlayerBottomTipsWidget(playerViewModel, rootView))
            addWidgets(
                LoadOtherPlatformPlayListWidget(
                    playerViewModel,
                    homePlayerFragmentViewModel,
                    rootView
                )
            )
            bindClickListeners()
        }
    }

    /**
     * Calls super first, then undoes this class's own registrations: the navigation listener, the
     * lyric widget and the container's global layout listener.
     */
    override fun onUnbind() {
        val switches1 = SwordSwitches.switches1
        if (!(switches1 != null && (switches1[998].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 7991).isSupported)
        ) {
            super.onUnbind()
            MLog.i(TAG, "onUnbind")
            NavControllerProxy.removeNavigationListener(destinationCallback)
            unbindLyricWidget()
            lyricContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }


}
