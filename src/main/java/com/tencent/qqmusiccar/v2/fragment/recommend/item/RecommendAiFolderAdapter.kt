/*
 * Adapter for a horizontal row of recommended song-list folders inside a recommend item. It keeps
 * its own copy of the item list, which replaceData swaps out with a full refresh. A full bind
 * fills the name, cover and tag icon, updates the play icon, and installs two click handlers. Each
 * click handler reports a click first and then either navigates to the song-list detail page or
 * starts playback. Partial binds are driven by the string payloads "onPlayStateChange" and
 * "onVisibilityChange", which RecommendAiFolderItem sends. These only refresh the play icon or
 * report exposure. Report keys and play source ids are chosen by position, so slots 0, 1 and 2
 * each carry their own fixed codes.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.AlbumUtil
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class RecommendAiFolderAdapter(data: List<RecommendListItemInfo>) :
    RecyclerView.Adapter<RecommendAiFolderViewHolder>() {
    /**
     * A private copy, so later changes to the list the caller passed in are not seen until
     * replaceData is called.
     */
    private val items = mutableListOf<RecommendListItemInfo>()

    init {
        items.addAll(data)
    }

    override fun getItemCount(): Int {
        // The count depends only on the layout mode, not on the list size. Any position that has
        // no item makes the bind methods return early.
        return if (UIResolutionHandle.isCompactLayout()) 2 else 3
    }

    override fun onBindViewHolder(holder: RecommendAiFolderViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        holder.folderNameView?.text = item.name

        // Uses the formatted pic URL unless it is null or blank, and falls back to cPic in both
        // cases. For example, a blank formatted URL gives cPic.
        val coverUrl = AlbumUtil.formatPicUrl(item.pic)?.ifBlank {
            item.cPic
        } ?: item.cPic
        GlideUtils.loadCoverWithPlayIcon(
            holder.ivCover,
            coverUrl,
            R.drawable.icon_default_cover,
            holder.progressRatio,
            holder.cornerRatio,
            holder.playBackgroundBlurView
        )

        holder.coverTagView?.also { iv ->
            GlideApp.with(iv)
                .load(item.iconUrl)
                .into(iv)
        }
        updatePlayState(holder, position)

        // The lambdas capture the position at bind time. The click is reported before the
        // navigation or playback starts.
        holder.onClickFolder = { reportClick(holder, position);openFolder(holder, position) }
        holder.onClickPlay = { reportClick(holder, position); playSong(holder, position) }
    }

    override fun onBindViewHolder(
        holder: RecommendAiFolderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind. The base implementation routes this to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // These strings must match what RecommendAiFolderItem passes to notifyItemRangeChanged.
        // Merged notifications can carry both payloads, and then both branches run.
        if (payloads.contains("onPlayStateChange")) {
            updatePlayState(holder, position)
        }
        if (payloads.contains("onVisibilityChange")) {
            reportExposure(holder, position)
        }
    }

    private fun reportClick(holder: RecommendAiFolderViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        // Each slot has its own key code. Position 3 or later gets an empty key, which is still
        // submitted.
        val sssid = when (position) {
            0 -> buildKeyWithContentId(1, 51, 1, 1, 10045, item.itemId)
            1 -> buildKeyWithContentId(1, 51, 1, 1, 20006, item.itemId)
            2 -> buildKeyWithContentId(1, 51, 1, 1, 10046, item.itemId)
            else -> ""
        }
        ClickStatistics.obtainByType(1010067)
            .addTjReport(sssid)
            .addExtArgs(ExtArgsStack.parse(item.reportInfo))
            .submit()
    }

    private fun reportExposure(holder: RecommendAiFolderViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        // Uses the same per-position keys as reportClick, so a slot's click and exposure reports
        // share one key.
        val sssid = when (position) {
            0 -> buildKeyWithContentId(1, 51, 1, 1, 10045, item.itemId)
            1 -> buildKeyWithContentId(1, 51, 1, 1, 20006, item.itemId)
            2 -> buildKeyWithContentId(1, 51, 1, 1, 10046, item.itemId)
            else -> ""
        }
        ExposureStatistics.obtainByType(5008757)
            .addTjReport(sssid)
            .addExtArgs(ExtArgsStack.parse(item.reportInfo))
            .submit()
    }

    private fun openFolder(holder: RecommendAiFolderViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        // The detail fragment receives type "folder", the item id, and the item's report arguments
        // parsed into extra args.
        val bundle = Bundle().apply {
            putString("type", "folder")
            putString("id", item.itemId)
            putAll(UIArgs.withExtArgs(null, ExtArgsStack.parse(item.reportInfo)))
        }
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
    }

    private fun playSong(holder: RecommendAiFolderViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        val subFromId = when (position) {
            0 -> 305
            1 -> 42800570
            2 -> 1061
            else -> 0
        }
        // Using the application as the ViewModelStoreOwner gives one PlaySongsViewModel shared
        // across the app, not one per screen.
        ViewModelProvider(MusicApplication.getInstance(), PlaySongsViewModel.provideFactory())
            .get(PlaySongsViewModel::class.java)
            .playSongList(
                item.itemId.toLongOrNull() ?: 0,
                22,
                extraInfo = ExtraInfo()
                    .appendArgsStack(ExtArgsStack.parse(item.reportInfo))
                    .setFromPath("${PlayFromHelper.getFromString()}$subFromId,")
            )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecommendAiFolderViewHolder {
        return RecommendAiFolderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                UIResolutionHandle.resolveLayoutRes(R.layout.layout_recomemnd_songlist),
                parent,
                false
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: List<RecommendListItemInfo>) {
        items.clear()
        items.addAll(data)
        // A full refresh, because the new list may differ in any slot.
        notifyDataSetChanged()
    }

    /**
     * Public so that the payload bind can refresh only the play icon. It uses the same type value
     * 22 that playSong passes to playSongList.
     */
    fun updatePlayState(holder: RecommendAiFolderViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        ClickPlayHelper.updatePlayIcon(
            holder.playStatusView,
            22,
            item.itemId.toLongOrNull() ?: -1
        )
    }
}
