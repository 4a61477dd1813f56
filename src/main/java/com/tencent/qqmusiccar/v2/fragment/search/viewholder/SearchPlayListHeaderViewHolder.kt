/*
 * Binds the header row of a search result list, which plays every SongInfo item in the adapter as
 * one list and shows whether that list is idle, playing or paused. updateItem stores the header
 * data as a view tag, and both the click handler and a coroutine collecting player state flows
 * read it back from there. refreshPlayState checks whether the player's current list matches the
 * header's playListType and playListTypeId and picks one of three label states. A second view tag
 * caches the state on screen, so repeated refreshes skip redundant image and text updates.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.search.SearchPlayListHeaderData
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

@BindLayout(id = R.layout.search_item_playlist_header)
@SuppressLint("NonConstantResourceId")
class SearchPlayListHeaderViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SearchPlayListHeaderData>(itemView, cleanAdapter) {
    private var ivPlayAll: AppCompatImageView? = null
    private var tvPlayAll: AppCompatTextView? = null


    /**
     * 以当前列表中的全部歌曲开始播放
     */
    private fun playOrPause() {
        (itemView.getTag(R.id.song_info_item_data) as? SearchPlayListHeaderData)?.run {
            // Songs come from the whole adapter, not from the header data; with no SongInfo items
            // the click does nothing and sends no statistics.
            val data = cleanAdapter.getData(SongInfo::class.java)
            if (data.isNullOrEmpty()) return
            // The copy is a snapshot, so later adapter changes do not alter the queued list.
            val songs = CopyOnWriteArrayList(data)
            ClickStatistics.obtainByType(1022932).apply {
                putString("keyword", this@run.title)
                putString("newword", this@run.subtitle)
            }.submit()
            // The list is identified by the header's type and id, the same pair refreshPlayState
            // passes to isSameSong.
            val args = PlayArgs(playListType, playListTypeId, SongListPlayListImpl(songs))
                .setExtraInfo(ExtraInfo().setFromPath(PlayFromHelper.getFromString()))
            PlaySongEngine.play(args)
        }
    }

    /**
     * 刷新播放列表头播放状态
     * @param newPlayListInfo 列表头数据
     */
    fun refreshPlayState(newPlayListInfo: SearchPlayListHeaderData){
        // A different list playing counts as idle, and buffering counts as playing, so the label
        // already offers pause while loading.
        if (MusicPlayerHelper.getInstance().isSameSong(newPlayListInfo.playListType, newPlayListInfo.playListTypeId).not()){
            showIdleState()
        }else if (MusicPlayerHelper.getInstance().isPlaying3() || MusicPlayerHelper.getInstance().isBuffering3()) {
            showPlayingState()
        } else {
            showPauseState()
        }
    }

    private fun showIdleState() {
        // Cached state: 0 idle, 1 playing, 2 paused; a missing or non-Int tag yields null, so the
        // first call always draws.
        val tag = itemView.getTag(R.id.click_play_icon_status).takeIf { it is Int } as? Int
        if (tag == 0) return
        itemView.setTag(R.id.click_play_icon_status, 0)
        ivPlayAll?.setImageResource(R.drawable.skin_play_header)
        tvPlayAll?.setText("全部播放")

    }

    private fun showPauseState() {
        val tag = itemView.getTag(R.id.click_play_icon_status).takeIf { it is Int } as? Int
        if (tag == 2) return
        itemView.setTag(R.id.click_play_icon_status, 2)
        ivPlayAll?.setImageResource(R.drawable.skin_play_header)
        tvPlayAll?.setText("继续播放")

    }

    private fun showPlayingState() {
        val tag = itemView.getTag(R.id.click_play_icon_status).takeIf { it is Int } as? Int
        if (tag == 1) return
        itemView.setTag(R.id.click_play_icon_status, 1)
        ivPlayAll?.setImageResource(R.drawable.skin_pause_header)
        tvPlayAll?.setText("暂停播放")

    }

    /**
     * 首次加载item调用，需要在这里做findViewById/setTag/setOnClick等触发完整view初始化的操作以便复用
     * @param view 当前item的view对象
     */
    override fun onHolderCreated(view: View) {
        ivPlayAll = view.findViewById(R.id.playlist_header_control_play_all_iv)
        tvPlayAll = view.findViewById(R.id.playlist_header_control_play_all)
        // The whole row is the click target, not just the icon or label.
        view.setOnClickListener {
            playOrPause()
        }
        tvPlayAll?.setIconScaleEffect()
        ivPlayAll?.setIconScaleEffect()
        // Collection runs in the lifecycle owner's scope, so it ends with that lifecycle rather
        // than when this holder is recycled.
        lifecycleOwner().lifecycleScope.launch {
            // The view model comes from the application-level store, so every holder observes the
            // same player state.
            val playerStateModel = ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
            // Either flow emitting triggers a refresh; the Pair value is ignored and only the
            // timing matters.
            combine(playerStateModel.playStateFlow, playerStateModel.playListStateFlow,
                ::Pair).collect {
                // Until the first updateItem sets the tag, emissions are skipped.
                val data = view.getTag(R.id.song_info_item_data).takeIf { d -> d is SearchPlayListHeaderData } as? SearchPlayListHeaderData ?: return@collect
                refreshPlayState(data)
            }
        }
    }

    /**
     * item对应数据更新时调用，内部需要执行view相关数据的修改
     * @param data 当前item对应的数据对象
     * @param position 当前item对应的position
     */
    override fun updateItem(data: SearchPlayListHeaderData, position: Int) {
        itemView.setTag(R.id.song_info_item_data, data)
        refreshPlayState(data)
    }

    override fun updateItem(
        data: SearchPlayListHeaderData,
        position: Int,
        payloads: List<Any>,
    ) {
        // Empty payloads take the base class's full-bind path; any payload only refreshes play
        // state and leaves the stored data tag as it was.
        if (payloads.isEmpty()) {
            super.updateItem(data, position, payloads)
        } else {
            refreshPlayState(data)
        }
    }
}
