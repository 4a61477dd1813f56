/*
 * Binds a two-row singer filter panel, area and sex, to the search view model. bindViewHolder
 * gives the root view one shared callback and fills both rows with the enum entries, preselecting
 * the model's current values. Each later pick updates the area or sex the callback remembers, then
 * sends both values together through applyFilter. The area row also reports whether a filter is
 * really active, and the holder resizes itself in response.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.holder

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerSearchViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerEnum
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SingerArea
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SingerSex
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.BaseSingerVH
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.SingerTabSelectRootView
import com.tencent.qqmusiccommon.statistics.ClickStatistics

class SingerTabSelectVH(
    private val view: View,
    val singerSearchVM: SingerSearchViewModel,
) : BaseSingerVH(view) {

    private val tag: String = "SingerTabSelectVH"

    // 第 0 行为地区筛选，第 1 行为性别筛选
    private val selectCallBack: (BaseSingerEnum?, Int) -> Unit =
        object : (BaseSingerEnum?, Int) -> Unit {

            // The callback keeps its own copy of both filters, read from the view model once when
            // the holder is built, so a change in one row is sent along with the last value of the
            // other.
            private var area: BaseSingerEnum = singerSearchVM.getCurrentArea()
            private var sex: BaseSingerEnum = singerSearchVM.getCurrentSex()

            override fun invoke(bse: BaseSingerEnum?, i: Int) {
                // A null pick returns early, so no filter is reapplied.
                if (bse == null) {
                    return
                }
                when (i) {
                    0 -> {
                        area = bse as SingerArea
                        // Only area picks are reported, on a background scope, with the area's
                        // code.
                        AppScope.launchBG {
                            ClickStatistics.obtainByType(1011456)
                                .addInt7(bse.code)
                                .submit()
                        }
                    }

                    1 -> {
                        sex = bse as SingerSex
                    }

                    else -> {
                        // An unknown row index is logged but still reaches applyFilter with both
                        // values unchanged.
                        MLog.e(tag, "position error")
                    }
                }

                MLog.d(tag, "invoke: $bse $i")
                // Both filters are sent on every pick, even when only one changed.
                singerSearchVM.applyFilter(
                    area as SingerArea,
                    sex as SingerSex
                )
            }
        }

    fun bindViewHolder(position: Int) {
        // Root views of any other type are not bound at all.
        val viewGroup = view as? SingerTabSelectRootView ?: return
        viewGroup.setSelectCallback(selectCallBack)
        viewGroup.setData(SingerArea.entries, 0, singerSearchVM.getCurrentArea() ) { realFiltered ->
            val height = if (realFiltered) 45.dpToPxInt() else 20.dpToPxInt()
            itemView.layoutParams = itemView.layoutParams.apply {
                this.height = height
            }
            // The change is only redrawn if an adapter was given through setAdapter; with a null
            // adapter, nothing is notified.
            getAdapter()?.notifyItemChanged(position)
        }
        viewGroup.setData(SingerSex.entries, 1, singerSearchVM.getCurrentSex())
    }
}
