/*
 * Shows a module's folder and album entries as cover cards with a name, an optional tip count, a
 * play-state icon and two click targets. A full bind fills every view and stores click callbacks
 * on the holder. A partial bind handles the payloads "onPlayStateChange" and "onVisibilityChange":
 * it only refreshes the play-state view or sends an exposure report. The owning feed item sends
 * these payloads over the whole range. A card click is reported and then opens
 * DetailCommonSongListFragment, and a play click is reported and then starts playback through
 * PlaySongsViewModel. Entries whose catogary is 3 are treated as albums in every path, and all
 * others as folders.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * moduleIndex is the module's place in the feed; it is sent 1-based in the click and exposure
 * reports.
 */
internal class RecommendFeedFolderListAdapter(data: List<Detail>, private val moduleIndex: Int) :
    RecyclerView.Adapter<FolderItemViewHolder>() {

    /**
     * Holds the adapter's own list, filled from the constructor data and later replaced only by
     * updateData, so changes to the caller's list after that are not shown.
     */
    private val items = mutableListOf<Detail>()

    init {
        items.addAll(data)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FolderItemViewHolder, position: Int) {
        // getOrNull makes a position past the end bind nothing, not throw; the same guard opens
        // every method that reads an entry.
        val detail = items.getOrNull(position) ?: return
        GlideUtils.loadCoverWithPlayIcon(
            holder.ivCover,
            detail.pic,
            R.drawable.icon_default_cover,
            holder.progressRatio,
            holder.cornerRatio,
            holder.playBackgroundBlurView
        )

        holder.folderNameView?.text = detail.name

        // The tip count and its icon are hidden when the text is empty or "0", but the text is
        // still assigned either way.
        if (detail.tipdata.isEmpty() || detail.tipdata == "0") {
            holder.playCountView?.visibility = View.GONE
            holder.playCountIconView?.visibility = View.GONE
        } else {
            holder.playCountView?.visibility = View.VISIBLE
            holder.playCountIconView?.visibility = View.VISIBLE
        }
        holder.playCountView?.text = detail.tipdata

        // The play state is drawn on a full bind as well, so a reused holder shows this entry's
        // state, not the previous one's.
        refreshPlayState(holder, position)

        // The callbacks capture the bound position, and each one reports the click before it
        // navigates or plays.
        holder.onClickFolder = {
            reportItemClick(holder, position)
            openItemDetail(holder, position)
        }
        holder.onClickPlay = {
            reportItemClick(holder, position)
            playSong(holder, position)
        }
    }

    override fun onBindViewHolder(
        holder: FolderItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind; the base three-argument method hands this on to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Both payloads can arrive in one list and are handled separately; other payload values do
        // nothing.
        if (payloads.contains("onPlayStateChange")) {
            refreshPlayState(holder, position)
        }
        if (payloads.contains("onVisibilityChange")) {
            reportItemExposure(holder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FolderItemViewHolder {
        // The layout is fixed when the holder is created, so a holder built in one orientation
        // keeps that layout.
        val layoutId = if (UIResolutionHandle.isCurrentPortrait()) {
            R.layout.item_recommend_hall_subfolder_portrait
        } else {
            R.layout.item_recommend_subfolder
        }
        return FolderItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: List<Detail>) {
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    fun refreshPlayState(holder: FolderItemViewHolder, position: Int) {
        val detail = items.getOrNull(position) ?: return
        // Unlike playSong, a non-numeric itemId does not stop this method; the status view is
        // still updated using the fallback id.
        val id = detail.itemId.toLongOrNull() ?: -9999L
        val catagory = detail.catogary
        // 刷新播放状态
        ClickPlayHelper.handleClick(
            holder.playStatusView, if (catagory == 3) {
                11
            } else {
                22
            }, id
        )
    }

    private fun openItemDetail(holder: FolderItemViewHolder, position: Int) {
        val detail = items.getOrNull(position) ?: return
        // Both branches navigate to the same fragment with the same id and report arguments; only
        // the "type" string, album or folder, differs.
        if (detail.catogary == 3) {
            val bundle = Bundle().apply {
                putString("type", "album")
                putString("id", detail.itemId)
                putAll(
                    UIArgs.withExtArgs(
                        null,
                        ExtArgsStack.from(detail.reportInfo)
                    )
                )
            }
            NavControllerProxy.navigate(
                DetailCommonSongListFragment::class.java,
                bundle
            )
        } else {
            val bundle = Bundle().apply {
                putString("type", "folder")
                putString("id", detail.itemId)
                putAll(
                    UIArgs.withExtArgs(
                        null,
                        ExtArgsStack.from(detail.reportInfo)
                    )
                )
            }
            NavControllerProxy.navigate(
                DetailCommonSongListFragment::class.java,
                bundle
            )
        }
    }

    private fun playSong(holder: FolderItemViewHolder, position: Int) {
        val detail = items.getOrNull(position) ?: return
        // A non-numeric itemId stops playback silently, but by then the click has already been
        // reported.
        val id = detail.itemId.toLongOrNull() ?: return
        val app = MusicApplication.getInstance()
        // The ViewModel is obtained with the application as its store owner, so every caller that
        // uses that owner shares one instance.
        val viewModel = ViewModelProvider(
            app,
            PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java]
        val extInfo = ExtArgsStack.from(detail.reportInfo)
        if (detail.catogary == 3) {
            val extraInfo = ExtraInfo()
                .appendArgsStack(extInfo)
                .setFromPath(PlayFromHelper.getFromString())
            viewModel.playAlbum(id, null, extraInfo, null)
        } else {
            val extraInfo = ExtraInfo()
                .appendArgsStack(extInfo)
                .setFromPath(PlayFromHelper.getFromString())
            viewModel.playSongList(id, 22, qualityParam = null, extraInfo = extraInfo)
        }
    }

    private fun reportItemClick(holder: FolderItemViewHolder, position: Int) {
        val detail = items.getOrNull(position) ?: return
        val isPlaylist = detail.type == 1
        // The catogary check wins over type: an entry with catogary 3 and type 1 still gets 10004.
        val page = if (detail.catogary == 3) {
            10004
        } else if (isPlaylist) {
            10047
        } else {
            10014
        }
        // 列表内条目（position >= 0）为2，更多入口为1
        val pos = if (position >= 0) 2 else 1
        // The key takes moduleIndex + 1 and position + 1, so both are 1-based: module 0 at
        // position 2 gives 1 and 3.
        ClickStatistics.obtainByType(1010067)
            .addTjReport(
                buildKeyWithContentId(
                    1,
                    if (detail.catogary == 3) {
                        10000016
                    } else {
                        64
                    },
                    moduleIndex + 1,
                    position + 1,
                    page,
                    detail.itemId
                )
            )
            .setPosition(pos)
            .addExtArgs(ExtArgsStack.from(detail.reportInfo))
            .report()

    }

    /**
     * Builds the same key as reportItemClick but with a different statistics type and no position
     * value; it runs only when the owning item sends "onVisibilityChange".
     */
    private fun reportItemExposure(holder: FolderItemViewHolder, position: Int) {
        val detail = items.getOrNull(position) ?: return
        val isPlaylist = detail.type == 1
        val page = if (detail.catogary == 3) {
            10004
        } else if (isPlaylist) {
            10047
        } else {
            10014
        }
        ExposureStatistics.obtainByType(5008757)
            .addTjReport(
                buildKeyWithContentId(
                    1,
                    if (detail.catogary == 3) {
                        10000016
                    } else {
                        64
                    },
                    moduleIndex + 1,
                    position + 1,
                    page,
                    detail.itemId
                )
            )
            .addExtArgs(ExtArgsStack.from(detail.reportInfo))
            .report()
    }
}
