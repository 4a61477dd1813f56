/*
 * Renders the super-quality settings card: a close icon, a buy button and a horizontal list of
 * quality choices held in a nested CleanAdapter. onHolderCreated builds the nested list and sends
 * buy-button clicks to QualityPreferViewModel. updateItem sets the close icon and padding from
 * songSet, then posts resetData to the RecyclerView. resetData gives each choice the songSet value
 * and a computed item width, then hands the list to the nested adapter.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.longradio.FixItemWidthItemDivideDecoration
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityList
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel

/**
 * 超清音质设置
 **/
@BindLayout(R.layout.setting_item_sound_super_quality_default)
class SoundSuperQualityDefaultViewHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<SuperQualityList>(itemView, cleanAdapter) {

    private var ivClose: ImageView? = null
    private var rv: RecyclerView? = null
    private var adapter: CleanAdapter? = null
    private var tvOpenSp: TextView? = null
    /**
     * Copied from the bound list; 0 hides the close icon and clears the item padding.
     */
    private var isSongSet: Int = 0

    private fun resetData(list: SuperQualityList) {
        adapter?.let {
            val newList = list.choiceList
            val itemSize = list.choiceList.size
            // Before layout the width is 0, which is why updateItem posts the call that reaches
            // this line.
            val rvWidth = rv?.width ?: 0
            // Items under five split the list width evenly with 7dp gaps, e.g. width 700px, 3
            // items, gap 7px gives (700 - 14) / 3 = 228px. If itemSize is 0, choiceList is empty
            // and the divisor is held at 1.
            val itemWidth = if (itemSize < 5) {
                (rvWidth - dpToPxInt(7) * (itemSize - 1)) / itemSize.coerceAtLeast(1)
            } else {
                // With five or more items, wide landscape still shares the width evenly, and the
                // divisor is at least 5 here. Otherwise each item gets a fixed 65dp, so the
                // horizontal row may scroll.
                if (UIResolutionHandle.isWideLand())
                    (rvWidth - dpToPxInt(7) * (itemSize - 1)) / itemSize
                else
                    dpToPxInt(65)
            }
            if(list.songSet == 0 ) {
                MLog.d(
                    "CleanAdapter",
                    "itemSize = $itemSize, rvWidth = $rvWidth, itemWidth = $itemWidth"
                )
            }
            // The computed width is stored in each item's position field, along with songSet,
            // before the list goes to the nested adapter.
            newList.forEach {
                it.songSet = list.songSet
                it.position = itemWidth
            }
            it.setData(newList)
        }
    }

    override fun onHolderCreated(view: View) {

        ivClose = view.findViewById(R.id.close)
        tvOpenSp = view.findViewById(R.id.setting_sound_super_buy_vip)
        // Clicks go to QualityPreferViewModel whatever the songSet value.
        view.findViewById<View>(R.id.setting_sound_super_buy_vip).setOnClickListener {
            val viewModel = getViewModel(QualityPreferViewModel::class.java)
            viewModel?.onMasterQualityClick()
        }
        // Checked once when the holder is created, not on each bind.
        if (UserHelper.isSuperVipUser()) {
            tvOpenSp?.visibility = View.GONE
        }
        rv = view.findViewById(R.id.recycler_view)
        rv?.apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(FixItemWidthItemDivideDecoration(dpToPxInt(7)))
            // The nested adapter is built only when the outer adapter has an attached fragment;
            // otherwise adapter stays null and resetData does nothing.
            this@SoundSuperQualityDefaultViewHolder.adapter = cleanAdapter.attachedFragment?.let { CleanAdapter(it) }
            this@SoundSuperQualityDefaultViewHolder.adapter?.registerHolders(SoundSuperQualityListItemViewHolder::class.java)
            this@apply.adapter = this@SoundSuperQualityDefaultViewHolder.adapter
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateItem(list: SuperQualityList, position: Int) {
        isSongSet = list.songSet
        ivClose?.visibility = if (isSongSet != 0) View.VISIBLE else View.GONE
        if (isSongSet == 0)
            itemView.setPadding(0, 0, 0, 0)
        // Deferred to the RecyclerView's message queue so rv.width is read after layout. On a
        // first bind a direct call could see width 0.
        rv?.post {
            resetData(list)
        }
    }
}
