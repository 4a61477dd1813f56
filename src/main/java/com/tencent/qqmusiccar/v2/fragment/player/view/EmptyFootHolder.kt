/*
 * Footer holder for the player list. It binds item_player_list_foot through the BindLayout
 * annotation and adds no behaviour beyond CleanFootHolder.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanFootHolder

@BindLayout(id = R.layout.item_player_list_foot)
class EmptyFootHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : CleanFootHolder(itemView, cleanAdapter)
