/*
 * Hosts the vinyl film stack. On bind it adds its own ConstraintLayout to the container and sizes
 * it as a centred square. It then adds four child widgets (base, lighting, top, album), and each
 * is given that layout rather than the container. onUnbind calls the base class before removing
 * the layout. The container is cast to ConstraintLayout when constraints are applied, so any other
 * container type throws ClassCastException.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film.PlayerVinylFilmAlbumViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film.PlayerVinylFilmBaseViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film.PlayerVinylFilmLightingViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film.PlayerVinylFilmTopViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayerVinylFilmViewWidget(private val viewModel: PlayerViewModel, private val container: ViewGroup) : ViewWidget() {

    /**
     * Created once per widget instance with a generated id; since the children receive this
     * layout, views they place in it leave the screen when it is removed from the container.
     */
    private val layout = ConstraintLayout(container.context).also {
        it.id = View.generateViewId()
    }

    private fun removeLayout() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1147].toInt() shr 1) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53978).isSupported) return

        container.removeView(layout)
    }

    private fun updateLayoutConstraints() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1147].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53981).isSupported) return

        val parent = container as ConstraintLayout
        val set = androidx.constraintlayout.widget.ConstraintSet()
        set.clone(parent)
        set.constrainWidth(layout.id, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(
            layout.id,
            ConstraintSet.MATCH_CONSTRAINT
        )
        // Width is 76.9% of the parent, and "H,1:1" derives the height from that width; e.g. a
        // 1000 px wide parent gives a 769 x 769 px square.
        set.constrainPercentWidth(layout.id, 0.769f)
        set.setDimensionRatio(layout.id, "H,1:1")
        set.connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(layout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.connect(layout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(layout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.applyTo(parent)
    }

    private fun addLayout() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1147].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53977).isSupported) return

        container.addView(layout)
        // Constraints are applied after addView, so applyTo finds the layout among the container's
        // children.
        updateLayoutConstraints()
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1145].toInt() shr 1) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53962).isSupported) return

        // The layout is added and constrained before any child widget is created, so each child is
        // handed a layout that is already in the container.
        addLayout()
        addWidget(PlayerVinylFilmBaseViewWidget(viewModel, layout))
        addWidget(PlayerVinylFilmLightingViewWidget(viewModel, layout))
        addWidget(PlayerVinylFilmTopViewWidget(viewModel, layout))
        addWidget(PlayerVinylFilmAlbumViewWidget(viewModel, layout))
    }

    override fun onUnbind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1146].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53974).isSupported) return

        super.onUnbind()
        removeLayout()
    }
}
