package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel

/**
 * Base layer of the album-record style: the current song's album cover filling [container]
 * (record style widgets are layered on top of it), updated whenever the cover drawable changes.
 */
class PlayerAlbumRecordStyleViewWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : ViewWidget() {

    private val coverView = ImageView(container.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onBind() {
        container.addView(coverView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewModel.getDrawableLiveData().observe(this) {
            coverView.setImageDrawable(it)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        container.removeView(coverView)
    }
}
