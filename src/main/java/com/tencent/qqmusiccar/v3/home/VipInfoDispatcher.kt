/*
 * Updates the person icon from VIP info on the main dispatcher, where view updates belong.
 */
package com.tencent.qqmusiccar.v3.home

import com.tencent.qqmusic.openapisdk.model.VipInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeV3Fragment.dispatchVipInfo(vipInfo: Pair<VipInfo?, Int>) {
    withContext(Dispatchers.Main) {
        updatePersonIcon(vipInfo)
    }
}
