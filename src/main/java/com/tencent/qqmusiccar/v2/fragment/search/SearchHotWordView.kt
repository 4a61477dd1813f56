package com.tencent.qqmusiccar.v2.fragment.search

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.HotKey
import com.tencent.qqmusiccar.v2.fragment.search.adapter.SearchHotWordTabAdapter
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchHotKeyData

/**
 * Hot words of the search page: one tab per [SearchHotKeyData] side by side, each tab listing its
 * hot keys (see [SearchHotWordTabAdapter]). A tap on a key goes to the callback set through
 * [setOnHotWordItemClickCallback], with the key and the tab's index string.
 */
class SearchHotWordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var hotWordItemClickCallback: ((HotKey, String) -> Unit)? = null

    private val tabAdapter = SearchHotWordTabAdapter { key, index ->
        // Read at click time, so a callback set after initView still takes effect.
        hotWordItemClickCallback?.invoke(key, index)
    }

    fun initView() {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = tabAdapter
    }

    fun setOnHotWordItemClickCallback(callback: ((HotKey, String) -> Unit)?) {
        hotWordItemClickCallback = callback
    }

    fun setData(data: List<SearchHotKeyData>) {
        tabAdapter.setData(data)
    }
}
