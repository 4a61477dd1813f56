/*
 * Binds one settings selection row, showing a title, the current selection text, and either a
 * horizontal option list or a speed picker. On creation it builds a nested CleanAdapter for the
 * option list, fetches the shared view model and collects its refreshTrigger in the lifecycle
 * scope. Each refresh updates an item in the nested list and re-reads the selection text using the
 * selection id stored in selectName's tag. That tag is only set by updateItem, so the refresh
 * relies on the holder having been bound.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditSelection
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditOption
import com.tencent.qqmusiccar.v3.view.PlayerStyleEditSpeedView
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerStyleEditViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@BindLayout(id = R.layout.item_player_style_edit_selection)
class PlayerStyleEditSelectionViewHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<PlayerStyleEditSelection>(itemView, cleanAdapter) {

    private val TAG = "PlayerStyleEditSelectionItemViewHolder"

    var title: TextView? = null

    var selectName: TextView? = null

    var optionList: RecyclerView? = null

    var speedView: PlayerStyleEditSpeedView? = null

    var vm: PlayerStyleEditViewModel? = null

    var innerAdapter: CleanAdapter? = null

    override fun onHolderCreated(itemView: View) {
        title = itemView.findViewById(R.id.item_player_edit_title)
        selectName = itemView.findViewById(R.id.item_player_edit_select)
        optionList = itemView.findViewById(R.id.item_player_edit_option_list)
        speedView = itemView.findViewById(R.id.item_player_edit_option_speed_view)
        // The nested adapter is only built when getAttachedFragment returns non-null; otherwise
        // innerAdapter stays null and the later option-list calls are skipped through the safe
        // calls.
        optionList?.let {
            val fragment = getAttachedFragment() ?: return@let
            it.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            val adapter = CleanAdapter(fragment)
            adapter.registerHolders(PlayerStyleEditOptionViewHolder::class.java)
            adapter.registerHolders(PlayerStyleEditSpeedViewHolder::class.java)
            adapter.registerHolders(PlayerStyleEditOptionCustomBgViewHolder::class.java)
            innerAdapter = adapter
            it.adapter = adapter
        }

        vm = getViewModel(PlayerStyleEditViewModel::class.java)
        // collectLatest cancels handling of an earlier emission when a new one arrives, and
        // item.second is handed to the nested adapter's updateItem with a "REFRESH" payload.
        lifecycleOwner().lifecycleScope.launch {
            vm?.refreshTrigger?.collectLatest { item ->
                MLog.d(TAG, "[onTabSelected] item $item")
                innerAdapter?.updateItem(item.second, "REFRESH")
                selectName?.let {
                    it.text = vm?.getSelectionText(
                        when(val tag = selectName?.tag) {
                            is String -> tag
                            else -> ""
                        }
                    )
                }
            }
        }
    }

    override fun updateItem(data: PlayerStyleEditSelection, position: Int) {
        title?.text = data.title
        // Storing the id on the tag tells the refresh collector which selection this reused holder
        // currently shows.
        selectName?.tag = data.id
        selectName?.text = vm?.getSelectionText(data.id)

        // The "recordSpeed" selection shows the speed view instead of the option list, and the
        // other view is hidden so only one is visible.
        if (data.id == "recordSpeed") {
            val text = vm?.getSelectionText(data.id)
            data.speed?.let { option ->
                speedView?.setPlayerStyleSpeedOption(option, text)
            }
            // Maps the selected text back to the speed option with the same text; if none matches,
            // nothing is sent to the view model. The listener is replaced on each bind, so it uses
            // the latest data.
            speedView?.setOnSelectChangedListener { select ->
                data.speed?.data?.firstOrNull { it.text == select }?.let { speedOption ->
                    vm?.selectOption(PlayerStyleEditOption(optionData = speedOption, selectionId = data.id))
                }
            }
            speedView?.visibility = View.VISIBLE
            optionList?.visibility = View.GONE
        } else {
            // Every other selection hands its options to the nested adapter and hides the speed
            // view.
            innerAdapter?.setData(data.options)
            optionList?.visibility = View.VISIBLE
            speedView?.visibility = View.GONE
        }
    }
}
