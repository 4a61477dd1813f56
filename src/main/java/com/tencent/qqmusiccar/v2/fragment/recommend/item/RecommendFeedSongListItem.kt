/*
 * Builds a two-span home card with a title, a nested vertical list of at most the first four songs
 * from homeData.detail, and a play-list button. bindView creates the nested adapter once for each
 * pairing of card and view, and on later binds only replaces its data. It also wires row taps to a
 * click report followed by playSongs from that row, and wires exposure to a statistics report.
 * When the card becomes visible, bindVisibility pushes an "onVisibilityChange" payload through the
 * nested adapter so each row reports exposure. Playback always queues the full detail list under
 * an id from getPlaylistId, and updatePlayButton uses that same id to choose the play or pause
 * icon.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.model.home.HomeData
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.Calendar

class RecommendFeedSongListItem(
    val homeData: HomeData,
    hasTitleBar: Boolean
) : BaseRecommendItem() {

    /**
     * The layout resource is passed through UIResolutionHandle.resolveLayoutRes, as the row layout
     * is in the adapter.
     */
    override val layoutId: Int
        get() = UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_feed)

    override fun bindVisibility(
        view: View,
        position: Int,
        event: VisibilityEvent,
        extra: Any?,
    ): Unit = with(event) {
        super.bindVisibility(view, position, event, extra)
        // Only the transition to visible triggers row exposure. If the nested list has no adapter,
        // nothing is reported.
        if (this.isVisible) {
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter
                ?.let {
                    // This payload reaches RecommendFeedSongAdapter's payload overload, which
                    // calls the exposure listener without rebinding the rows.
                    it.notifyItemRangeChanged(0, it.itemCount, "onVisibilityChange")
                } ?: return
        }
    }

    override fun getSpanSize() = 2

    override fun bindView(itemView: View): Unit = with(itemView) {
        // 标题
        findViewById<AppCompatTextView>(R.id.tv_item_card_title)
            ?.setText(homeData.contentTitle)

        // 列表
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter is created once per view and card. Later binds of the same card only swap in
        // the new data.
        if (null == recyclerView.adapter || recyclerView.getTag(R.id.recyclerView) !== this@RecommendFeedSongListItem) {
            // The tag records which card owns the adapter. Because the check uses identity (!==),
            // a view recycled to another card gets a fresh adapter whose listeners capture that
            // card's homeData.
            recyclerView.setTag(R.id.recyclerView, this@RecommendFeedSongListItem)
            recyclerView.adapter =
                RecommendFeedSongAdapter(
                    homeData.detail.take(4)
                ) { position, item ->
                    reportItemClick(position, item)
                    // Rows are the first four entries of detail, so a row position is also that
                    // song's index in playSongs' full list.
                    playSongs(position)
                }.apply {
                    // Keys use 1-based numbers: homeData.index 0 and row 2 give card 1, position
                    // 3.
                    setItemExposureListener { position, item ->
                        ExposureStatistics.obtainByType(5008757)
                            .addTjReport(
                                buildKeyWithContentId(1, 67, homeData.index + 1, position + 1, 10058, item.itemId)
                            )
                            .addExtArgs(ExtArgsStack.fromReportInfo(item.reportInfo))
                            .report()
                    }
                }
            // The layout manager is set only alongside a new adapter, since recycled views keep
            // theirs.
            recyclerView.layoutManager = LinearLayoutManager(context)
        } else {
            // 更新内容
            (recyclerView.adapter as? RecommendFeedSongAdapter)
                ?.replaceData(homeData.detail.take(4))
        }

        // 列表装饰
        if (recyclerView.itemDecorationCount == 0) {
            // The decoration is added once per RecyclerView, so repeated binds don't stack
            // spacing.
            recyclerView.addItemDecoration(RecommendFeedSongItemDecoration())
        }

        // 隐藏更多按钮
        findViewById<AppCompatTextView>(R.id.tv_btn_more)?.visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_btn_more)?.visibility = View.GONE

        // 播放列表按钮
        findViewById<AppCompatImageView>(R.id.iv_btn_play_list)?.visibility = View.VISIBLE
        // The play-list button is always visible on this card and plays the whole list.
        findViewById<AppCompatImageView>(R.id.iv_btn_play_list)?.setOnClickListener {
            onPlayListButtonClick(it)
        }
        // The icon is refreshed on every bind, so recycled views don't keep another card's play
        // state.
        updatePlayButton(this)
    }

    /**
     * Playback may have changed while the view was detached, so the icon is recomputed on attach.
     */
    override fun onViewAttached(itemView: View) {
        // 更新播放按钮状态
        updatePlayButton(itemView)
    }

    /**
     * 以列表方式播放
     */
    private fun playSongs(startIndex: Int) {
        // 所有音乐的ID列表
        val songIdList = homeData.detail.map { it.itemId.toLong() }
        // 所有音乐的扩展信息
        val extraInfoMap = homeData.detail.associateBy(
            { it.itemId.toLong() },
            {
                // Each song gets its own report arguments plus the current from-path. If itemIds
                // repeat, associateBy keeps the last entry.
                ExtraInfo()
                    .appendArgsStack(ExtArgsStack.fromReportInfo(it.reportInfo))
                    .setFromPath(PlayFromHelper.getFromString())
            }
        )
        // The ViewModel is scoped to the application instance, so every card shares one
        // PlaySongsViewModel.
        ViewModelProvider(
            owner = MusicApplication.getInstance(),
            factory = PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java].playSongList(
            songIds = songIdList,
            startPosition = startIndex,
            extraInfoMap = extraInfoMap,
            songType = 99,
            songListName = getPlaylistId()
        )
    }

    /**
     * 上报点击事件
     */
    private fun reportItemClick(position: Int, item: Detail) {
        // The action type is 2 when position is at least 0, otherwise 1.
        ClickStatistics.obtainByType(1010067)
            .addTjReport(
                buildKeyWithContentId(1, 67, homeData.index + 1, position + 1, 10058, item.itemId)
            )
            .setActionType(if (position >= 0) 2 else 1)
            .addExtArgs(ExtArgsStack.fromReportInfo(item.reportInfo))
            .submit()
    }

    /**
     * 生成制定的播放列表ID
     * 同一天且标题相同时返回同一个列表ID
     */
    private fun getPlaylistId(): Long {
        // For example, a title hash of 7 on day 45 gives 7 × 1000 + 45 = 7045. Another title, or
        // the same title on another day, gives a different id. The year is not part of the id.
        return homeData.contentTitle.hashCode().toLong() * 1000 + Calendar.getInstance()
            .get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 播放按钮
     */
    private fun onPlayListButtonClick(view: View) {
        // 上报
        ClickStatistics.obtainByType(1011400)
            .addTjReport(
                buildKey(1, 67, homeData.index + 1, 0, 10058, 0)
            )
            .submit()
        // 播放所有歌曲
        playSongs(-1)
    }

    /**
     * 更新播放按钮
     */
    private fun updatePlayButton(view: View) {
        // Views without the button are skipped.
        val playListButton = view.findViewById<AppCompatImageView>(R.id.iv_btn_play_list) ?: return
        // The pause icon shows only when the current playlist matches this card's type and id and
        // the player is playing. Every other case shows the play icon.
        if (MusicPlayerHelper.getInstance().isCurrentPlayList(99, getPlaylistId())) {
            if (PlayStateProxyHelper.isPlaying()) {
                playListButton.setImageResource(R.drawable.icon_play_list_text_btn_pause)
            } else {
                playListButton.setImageResource(R.drawable.icon_play_list_text_btn)
            }
        } else {
            playListButton.setImageResource(R.drawable.icon_play_list_text_btn)
        }
    }
}
