/*
 * Callbacks for a search-history row: selecting an entry or deleting it.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

interface OnSearchItemClickListener {
    fun onItemClick(data: String)

    fun onItemDelete(data: String)
}
