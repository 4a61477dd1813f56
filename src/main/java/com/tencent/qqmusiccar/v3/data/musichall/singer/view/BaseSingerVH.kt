/*
 * Gives singer view holders an optional SingerListAdapter reference, set through setAdapter, so a
 * holder can notify its own position.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseSingerVH(
    view: View,
    internal var adapter: SingerListAdapter? = null
) : RecyclerView.ViewHolder(
    view
) {
    fun getAdapter(): SingerListAdapter? {
        return adapter
    }

    fun setAdapter(adapter: SingerListAdapter?) {
        this.adapter = adapter
    }
}
