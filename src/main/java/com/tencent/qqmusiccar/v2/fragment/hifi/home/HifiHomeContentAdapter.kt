/*
 * Adapts a list of HiFiHomeCardContentData to rows inside a HiFiHomeFolderCard, using each item's
 * style as the view type. Style 1 becomes a song row bound through the folder card, and any other
 * style becomes a default row. Binding is delegated to the holder, and payload binds go to
 * bindWithPayloads so partial updates can skip a full rebind.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import java.lang.ref.WeakReference

class HifiHomeContentAdapter(
    private val items: ArrayList<HiFiHomeCardContentData>,
    folderCard: HiFiHomeFolderCard
) : RecyclerView.Adapter<AbstractHifiHomeContentViewHolder>() {

    /**
     * The card is held weakly so the adapter does not keep it alive. get() may return null, and
     * the song holder then skips every card call.
     */
    private val folderCardRef: WeakReference<HiFiHomeFolderCard> = WeakReference(folderCard)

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
        return if (viewType == 1) {
            val itemCardView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_hifi_home_folder_subitem, parent, false
            )
            // The cast requires the layout's root to be a VerticalSongListItem; otherwise a
            // ClassCastException is thrown.
            HifiHomeContentViewHolder(
                itemCardView as VerticalSongListItem, folderCardRef.get()
            )
        } else {
            val itemCardView2 = LayoutInflater.from(parent.context).inflate(
                R.layout.item_long_radio_content_default, parent, false
            )
            DefaultHifiHomeContent(itemCardView2)
        }
    }
}
