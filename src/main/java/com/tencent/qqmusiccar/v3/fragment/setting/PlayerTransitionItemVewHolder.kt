/*
 * Binds one player transition to a list row showing its name and description. It marks the row
 * checked when the row's type equals the current value of the view model's transition LiveData.
 * Tapping the row asks the view model to select that type.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerTransitionViewModel

@BindLayout(id = R.layout.item_player_transition_select)
class PlayerTransitionItemVewHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<PlayerTransitionItem>(itemView, cleanAdapter) {

    private var title: TextView? = null
    private var desc: TextView? = null
    private var check: ImageView? = null

    /**
     * The view model is resolved on first use, not at holder creation.
     */
    private val vm: PlayerTransitionViewModel? by lazy {
        getViewModel(PlayerTransitionViewModel::class.java)
    }

    override fun onHolderCreated(view: View) {
        title = view.findViewById(R.id.item_player_transition_select_name)
        desc = view.findViewById(R.id.item_player_transition_select_desc)
        check = view.findViewById(R.id.item_player_transition_select_check)
    }

    override fun updateItem(item: PlayerTransitionItem, position: Int) {
        title?.text = item.name
        desc?.text = item.desc
        // The LiveData value is read only during binding, so the check mark changes only when the
        // adapter binds the row again. A null view model never equals the item type.
        check?.isSelected = (item.type == vm?.getTransitionLiveData()?.value)
        itemView.contentDescription = item.name
        // The listener is replaced on every bind, so a recycled row always selects the type it
        // currently shows.
        itemView.setOnClickListener {
            vm?.selectTransitionItem(item.type)
        }
    }
}
