/*
 * Base for lyric player pages: a subclass supplies a layout id, which is adapted for portrait
 * resolution and inflated once into a container view. On bind, the content view is detached from
 * any old parent, attached to rootView, and child widgets are added for AI tips, song info and a
 * background chosen by the current player style. On unbind, the container is removed from
 * rootView.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.view.lyric.LyricBackgroundViewWidget
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerAPKBackgroundViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerAiBackgroundTipsWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerAiTipsWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerBrandCustomLogoViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerDiyStyleShaderSpectrumViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerSongInfoViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

abstract class LyricViewWidget(
    private val childFragmentManager: FragmentManager,
    private val lyricRootViewModel: PlayerRootViewModel,
    internal val rootView: ViewGroup,
) : PlayerViewWidget() {

    abstract fun getLayoutId(): Int

    /**
     * Inflated lazily with no parent, then reused across binds.
     */
    private val containerView: View by lazy {
        LayoutInflater.from(getRootView().context)
            .inflate(PlayerUIResolutionHandle.adaptPortraitLayoutRes(getLayoutId()), null)
    }

    fun getContainer(): View {
        return containerView
    }

    fun getViewModel() = lyricRootViewModel

    /**
     * Subclasses may override this to attach a view other than the container.
     */
    open fun getContentView(): View {
        return getContainer()
    }

    fun getRootView(): ViewGroup {
        return rootView
    }

    override fun onBind() {
        val view = getContentView()
        // addView rejects a child that still has a parent, so a view left attached to some other
        // parent is removed first.
        if (view.parent != null) {
            val parent = view.parent as ViewGroup
            parent.removeView(view)
        }
        rootView.addView(view)
        addSubWidgets()
    }

    /**
     * Runs after the content view is attached, so lookups on rootView also reach views in the
     * inflated layout; both AI tip widgets share the same container view.
     */
    private fun addSubWidgets() {
        rootView.findViewById<View>(R.id.ai_tips_container).let {
            addWidget(PlayerAiTipsWidget(lyricRootViewModel, it))
        }
        rootView.findViewById<View>(R.id.ai_tips_container).let {
            addWidget(PlayerAiBackgroundTipsWidget(lyricRootViewModel, it))
        }
        addWidget(PlayerSongInfoViewWidget(lyricRootViewModel, getContainer()))
        val currentPlayerStyle = LyricStyleManager.getCurrentPlayerStyle()
        // For style id 8000001L, the background is the skin background plus the brand logo when
        // app style is enabled, and the APK background otherwise; the shader spectrum is added in
        // both cases.
        if (8000001L == currentPlayerStyle.id) {
            if (lyricRootViewModel.getPlayerStyle().isAppStyleEnabled()) {
                addWidget(LyricSkinBackgroundViewWidget(lyricRootViewModel, rootView))
                addWidget(PlayerBrandCustomLogoViewWidget(lyricRootViewModel, rootView))
            } else {
                addWidget(PlayerAPKBackgroundViewWidget(lyricRootViewModel, rootView))
            }
            addWidget(PlayerDiyStyleShaderSpectrumViewWidget(lyricRootViewModel, getContainer()))
        } else {
            // Any other style uses the library's background widget, and the cast requires this
            // view to be present and to be a ViewGroup.
            rootView.findViewById<View>(R.id.player_realism_top_background_container).let {
                addWidget(LyricBackgroundViewWidget(lyricRootViewModel, it as ViewGroup))
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the container after super.onUnbind has run.
        rootView.removeView(getContainer())
    }
}
