/*
 * Binds one singer item in a RecyclerView: a Glide-loaded head image, a name with the search term
 * highlighted, and callbacks for item and play clicks. When the item view is a SingerListItemView,
 * a background coroutine watches the player's play-list state and refreshes that singer's play
 * icon on each change. bindViewHolder saves the singer and starts this collector. The attach
 * listener restarts it after reattachment and cancels it on detach, so bindJob and boundSinger are
 * shared between binding and the view lifecycle.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.holder

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.BaseSearchResultHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.BaseSingerVH
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.SingerListItemView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

class QQMusicCarSingerViewHolder(
    itemView: View,
    private val onItemClick: ((QQMusicCarSingerData) -> Unit)? = {},
    private val onPlayClick: ((QQMusicCarSingerData) -> Unit)? = {},
) : BaseSingerVH(itemView),
    BaseSearchResultHolder<QQMusicCarSingerData>,
    IGridItemPatch {

    private var headImage: QQMusicCarRoundImageView = itemView.findViewById(R.id.singerHead)
    private var nameText: AppCompatTextView = itemView.findViewById(R.id.singerName)

    // Cancelled before each rebind and on detach, so at most one collector per holder updates the
    // item.
    private var bindJob: Job? = null

    private val playerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    // Stays null until a SingerListItemView bind, so attaching before that starts no collector.
    private var boundSinger: QQMusicCarSingerData? = null

    init {
        // The play-icon collector runs only while the item view is attached to a window.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val item = itemView as? SingerListItemView ?: return
                val data = boundSinger ?: return
                // Skips the restart when the bind already launched an active collector.
                if (bindJob?.isActive != true) collectPlayIcon(item, data)
            }

            override fun onViewDetachedFromWindow(v: View) {
                bindJob?.cancel()
            }
        })
    }

    private fun collectPlayIcon(item: SingerListItemView, data: QQMusicCarSingerData) {
        bindJob = AppScope.launchBG {
            // The emitted state is ignored; each emission only asks the item to refresh its icon
            // for this singer's ID.
            playerStateViewModel.playListStateFlow.collectLatest {
                item.updatePlayIcon(data.singerID)
            }
        }
    }

    override fun applyGridItemPatch(width: Int) {
        // Uses zero-sized margin params when the image has none yet; the given width is set on
        // both sides, so the head image is square.
        val layoutParams = headImage.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)
        layoutParams.width = width
        layoutParams.height = width
        headImage.layoutParams = layoutParams
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: QQMusicCarSingerData?,
        highLightText: String
    ) {
        data?: return
        listOf(headImage, nameText).forEach {
            it.setOnClickListener { v -> onItemClick?.invoke(data) }
        }
        nameText.setTextColor(SkinCompatResources.getColor(itemView.context,
            com.tencent.qqmusiccar.R.color.c1))
        nameText.text = highlightText(data.singerName, highLightText)
        val headUrl = data.singerPic
        GlideApp.with(headImage)
            .load(headUrl)
            .into(headImage)

        val retainItem = itemView

        if (retainItem is SingerListItemView) {
            // Stops the collector for the previously bound singer before one for the new data
            // starts.
            bindJob?.cancel()
            // 播放列表状态变化时刷新该歌手的播放按钮
            boundSinger = data
            collectPlayIcon(retainItem, data)

            retainItem.playActionClickListener = View.OnClickListener {
                onPlayClick?.invoke(data)
            }
        }

    }
}
