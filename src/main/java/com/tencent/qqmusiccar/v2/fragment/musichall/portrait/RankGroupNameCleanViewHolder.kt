/*
 * Binds a String to a group-name row for CleanAdapter. The text view is looked up once in
 * onHolderCreated and reused by updateItem.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout

@BindLayout(id = R.layout.layout_rank_group_name)
@SuppressLint("NonConstantResourceId")
class RankGroupNameCleanViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<String>(itemView, cleanAdapter) {

    // 排行榜分组名
    private var tvRankGroupName: AppCompatTextView? = null


    override fun onHolderCreated(itemView: View) {
        tvRankGroupName = itemView.findViewById(R.id.item_rank_group_name)
    }

    override fun updateItem(data: String, position: Int) {
        // Safe call leaves the row unchanged if the layout lacks the id.
        tvRankGroupName?.text = data
    }
}
