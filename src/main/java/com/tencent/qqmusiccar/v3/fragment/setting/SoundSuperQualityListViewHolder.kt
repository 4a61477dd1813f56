/*
 * Shows a SuperQualityList as a horizontal RecyclerView of SoundSuperQualityListItemViewHolder
 * cards. onHolderCreated builds the inner list once, with a 7dp divider decoration and its own
 * CleanAdapter created from the outer adapter's fragment. updateItem passes the data to resetData,
 * which copies songSet into each choice and writes card widths into position before setting the
 * data. In portrait the call is posted, so that the RecyclerView has a measured width to divide.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.longradio.FixItemWidthItemDivideDecoration
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityList

@BindLayout(id = R.layout.setting_item_sound_super_quality_list)
class SoundSuperQualityListViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SuperQualityList>(itemView, cleanAdapter) {

    private var rv: RecyclerView? = null
    private var adapter: CleanAdapter? = null

    override fun onHolderCreated(itemView: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[437].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(itemView, this, 25897).isSupported
        ) return
        rv = itemView.findViewById(R.id.recycler_view)
        rv?.run {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(FixItemWidthItemDivideDecoration(dpToPxInt(7)))
            // When the outer adapter has no attached fragment, the inner adapter stays null and
            // resetData does nothing.
            this@SoundSuperQualityListViewHolder.adapter =
                getCleanAdapter().attachedFragment?.let { CleanAdapter(it) }
            this@SoundSuperQualityListViewHolder.adapter?.registerHolders(SoundSuperQualityListItemViewHolder::class.java)
            // Inside run, the bare adapter refers to the RecyclerView's property, so this line
            // attaches the cached inner adapter to the list.
            adapter = this@SoundSuperQualityListViewHolder.adapter
        }
    }

    private fun resetData(data: SuperQualityList, fitToWidth: Boolean = false) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[437].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, fitToWidth), this, 25899).isSupported
        ) return
        adapter?.let {
            val qualityList = data.choiceList
            val size = data.choiceList.size
            qualityList.forEach {
                it.songSet = data.songSet
                if (fitToWidth) {
                    // The width is split evenly after taking off the gaps and 20dp. For example,
                    // at a density of 1 a width of 1000 with 4 items gives (1000 - 21 - 20) / 4 =
                    // 239, using integer division. Lists with more than 4 items keep their
                    // existing position.
                    if (size <= 4 && size > 0) it.position = ((rv?.width ?: 0) - (size - 1) * dpToPxInt(7) - dpToPxInt(20)) / size
                } else {
                    // Outside fit mode, only lists of exactly two items get a fixed 110dp; other
                    // sizes keep their existing position.
                    if (size == 2) {
                        it.position = dpToPxInt(110)
                    }
                }
            }
            it.setData(qualityList)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateItem(data: SuperQualityList, pos: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[437].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, pos), this, 25898).isSupported
        ) return

        if (UIResolutionHandle.isCurrentPortrait()) {
            // Posting runs resetData after layout, when rv.width has been measured and is no
            // longer 0; landscape calls resetData directly, without fitting.
            rv?.post {
                val postSwitches = SwordSwitches.switches3
                if (postSwitches != null && (postSwitches[437].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(this, data),
                        null,
                        25900
                    ).isSupported
                ) return@post
                resetData(data, true)
            }
        } else {
            resetData(data)
        }
    }
}
