/*
 * Keeps its own copy of the rank list and binds each card: the cover with its play overlay, the
 * tip text, the play-state icon and an accessibility label. Tapping the card reports a click and
 * then opens the rank's detail page. Tapping the play button reports a click and then plays the
 * rank through a view model shared across the application. Partial rebinds with string payloads
 * only refresh the play icon or send an exposure report, and updateRankList replaces the whole
 * copy and redraws every item.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * <p><b>主推排行列表适配器</b></p><br>
 * <br>
 * <p>功能：更新排行榜数据、播放图标绑定、点击事件分发</p><br>
 * <br>
 */
internal class RecommendRankListAdapter(
    rankList: List<RankingListItemInfo>
) : RecyclerView.Adapter<RecommendRankViewHolder>() {

    /**
     * 定义打印日志所用TAG
     */
    private val tag = "RecommendRankListAdapter"

    /**
     * 排行榜项目列表
     */
    private val rankItems = ArrayList<RankingListItemInfo>()

    /**
     * 初始化
     * @param rankList 排行榜列表
     */
    init {
        // The items are copied, so later changes to the caller's list do not affect the adapter
        // until updateRankList is called.
        rankItems.addAll(rankList)
    }

    /**
     * 列表项数量
     */
    override fun getItemCount(): Int {
        return rankItems.size
    }

    override fun onBindViewHolder(holder: RecommendRankViewHolder, position: Int) {
        // An out-of-range position skips binding, and the holder keeps whatever it showed before.
        val rankingItem = rankItems.getOrNull(position) ?: return
        MLog.e(tag, "onBindViewHolder:${rankingItem.name} ${rankingItem.pic}  ${holder.ivCover}")
        GlideUtils.loadCoverWithPlayIcon(
            holder.ivCover,
            rankingItem.pic,
            R.drawable.icon_default_cover,
            holder.progressRatio,
            holder.cornerRatio,
            holder.playBackgroundBlurView
        )
        holder.playCountView?.text = rankingItem.tipdata
        bindPlayIcon(holder, position)
        // 封面无障碍描述取名称中“榜”字之前的部分
        rankingItem.name.indexOf("榜").takeIf { it > -1 }?.let { index ->
            holder.ivCover?.contentDescription = rankingItem.name.substring(0 until index)
        }

        // Both callbacks capture the position at bind time and stay correct only because any data
        // change rebinds every item.
        holder.onClickFolder = {
            reportClick(holder, position)
            openDetail(holder, position)
        }

        holder.onClickPlay = {
            reportClick(holder, position)
            playSong(holder, position)
        }
    }

    /**
     * 更新排行项播放图标
     */
    fun bindPlayIcon(holder: RecommendRankViewHolder, position: Int) {
        val rankItem = rankItems.getOrNull(position) ?: return
        // A non-numeric id becomes -1 here, while the report and play paths use 0.
        val rankingItemId = rankItem.itemId.toLongOrNull() ?: -1L
        ClickPlayHelper.handleClick(
            holder.playStatusView, 6, rankingItemId
        )
    }

    /**
     * 播放状态或可见性变更时局部刷新
     */
    override fun onBindViewHolder(
        holder: RecommendRankViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With empty payloads, super calls the full bind. Payloads other than the two strings
        // below change nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Lets play-state changes redraw only the icon, without reloading the cover.
        if (payloads.contains("onPlayStateChange")) {
            bindPlayIcon(holder, position)
        }

        if (payloads.contains("onVisibilityChange")) {
            reportExposure(holder, position)
        }
    }

    /**
     * 绑定ViewHolder的布局View
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecommendRankViewHolder {
        // The layout resource is resolved for the current screen resolution and then inflated
        // without attaching, as RecyclerView requires.
        val itemView = LayoutInflater.from(parent.context).inflate(
            UIResolutionHandle.resolveLayoutRes(
                R.layout.item_recommend_toplist
            ), parent, false
        )
        return RecommendRankViewHolder(itemView)
    }

    /**
     * 刷新排行榜列表数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateRankList(rankList: List<RankingListItemInfo>) {
        // Clearing and refilling the list keeps the same list instance, and notifyDataSetChanged
        // then rebinds every visible holder.
        rankItems.clear()
        rankItems.addAll(rankList)
        notifyDataSetChanged()
    }

    /**
     * 上报排行项卡片的点击事件
     */
    private fun reportClick(
        holder: RecommendRankViewHolder,
        position: Int
    ) {
        val rankItem = rankItems.getOrNull(position) ?: return

        // A non-numeric id is reported as 0.
        val songId = rankItem.itemId.toLongOrNull() ?: 0L
        // position + 1 gives a 1-based slot, so the third card (position 2) reports 3.
        // reportExposure builds the same key.
        val key = buildKeyWithLong(
            1,
            6,
            0,
            position + 1,
            10005,
            songId
        )

        // The rank's reportInfo is attached as extra arguments so the click event carries the
        // item's own report data.
        ClickStatistics.obtainByType(1010067)
            .addCarInfo(key)
            .addExtArgs(ExtArgsStack.from(rankItem.reportInfo))
            .submit()
    }

    /**
     * 上报排行项的曝光
     */
    private fun reportExposure(
        holder: RecommendRankViewHolder,
        position: Int
    ) {
        val rankItem = rankItems.getOrNull(position) ?: return

        val songId = rankItem.itemId.toLongOrNull() ?: 0L
        val key = buildKeyWithLong(
            1,
            6,
            0,
            position + 1,
            10005,
            songId
        )

        // This runs only when an "onVisibilityChange" payload arrives, not on a full bind.
        ExposureStatistics.obtainByType(5008757)
            .addCarInfo(key)
            .addExtArgs(ExtArgsStack.from(rankItem.reportInfo))
            .submit()
    }

    /**
     * 打开详情页
     */
    private fun openDetail(holder: RecommendRankViewHolder, position: Int) {
        val rankItem = rankItems.getOrNull(position) ?: return

        val bundle = Bundle()
        // The detail page receives the raw string id rather than the parsed number.
        bundle.putString("type", "rank")
        bundle.putString("id", rankItem.itemId)
        bundle.putAll(
            UIArgs.withExtArgs(
                null,
                ExtArgsStack.from(rankItem.reportInfo)
            )
        )
        NavControllerProxy.navigateTo(
            DetailCommonSongListFragment::class.java,
            bundle
        )
    }

    /**
     * 播放排行榜歌曲
     */
    private fun playSong(holder: RecommendRankViewHolder, position: Int) {
        val rankItem = rankItems.getOrNull(position) ?: return
        // The application instance is the ViewModelStoreOwner, so every adapter shares one
        // PlaySongsViewModel, and it outlives any single fragment.
        val playSongsViewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java]

        val rankingItemId = rankItem.itemId.toLongOrNull() ?: 0L
        // The play source comes from the current from-string, extended with the rank's report
        // arguments.
        val extraInfo = ExtraInfo()
            .setFromPath(PlayFromHelper.getFromString())
            .appendArgsStack(ExtArgsStack.from(rankItem.reportInfo))
        playSongsViewModel.playRankList(
            rankingItemId, extraInfo
        )
    }
}
