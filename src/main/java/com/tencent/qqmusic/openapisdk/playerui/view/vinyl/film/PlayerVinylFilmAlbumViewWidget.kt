/*
 * Shows a vinyl record's cover as a circular image centred in a ConstraintLayout container, sized
 * from the style's vinyl layout config. It extends RotationWidget and returns the cover view from
 * getWidgetView. onBind adds the view and observes two LiveData sources: style changes recompute
 * constraints and then refresh the image, and drawable changes only refresh it. No drawable is set
 * until the first layout pass, which layoutApplied tracks. Methods with a SwordSwitches check
 * return early when their bit is set and SwordProxy reports the call as supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.VinylLayoutConfigInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 唱片的封面
 */
class PlayerVinylFilmAlbumViewWidget(
    private val viewModel3: PlayerViewModel,
    private val container: ViewGroup
) : RotationWidget(
    viewModel3
) {
    private val logTag = "PlayerVinylFilmAlbumViewWidget"

    /**
     * CENTER_CROP scales the drawable to cover the view and crops the overflow; CircleImageView
     * then clips it to a circle.
     */
    private val albumView = CircleImageView(container.context).apply {
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    /**
     * Stays false until applyLayout has run once, and updateAlbumImage sets nothing before then.
     */
    private var layoutApplied = false

    private fun onLayoutInfo(info: VinylLayoutConfigInfo?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1219].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(info, this, 54556).isSupported
        ) {
            return
        }
        applyLayout(info)
    }

    private fun onAlbumImageChanged() {
        updateAlbumImage()
    }

    private fun applyLayout(info: VinylLayoutConfigInfo?) {
        val containerLayout = container as ConstraintLayout
        val constraints = ConstraintSet().apply {
            clone(containerLayout)

           val baseDiskSize = info?.lpBaseSize

              val albumSize = info?.albumSize
            // When either size is missing, the cover takes 0.6008 of the container width with a
            // 1:1 ratio.
            var precent = 0.6008f
            var h = 1.0f
            var w = 1.0f
            if (albumSize != null && baseDiskSize != null) {
                // The cover's share of the disc width: album 600 on disc 1000 gives 0.6. The ratio
                // below uses the disc's w:h, not the album's.
                precent = albumSize.w / baseDiskSize.w
                h = baseDiskSize.h
                w = baseDiskSize.w
                MLog.d(logTag, "handleRootView:precent ${precent} ${info}")
            }
            // Any share of 0.8 or more becomes 0.6; for example, album 900 on disc 1000 gives 0.9,
            // which is replaced.
            if (precent >= 0.8) {
                MLog.d(logTag, "handleRootView error precent: ${precent}")
                precent = 0.6f
            }
            constrainPercentWidth(albumView.id, precent)
            // The floats print as, for example, H,1.0:1.0; H means the height is derived from the
            // width.
            setDimensionRatio(albumView.id, "H,$w:$h")
            constrainWidth(albumView.id, ConstraintSet.PARENT_ID)
            constrainHeight(albumView.id, ConstraintSet.PARENT_ID)
            constrainedWidth(albumView.id, true)
            connect(albumView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(albumView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(albumView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(albumView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        constraints.applyTo(containerLayout)
        layoutApplied = true
        // Refreshes the cover now that layoutApplied is true, in case a drawable arrived before
        // any style.
        updateAlbumImage()
    }

    private fun updateAlbumImage() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1218].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 54545).isSupported
        ) {
            return
        }
        if (!layoutApplied) return
        // Reads the LiveData's current value instead of an observer argument, so the layout path
        // and the drawable observer both set the latest drawable.
        val bitmap = viewModel3.getDrawableLiveData().value
        albumView.setImageDrawable(bitmap)
    }

    override fun getWidgetView(): View? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1217].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54541)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        return albumView
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1217].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 54542).isSupported
        ) {
            return
        }
        // The view is added before the observers so that applyLayout finds it as a child of the
        // container.
        super.onBind()
        container.addView(albumView)
        viewModel3.getDrawableLiveData().observe(this) { drawable ->
            val switches = SwordSwitches.switches5
            if (switches != null && (switches[1216].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(drawable, this, 54529).isSupported
            ) {
                return@observe
            }
            onAlbumImageChanged()
        }
        viewModel3.getStyleLiveData().observe(this) { style ->
            val switches = SwordSwitches.switches5
            if (switches != null && (switches[1216].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(style, this, 54530).isSupported
            ) {
                return@observe
            }
            // A style without a vinyl config passes null, which gives the default layout.
            onLayoutInfo(style.styleConfig?.vinyl?.vinylLayoutConfig)
        }
    }

    override fun onUnbind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1219].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 54554).isSupported
        ) {
            return
        }
        super.onUnbind()
        container.removeView(albumView)
    }

}
