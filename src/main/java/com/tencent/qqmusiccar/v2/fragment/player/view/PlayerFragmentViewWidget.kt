/*
 * Builds the player screen: it inflates one layout once and lazily, then on bind attaches it to
 * rootView and creates the child widgets. The layout comes from getLayoutResId after
 * PlayerUIResolutionHandle adapts it. Most child widgets receive the inflated container, some
 * receive rootView, and the two that host fragments receive the fragment's child FragmentManager.
 * Subclasses can swap the layout, the attached view or the widget set by overriding the open
 * members.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.setLandscapePadding
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

open class PlayerFragmentViewWidget(
    internal val fragment: Fragment,
    internal val playerViewModel: PlayerRootViewModel,
    internal val rootView: ViewGroup
) : PlayerViewWidget() {
    /**
     * The layout is inflated only on the first read of container, and later reads reuse it; with a
     * null parent the inflater ignores the layout params of the layout's root element.
     */
    private val containerLazy = lazy {
        LayoutInflater.from(rootView.context).inflate(PlayerUIResolutionHandle.adaptLayoutRes(getLayoutResId()), null)
    }

    /**
     * Read once at construction, so the fragment must already have a child FragmentManager when
     * this widget is created.
     */
    val childFragmentManager: FragmentManager = fragment.childFragmentManager

    /**
     * Called from onBind after the view is attached, so widgets that look up views through
     * rootView, such as the album layout, run their lookups against the attached container.
     */
    open fun installWidgets() {
        addChildWidget(PlayerSongInfoViewWidget(playerViewModel, container))
        addChildWidget(PlayerControlButtonsViewWidget(playerViewModel, container))
        addChildWidget(PlayerSeekbarViewWidget(playerViewModel, container))
        addChildWidget(PlayerMultiLineLyricViewWidget(playerViewModel, container))
        addChildWidget(PlayerMultiFunctionAreaWidget(childFragmentManager, playerViewModel, container))
        addChildWidget(PlayerBottomTipsViewWidget(playerViewModel, container))
        addChildWidget(PlayerTopBarViewWidget(childFragmentManager, playerViewModel, container))
        addChildWidget(PlayerEnterImmersionLyricWidget(playerViewModel, rootView))
        addChildWidget(PlayerGestureViewWidget(playerViewModel, rootView))
        addChildWidget(
            PlayerAPKBackgroundViewWidget(
                playerViewModel,
                rootView
            )
        )
        addChildWidget(
            PlayerCoverListViewWidget(
                fragment,
                playerViewModel,
                rootView.findViewById(R.id.player_song_album_layout)
            )
        )
        addChildWidget(
            PlayerAnimationViewWidget(
                fragment.arguments,
                this,
                rootView
            )
        )
        addChildWidget(PlayerAiTipsWidget(playerViewModel, container))
    }

    val container: View
        get() {
            return containerLazy.value
        }

    fun getFragment(): Fragment {
        return fragment
    }

    open val widgetView: View
        get() {
            return container
        }

    fun getPlayerViewModel(): PlayerRootViewModel {
        return playerViewModel
    }

    fun getRootView(): ViewGroup {
        return rootView
    }

    open fun getLayoutResId(): Int {
        return R.layout.activity_player
    }

    /**
     * The view is first detached from any earlier parent, because addView throws if the view still
     * has one.
     */
    override fun onBind() {
        val v = widgetView
        if(v.parent != null) {
            (v.parent as ViewGroup).removeView(v)
        }

        rootView.addView(v)
        installWidgets()
        // Landscape padding is applied only when the translucent-bars feature is on.
        if(FeatureUtils.isTranslucentBars) {
            v.setLandscapePadding(null)
        }
    }

    /**
     * The superclass unbind runs before the container is removed from rootView.
     */
    override fun onUnbind() {
        super.onUnbind()
        rootView.removeView(container)
    }
}
