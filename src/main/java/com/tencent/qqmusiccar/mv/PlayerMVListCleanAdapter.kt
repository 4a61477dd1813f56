/*
 * Adapter for the MV player list with a single holder type.
 */
package com.tencent.qqmusiccar.mv

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.v2.utils.skin.SkinCompatNotSupportable

class PlayerMVListCleanAdapter(context: Fragment) : CleanAdapter(context) {

    init {
        registerHolders(
            PlayerMVCleanHolder::class.java,
        )
    }

    /**
     * Ignores viewType: every row inflates item_mv_player into the parent without skin support and
     * wraps it in a PlayerMVCleanHolder tied to this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        return PlayerMVCleanHolder(
            itemView =
            SkinCompatNotSupportable.inflateView(
                layoutId = R.layout.item_mv_player,
                group = parent
            )
            , this
        )
    }
}
