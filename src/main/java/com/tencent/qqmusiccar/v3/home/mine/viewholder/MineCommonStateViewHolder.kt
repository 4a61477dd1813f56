/*
 * Shows the mine page's empty or error state as a main title and subtitle taken from
 * MineCommonStateData. onHolderCreated looks up the two text views once, and updateItem writes the
 * titles into them. If updateItem runs before the lookup, the null-safe calls simply write
 * nothing. Each method can be handed to SwordProxy when its bit in switches3[1003] is set.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.home.mine.data.MineCommonStateData

/**
 * @Description 我的页通用状态视图（空/错误）
 */

@BindLayout(id = R.layout.layout_mine_common_state_view)
class MineCommonStateViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<MineCommonStateData>(itemView, cleanAdapter) {

    /**
     * These stay nullable because they are filled in onHolderCreated rather than in the
     * constructor.
     */
    private var tvSubTitle: AppCompatTextView? = null
    private var tvMainTitle: AppCompatTextView? = null

    override fun onHolderCreated(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1003].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(view, this, 30427)
            if (proxyResult.isSupported) {
                return
            }
        }
        tvSubTitle = view.findViewById(R.id.tv_sub_title)
        tvMainTitle = view.findViewById(R.id.tv_main_title)
    }

    override fun updateItem(data: MineCommonStateData, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1003].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(data, position), this, 30428)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Both texts are rewritten on every bind, so a reused holder never keeps the previous
        // state's titles.
        tvMainTitle?.setText(data.mainTitle)
        tvSubTitle?.setText(data.subTitle)
    }

    /**
     * Numeric codes for the two states this view presents: empty is 1 and error is 2.
     */
    companion object {
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 1
    }
}
