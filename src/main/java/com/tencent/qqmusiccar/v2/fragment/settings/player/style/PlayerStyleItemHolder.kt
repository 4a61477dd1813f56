/*
 * Binds PlayerStyleData into the player style mode item layout. Apart from a switch-bit check that
 * can let SwordProxy take the call, BaseDressUpItemHolder does all the binding.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.view.View
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout

@BindLayout(id = R.layout.item_player_style_mode_item)
class PlayerStyleItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseDressUpItemHolder<PlayerStyleData>(itemView, cleanAdapter) {


    /**
     * Passes the position through unchanged. A null data value also reaches the base class, which
     * decides how to handle it.
     */
    override fun updateItem(data: PlayerStyleData?, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1313].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, position), this, 10511).isSupported
        ) {
            return
        }

        super.updateItem(data, position)
    }
}
