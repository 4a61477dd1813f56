/*
 * Holds one hot-word tab: a title plus a nested vertical list whose SearchHotWordItemAdapter is
 * created once in init with the shared click callback. bindData sets the title and passes the
 * tab's hot keys to the nested adapter, with the title as the tab name. refreshSkin rebinds every
 * nested row with a "skin_update" payload.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.HotKey
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchHotKeyData

class HotWordViewTabHolder(itemView: View, private val callback: (HotKey, String) -> Unit) :
    RecyclerView.ViewHolder(itemView) {
    private val tabNameView: AppCompatTextView = itemView.findViewById(R.id.hot_word_tab_name)
    private val dataView: RecyclerView = itemView.findViewById(R.id.hot_word_tab_data)

    init {
        dataView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        dataView.adapter = SearchHotWordItemAdapter(callback)
    }

    /**
     * If hotKeys is null, the title still changes but the nested list keeps its previous rows.
     */
    fun bindData(data: SearchHotKeyData) {
        tabNameView.text = data.title
        (dataView.adapter as? SearchHotWordItemAdapter)?.setData(data.hotKeys ?: return, data.title)
    }

    fun refreshSkin() {
        (dataView.adapter as? SearchHotWordItemAdapter)?.let {
            it.notifyItemRangeChanged(0, it.itemCount, "skin_update")
        }
    }

}
