/*
 * Paging adapter for search results that carries a keyword string. The getter returns the stored
 * value unless SwordProxy supplies one, and the setter is private to this class.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class BaseSearchAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : PagingDataAdapter<T, VH>(diffCallback) {

    var keyword: String = ""
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[851].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6816)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return field
        }
        private set
}
