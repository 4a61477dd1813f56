/*
 * Gives rows whose adapter item is a PlayerStyleTitleItem the full titleSpanSize and every other
 * row a single column. Titles therefore fill a whole line wherever they sit in the list.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import androidx.recyclerview.widget.GridLayoutManager

import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleTitleItem

class TitleSpanSizeLookup(
    private val fragment: StyleChildFragment,
    private val titleSpanSize: Int
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val data = fragment.adapter.getData(position)
        return if (data is PlayerStyleTitleItem) {
            titleSpanSize
        } else {
            1
        }
    }
}
