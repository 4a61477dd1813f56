package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.HotKey

/**
 * The hot keys of one hot-word tab, one row each (see [HotWordItemViewHolder]); a tap hands the
 * key and the tab's name to the callback.
 */
class SearchHotWordItemAdapter(
    private val callback: (HotKey, String) -> Unit
) : RecyclerView.Adapter<HotWordItemViewHolder>() {

    private val hotKeys = ArrayList<HotKey>()
    private var tabName: String = ""

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<HotKey>, tabName: String) {
        hotKeys.clear()
        hotKeys.addAll(data)
        this.tabName = tabName
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordItemViewHolder {
        return HotWordItemViewHolder.create(parent.context, callback)
    }

    /** A "skin_update" payload rebinds the row as well: the bind resolves its colours from the skin. */
    override fun onBindViewHolder(holder: HotWordItemViewHolder, position: Int) {
        val data = hotKeys.getOrNull(position) ?: return
        holder.bindData(data, position, tabName)
    }

    override fun getItemCount(): Int = hotKeys.size
}
