/*
 * Binds AppStyleData into the player style mode item layout. Its one override either lets
 * SwordProxy take the call or hands binding to BaseDressUpItemHolder.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.view.View
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout

@BindLayout(id = R.layout.item_player_style_mode_item)
class AppStyleItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseDressUpItemHolder<AppStyleData>(itemView, cleanAdapter) {

    /**
     * Returns without binding when the switch bit is set and SwordProxy reports the call
     * supported. Otherwise the base class binds data, which may be null, at the given position.
     */
    override fun updateItem(data: AppStyleData?, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1313].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, position), this, 10509).isSupported
        ) {
            return
        }
        super.updateItem(data, position)
    }
}
