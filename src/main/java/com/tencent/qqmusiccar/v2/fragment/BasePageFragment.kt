/*
 * Wraps a subclass's page content in a shared layout, keeps that content clear of the home player,
 * and slides it sideways when the fragment is hidden or shown. onCreateView picks a wrapper layout
 * from the play bar state, orientation and starter status, then asks onCreateContentView for the
 * content. It adds that content into the wrapper's content_container, or returns it directly when
 * no wrapper applies. onViewCreated then reserves bottom room for the home player, using the rect
 * passed in the arguments, and onHomePlayerBoundChanged does the same with a new rect.
 * onHiddenChanged animates the content's translationX through a single stored animator, so each
 * new slide cancels the one before.
 */
package com.tencent.qqmusiccar.v2.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig

abstract class BasePageFragment : BaseFragment() {

    /**
     * Both are set only on the wrapper path of onCreateView; when the subclass view is returned as
     * the root, they stay null and startAnimation only logs.
     */
    internal var contentView: View? = null
    internal var contentContainer: FrameLayout? = null

    private var contentAnimator: ObjectAnimator? = null

    /**
     * Reads four ints from the "homePlayerRect" argument as left, top, right, bottom. No
     * arguments, no key, a null array or a length other than 4 all give an empty Rect, which
     * resolveFragmentContentArea treats as nothing to reserve.
     */
    private fun getHomePlayerRect(): Rect {
        return getArguments()?.let {
            if (it.containsKey("homePlayerRect")) {
                val intArray = it.getIntArray("homePlayerRect") ?: IntArray(0)
                if (intArray.size == 4) {
                    Rect(intArray[0], intArray[1], intArray[2], intArray[3])
                } else {
                    Rect()
                }
            } else {
                Rect()
            }
        } ?: Rect()
    }

    fun getContentContainer(): FrameLayout? {
        return contentContainer
    }

    open fun getContentView(): View? {
        return contentView
    }

    /** Start margin of the page's content: that of the wrapper's content container, 0 without one. */
    open fun getContentMarginStart(): Int {
        return (contentContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
    }

    /**
     * Reserves the home player's height at the bottom, only outside landscape, while the home
     * player shows and its rect is non-empty. For example, a rect with top 900 and bottom 1000
     * reserves 100 px. When the substring name test matches, that room becomes bottom padding of
     * the content container; otherwise it becomes the bottom margin of the fragment's root view.
     */
    fun resolveFragmentContentArea(homePlayerRect: Rect = getHomePlayerRect()) {
        if (UIResolutionHandle.isLandscape()) {
            MLog.e(tag(), "resolveFragmentContentArea isLandscape")
            return
        }
        if (!isShowingHomePlayer()) {
            MLog.e(tag(), "resolveFragmentContentArea !isShowingHomePlayer")
            return
        }
        if (homePlayerRect.isEmpty) {
            MLog.e(tag(), "resolveFragmentContentArea homePlayerRect isEmpty")
            return
        }
        val homePlayerHeight = homePlayerRect.height()
        // Compared against the class name of HomeV3Fragment's companion object
        if (HomeV3Fragment.javaClass.name.contains(this::class.java.simpleName)) {
            contentContainer?.let {
                it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, homePlayerHeight)
            }
        } else {
            (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = homePlayerHeight
                // Assigning layoutParams again makes the view lay out anew with the changed
                // margin.
                view?.layoutParams = it
            }
        }
    }

