/*
 * Writes a newly received user icon list into the personal information item of the fragment's list
 * data, then redraws the first adapter row.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.v2.model.mine.MineData
import com.tencent.qqmusiccar.v2.model.mine.MinePersonalInformationData
import com.tencent.qqmusiccar.v2.model.mine.UserIcon

internal class UserIconHandler(private val fragment: MineFragment) {

    fun onUserIconsReceived(
        userIconList: ArrayList<UserIcon>
    ) {
        val newData: List<MineData> = MineFragment.mineDataListOf(fragment)
        // If no item has this view type, or its data is not MinePersonalInformationData, the
        // safe-call chain yields null and the assignment is skipped.
        val mineDataMine = newData.firstOrNull { it.viewType == MineViewType.PERSONAL_INFORMATION }
        val mineDataPersonalInformation = mineDataMine?.data as? MinePersonalInformationData
        mineDataPersonalInformation?.userIcon = userIconList
        // Row 0 is redrawn even when the update was skipped, because the index is fixed rather
        // than taken from the found item.
        MineFragment.adapterOf(fragment).notifyItemChanged(0)
    }
}
