/*
 * Maps HiFiHomeCardContentData items to rows of a HiFiHomeFolderPortraitCard, using each item's
 * style as the view type. Style 2 yields a portrait song row wired to the card, and every other
 * style yields a default row. Full binds and payload binds both go straight to the holder.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import java.lang.ref.WeakReference

/**
 * 竖版 HiFi首页内容 adapter
 *
 *
 * @property items              数据列表
 * @param folderCard            HiFi首页card
 */
class HifiHomeContentPorAdapter (
    private val items: ArrayList<HiFiHomeCardContentData>,
    folderCard: HiFiHomeFolderPortraitCard
) : RecyclerView.Adapter<AbstractHifiHomeContentViewHolder>() {

    /**
     * The card is held weakly so the adapter does not keep it reachable; a null get() leaves the
     * song holder without card calls.
     */
    private val folderCardRef: WeakReference<HiFiHomeFolderPortraitCard> = WeakReference(folderCard)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: AbstractHifiHomeContentViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun onBindViewHolder(
        holder: AbstractHifiHomeContentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bindWithPayloads(position, items[position], payloads)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].style
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractHifiHomeContentViewHolder {
        // Only style 2 counts as a song here, so a style-1 item, which the landscape adapter
        // treats as a song, gets the default view.
        return if (viewType == 2) {
            val itemCardView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_hifi_home_folder_subitem_por, parent, false
            )
            HifiHomeContentPorViewHolder( // 歌曲视图
                itemCardView as VerticalSongListItem, folderCardRef.get()
            )
        } else {
            val itemCardView2 = LayoutInflater.from(parent.context).inflate(
                R.layout.item_long_radio_content_default, parent, false
            )
            DefaultHifiHomeContent(itemCardView2) // 默认视图
        }
    }
}
