/*
 * Binds PlayerStyleData into the player style mode item layout and also shows a multiple-choice
 * box. The box is found and made visible once, when the holder is created. refreshChoice later
 * sets the box's selected state from StyleDataSelectViewModel. Each override first checks a switch
 * bit and can hand the call to SwordProxy instead.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.viewmodel.common.StyleDataSelectViewModel

@BindLayout(id = R.layout.item_player_style_mode_item)
class ImmersionLyricStylePreviewItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseDressUpItemHolder<PlayerStyleData>(itemView, cleanAdapter) {

    /**
     * Assigned in onHolderCreated. If refreshChoice runs before that, the lateinit access throws.
     */
    private lateinit var multipleChoiceBox: AppCompatImageView

    override fun onHolderCreated(itemView: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1314].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(itemView, this, 10519).isSupported
        ) {
            return
        }

        super.onHolderCreated(itemView)
        multipleChoiceBox = itemView.findViewById(R.id.multiple_choice_box)
        multipleChoiceBox.visibility = View.VISIBLE
    }

    override fun refreshChoice(data : StyleData) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1315].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(data, this, 10521).isSupported
        ) {
            return
        }

        val vm = getViewModel(StyleDataSelectViewModel::class.java)
        // When the view model cannot be obtained, the box is set to unselected.
        multipleChoiceBox.isSelected = vm?.isSelected(data) ?: false
    }

    override fun updateItem(data: PlayerStyleData?, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1314].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, position), this, 10520).isSupported
        ) {
            return
        }

        super.updateItem(data, position)
    }
}
