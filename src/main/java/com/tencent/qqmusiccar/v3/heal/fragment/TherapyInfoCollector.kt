/*
 * Whenever therapy info arrives, rebuilds the list data and then the view.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyInfo

internal suspend fun HealDetailFragment.collectTherapyInfo(info: TherapyInfo?){
    resetRecyclerViewData()
    refreshView()
}