    /**
     * Hiding slides from 0 to -width and showing slides from -width to 0. When the container is
     * not measured yet (width <= 0), the width is the configured content width minus the
     * container's start margin: 1600 and 200 give 1400, so a hide runs 0 to -1400.
     */
    fun startAnimation(hide: Boolean, duration: Long? = null) {
        contentView?.let { view ->
            contentContainer?.let { parent ->
                val start = (parent.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
                val width = parent.width.let { if (it <= 0) { QQMusicUIConfig.getContentWidth() - start } else it }

                val (first, second) = if (hide) {
                    Pair(0, -width)
                } else {
                    Pair(-width, 0)
                }

                MLog.i(tag(), "startAnimation  first = $first, second = $second, hide = $hide")
                // Cancelling fires the old animator's own cancel callback, so an interrupted show
                // still leaves the container visible.
                contentAnimator?.cancel()
                contentAnimator = ObjectAnimator.ofFloat(view, "translationX", first.toFloat(), second.toFloat()).apply {
                    // An explicit duration wins. Otherwise, with global animation enabled, the
                    // slide-out or slide-in integer resource is used, or 400 ms without a context.
                    // With it disabled the duration is 0, so the move is instant but the listener
                    // still runs.
                    this.duration = duration ?: if (UIRuntimeConfig.isEnableGlobalAnimation2()) {
                        context?.resources?.getInteger(
                            if (hide) {
                                R.integer.config_slideOutDuration
                            } else {
                                R.integer.config_slideInDuration
                            }
                        )?.toLong() ?: 400L
                    } else {
                        0L
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}
                        // The container goes GONE only once a hide has finished. A show makes it
                        // VISIBLE at the start, so the slide-in is seen the whole way.
                        override fun onAnimationEnd(animation: Animator) {
                            if (hide) {
                                getContentContainer()?.visibility = View.GONE
                            }
                            MLog.i("BasePageFragment", "contentContainer hide:" + hide + " " + tag())
                        }
                        // A cancelled hide leaves visibility as it is, since the next animation
                        // decides it.
                        override fun onAnimationCancel(animation: Animator) {
                            if (!hide) {
                                getContentContainer()?.visibility = View.VISIBLE
                            } else {
                                MLog.i("BasePageFragment", "contentContainer shouldHide")
                            }
                        }
                        override fun onAnimationStart(animation: Animator) {
                            if (!hide) {
                                getContentContainer()?.visibility = View.VISIBLE
                            }
                            MLog.i("BasePageFragment", "contentContainer " + !hide + " " + tag())
                        }
                    })
                }.also {
                    it.interpolator = AccelerateDecelerateInterpolator()
                    it.start()
                }
            } ?: run {
                MLog.e(tag(), "startAnimation error contentContainer is null hide = $hide")
            }
        } ?: run {
            MLog.e(tag(), "startAnimation error contentView is null hide = $hide")
        }
    }

    /** The home player moved or resized; the room kept for it is resolved again. */
    open fun onHomePlayerBoundChanged(homePlayerBound: Rect) {
        resolveFragmentContentArea(homePlayerBound)
    }

    /**
     * Called exactly once per onCreateView, on either the wrapper path or the fallback path.
     */
    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    open fun startHiddenChangedAnimation(hidden: Boolean) {
        MLog.i("BasePageFragment", "startHiddenChangedAnimation ${hidden}")
        startAnimation(hidden)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Runs before super.onViewCreated, with the rect taken from the arguments.
        resolveFragmentContentArea()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        MLog.i(tag(), "onCreateView this = $this")
        // The full-screen wrapper is used when the play bar is hidden for this class or the screen
        // is portrait. The margin wrapper is used for starter fragments. A null layout skips
        // inflation, and the elvis below returns the subclass view itself.
        return (if (NavControllerProxy.isPlayBarHidden(javaClass) || UIResolutionHandle.isCurrentPortrait()) {
            MLog.i(tag(), "onCreateView fragment_global_full_screen")
            R.layout.fragment_global_full_screen
        } else if (isUseMainAsStarter() || NavControllerProxy.isStarterFragment(this::class.java)) {
            MLog.i(tag(), "onCreateView fragment_global_main_with_margin")
            R.layout.fragment_global_main_with_margin
        } else {
            MLog.i(tag(), "onCreateView null")
            null
        })?.let {
            // attachToRoot is false because the fragment's container attaches the returned root
            // itself.
            inflater.inflate(UIResolutionHandle.resolveLayoutRes(it), container, false)
        }?.also { root ->
            (root as? ViewGroup)?.let {
                // The content is stored and added into the wrapper's content_container. If the
                // wrapper lacks that id, the view is not added and contentContainer stays null.
                onCreateContentView(
                    inflater,
                    container,
                    savedInstanceState
                )?.also { view ->
                    contentView = view
                }?.let { view ->
                    it.findViewById<FrameLayout>(R.id.content_container)?.also { container ->
                        contentContainer = container
                    }?.addView(view)
                }
            }
        } ?: onCreateContentView(
            inflater,
            container,
            savedInstanceState
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Every hide or show change runs the slide, with the duration chosen in startAnimation.
        startHiddenChangedAnimation(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the listeners keeps a later end or cancel callback from changing the
        // container's visibility after destroy.
        contentAnimator?.removeAllListeners()
    }

    companion object {
    }
}
