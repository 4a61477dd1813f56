/*
 * Shows one custom-background option in the player style editor list as a thumbnail plus a badge.
 * The badge is a free-trial label, a VIP icon or nothing. It does not depend on the bound data; it
 * follows the view model's free-trial flow, collected from the moment the holder is created.
 * updateItem only wires the click and loads the thumbnail, and a click hands the bound option to
 * the view model's selectOption.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleCustomBgOption
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerStyleEditViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@BindLayout(id = R.layout.item_player_style_edit_option_custom_bg)
class PlayerStyleEditOptionCustomBgViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<PlayerStyleCustomBgOption>(itemView, cleanAdapter) {

    var icon: ImageView? = null
    var vip: ImageView? = null
    var freeIcon: TextView? = null

    override fun onHolderCreated(itemView: View) {
        icon = itemView.findViewById(R.id.item_player_edit_option_icon)
        vip = itemView.findViewById(R.id.item_player_edit_option_vip)
        freeIcon = itemView.findViewById(R.id.item_player_edit_option_free)
        // Launched once per holder rather than once per bind, in the lifecycle owner's scope, so
        // badges keep updating until that scope ends. If no view model is found, nothing is
        // collected and the badges keep their layout state.
        lifecycleOwner().lifecycleScope.launch {
            getViewModel(PlayerStyleEditViewModel::class.java)?.freeTrialFlow?.collect {
                // A non-empty title wins over the show flag: ("x", true) shows the label "x" and
                // hides the VIP icon.
                val (title, show) = it
                if (title.isNotEmpty()) { //显示免费标签
                    freeIcon?.visibility = View.VISIBLE
                    vip?.visibility = View.GONE
                    freeIcon?.text = title
                } else if (show) { //显示VIP图标
                    freeIcon?.visibility = View.GONE
                    vip?.visibility = View.VISIBLE
                    vip?.let { GlideUtils.loadIconByType("super_vip_icon", it) }
                } else {
                    //啥都不显示
                    freeIcon?.visibility = View.GONE
                    vip?.visibility = View.GONE
                }
            }
        }
    }

    override fun updateItem(data: PlayerStyleCustomBgOption, position: Int) {
        // Replaced on every bind so a recycled view selects its current data.
        itemView.setOnClickListener {
            getViewModel(PlayerStyleEditViewModel::class.java)?.selectOption(data)
        }

        icon?.let {
            it.background = null
            GlideApp.with(itemView)
                .load(data.optionData.file)
                .transform(RoundedCorners(3.5f.dpToPx()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(it)
        }
    }
}
