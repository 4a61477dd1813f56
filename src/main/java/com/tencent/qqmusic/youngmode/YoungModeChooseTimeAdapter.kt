/*
 * Binds choose-time items through YoungModeChooseTimeViewHolder and sends every item click to one
 * shared select callback. onCreateViewHolder attaches the click listener once per created holder
 * and passes both the adapter and the clicked holder.
 */
package com.tencent.qqmusic.youngmode

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

class YoungModeChooseTimeAdapter(fragment: Fragment) : CleanAdapter(fragment)  {

    private val callback = YoungModeChooseTimeItemSelectCallback()

    init {
        registerHolders(
            YoungModeChooseTimeViewHolder::class.java,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        val holder = super.onCreateViewHolder(parent, viewType)
        // The listener is set once at creation, so recycled holders keep it without any rebinding.
        holder.itemView.setOnClickListener {
            if (holder is YoungModeChooseTimeViewHolder) {
                callback.onSelect(this, holder)
            }
        }
        return holder
    }

}
