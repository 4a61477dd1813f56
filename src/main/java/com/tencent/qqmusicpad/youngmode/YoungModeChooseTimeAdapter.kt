/*
 * Adapter for the young mode time list that registers one holder type and forwards taps on those
 * items to a shared selection callback.
 */
package com.tencent.qqmusicpad.youngmode

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

/**
 * 青少年模式选择时间列表适配器
 */
class YoungModeChooseTimeAdapter(
    fragment: Fragment,
) : CleanAdapter(fragment) {
    init {
        registerHolders(YoungModeChooseTimeViewHolder::class.java)
    }

    /**
     * One callback instance serves every holder this adapter creates.
     */
    private val callback = YoungModeChooseTimeItemSelectCallback()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Set once per holder at creation, so rebinding keeps it; the type check ignores other
        // holder types.
        holder.itemView.setOnClickListener {
            if (holder is YoungModeChooseTimeViewHolder) {
                callback.onSelect(this, holder)
            }
        }
        return holder
    }
}
