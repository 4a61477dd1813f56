/*
 * Shows a user-customised player background that follows the current player style. Each style
 * emission starts a background lookup of the saved edit data. The result is applied on the main
 * thread only if it is the newest one and differs from the last applied one. When the data has no
 * original image, a colorful background widget is bound as a child instead. Otherwise the original
 * bitmap fills the back of rootView, and the mask bitmap sits just below or just above the album
 * layout.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerColorfulBackgroundViewWidget
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isLyric
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyEditResource
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage

class PlayerDiyStyleImageBackgroundViewWidget(
    val viewModel: PlayerRootViewModel,
    val rootView: ViewGroup
) : PlayerViewWidget() {

    companion object {
        private const val TAG = "PlayerDiyStyleImageBackgroundViewWidget"
    }

    /**
     * Last applied resource; each new lookup result is compared against it so that an identical
     * result is not applied again.
     */
    private var diyEditResource: DiyEditResource? = null

    /**
     * Incremented on every style emission. If emissions 1 and 2 both start lookups and result 1
     * arrives last, its captured id no longer matches, so it is dropped.
     */
    private var styleRequestId = 0

    /**
     * Holds the original bitmap. It is inserted at index 0 of rootView, so it draws behind every
     * other child.
     */
    private val primaryImageView = TAppCompatImageView(rootView.context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }
    /**
     * Holds the mask bitmap and is placed beside the album layout, inside the album layout's
     * parent.
     */
    private val secondaryImageView = TAppCompatImageView(rootView.context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    private val playSongAlbumLayout by lazy {
        rootView.findViewById<FrameLayout>(R.id.player_song_album_layout)
    }

    /**
     * Evaluated during construction, which forces the lazy album lookup at that point. The album
     * layout must already be in rootView, or this stays null and the mask is never added.
     */
    private val parentContainer: ViewGroup? = playSongAlbumLayout?.parent as? ViewGroup

    private val diyViewModel by lazy {
        DiyBackgroundViewModel.instance
    }

    private var colorfulBackgroundWidget: PlayerColorfulBackgroundViewWidget? = null
    override fun onBind() {
        viewModel.getStyleLiveData().observe(this) { style ->
            val requestId = ++styleRequestId
            // The edit-data lookup runs off the main thread; views are touched only after
            // switching back to Main.
            AppScope.launchBG {
                val data = diyViewModel.getUserEditData(style)
                withContext(Dispatchers.Main) {
                    // Skip when a newer style has been emitted since this lookup started
                    if (requestId != styleRequestId) {
                        return@withContext
                    }
                    // Skip when the resolved resource has not changed
                    if (diyEditResource != null && diyEditResource == data) {
                        return@withContext
                    }
                    // The cache is updated on the main thread before the rest of the main-thread work runs.
                    diyEditResource = data
                    // Without an original bitmap, the image views are left as they are. A fresh
                    // colorful background takes over, and any previous one is unbound first so
                    // that only one stays bound.
                    if (DiyEditResource.hasOriginal(data).not()) {
                        MLog.i(TAG, "background is invalid  -> $data")
                        colorfulBackgroundWidget?.let {
                            unbindChildren(it)
                        }
                        colorfulBackgroundWidget = PlayerColorfulBackgroundViewWidget(
                            viewModel,
                            rootView.findViewById(R.id.player_realism_top_background_container)
                        ).also {
                            bindChildren(it)
                        }
                        return@withContext
                    }
                    colorfulBackgroundWidget?.let {
                        unbindChildren(it)
                    }
                    data?.mask?.let {
                        secondaryImageView.setImageBitmap(it)
                    }
                    data?.original?.let {
                        primaryImageView.setImageBitmap(it)
                    }
                    // Both views are detached before inserting. This keeps them from being added
                    // twice and computes the album index without the mask counted in the
                    // container.
                    rootView.removeView(primaryImageView)
                    parentContainer?.removeView(secondaryImageView)
                    val index = parentContainer?.indexOfChild(
                        playSongAlbumLayout
                    ) ?: -1
                    MLog.d(TAG, "userEditData: $data,index: $index")
                    // Earlier children draw first. With the album at index 2, isTopAdjust true
                    // puts the mask at 2, beneath the album, which shifts to 3. False puts the
                    // mask at 3, above the album.
                    val secondaryImageViewIndex = if (data?.isTopAdjust == true) {
                        index
                    } else {
                        index + 1
                    }
                    // On the lyric page the mask stays detached after the removal above.
                    if (viewModel.getPlayerPage().isLyric()
                            .not() && secondaryImageView.parent == null
                    ) {
                        parentContainer?.addView(
                            secondaryImageView,
                            secondaryImageViewIndex,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                    if (primaryImageView.parent == null) {
                        rootView.addView(
                            primaryImageView,
                            0,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Detaches both image views; they are inserted again the next time a style is applied.
     */
    override fun onUnbind() {
        super.onUnbind()
        rootView.removeView(primaryImageView)
        parentContainer?.removeView(secondaryImageView)
    }
}
