/*
 * Shows one player-style speed option in a PlayerStyleEditSpeedView and reports the user's choice
 * to PlayerStyleEditViewModel. At bind time the view model supplies the text of the current
 * selection. When the user picks something, that text is matched back to an entry of the option's
 * data list. The matched entry is then sent to the view model together with the option's selection
 * id.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditOption
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleSpeedOption
import com.tencent.qqmusiccar.v3.view.PlayerStyleEditSpeedView
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerStyleEditViewModel

@BindLayout(id = R.layout.item_player_style_edit_speed)
class PlayerStyleEditSpeedViewHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<PlayerStyleSpeedOption>(itemView, cleanAdapter) {

    private val TAG = "PlayerStyleEditSpeedVH"

    var title: PlayerStyleEditSpeedView? = null
    var vm: PlayerStyleEditViewModel? = null
    override fun onHolderCreated(view: View) {
        title = view.findViewById(R.id.item_player_edit_option_speed_view)
        vm = getViewModel(PlayerStyleEditViewModel::class.java)
    }

    override fun updateItem(data: PlayerStyleSpeedOption, position: Int) {
        // The text is looked up by the option's selection id; it is null while vm is null.
        val selectName = vm?.getSelectionText(data.selectionItemId)
        title?.setPlayerStyleSpeedOption(data, selectName)

        // The listener is set again on every bind, so a recycled holder always reports against the
        // data it currently shows.
        title?.setOnSelectChangedListener { selectName ->
            val item = data.data.find {
                it.text == selectName
            }
            item?.let {
                vm?.selectOption(PlayerStyleEditOption(optionData = item, selectionId = data.selectionItemId))
            }
        }
    }

}
