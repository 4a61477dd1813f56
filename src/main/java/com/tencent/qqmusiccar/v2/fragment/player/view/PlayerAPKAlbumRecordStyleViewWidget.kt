/*
 * Shows the album cover in record style and switches an extra cover widget whenever the observed
 * player style changes. onBind adds a base record-style widget to the album container, then maps
 * each style's recordStyle option id to a vinyl widget or to none. currentWidget holds the extra
 * widget that is attached at the moment.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.widget.FrameLayout
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerAlbumRecordStyleViewWidget
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

/**
 * 专辑-唱片样式
 */
class PlayerAPKAlbumRecordStyleViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {
    private var currentWidget: BaseViewWidget? = null
    /**
     * Looked up on first use, so rootView must already contain player_song_album_layout by then.
     */
    private val albumLayoutContainer: FrameLayout by lazy {
        rootView.findViewById<FrameLayout>(R.id.player_song_album_layout)
    }

    /**
     * Pairs the album container with the shared-element name shareElementAlbum.
     */
    override fun getTransitionNames(): List<Pair<View, String>> =
        listOf(albumLayoutContainer to "shareElementAlbum")

    override fun onBind() {
        addWidget(PlayerAlbumRecordStyleViewWidget(viewModel, albumLayoutContainer))
        viewModel.getStyleLiveData().observe(this) {
            applyRecordStyle(it)
        }
    }

    // 根据唱片样式配置切换专辑封面控件，样式类型没变时不重复添加
    private fun applyRecordStyle(style: PlayerStyle) {
        val recordStyle =
            when (style.getOptionConfig("recordStyle")?.id ?: "albumSquareStyle") {
                "recordCircleStyle1" -> PlayerAlbumVinylLitheViewWidget(viewModel, albumLayoutContainer)
                "recordSquareVinylDarkStyle2",
                "recordCirCleVinylStyle1",
                "recordSquareLightVinylStyle3" -> PlayerAlbumCoverSkinVinylViewWidget(viewModel, albumLayoutContainer)
                else -> null
            }
        // Only the class is compared, so moving from recordSquareVinylDarkStyle2 to
        // recordCirCleVinylStyle1 keeps the attached widget and drops the new instance. A null
        // result removes the current widget.
        if (currentWidget?.javaClass != recordStyle?.javaClass || recordStyle == null) {
            currentWidget?.let { removeWidget(it) }
            recordStyle?.let { addWidget(it) }
            currentWidget = recordStyle
        }
    }

    companion object
}
