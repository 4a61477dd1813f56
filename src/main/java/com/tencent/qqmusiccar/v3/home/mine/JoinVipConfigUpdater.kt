/*
 * Writes each emitted join-VIP config into the first personal-information item in the fragment's
 * adapter, then asks the adapter to update and redraw that item.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v2.model.config.JoinVipConfigV3Response
import com.tencent.qqmusiccar.v2.model.mine.MinePersonalInformationData
import kotlinx.coroutines.flow.FlowCollector

internal class JoinVipConfigUpdater(
    private val fragment: MineFragmentV3
) : FlowCollector<JoinVipConfigV3Response?> {
    override suspend fun emit(value: JoinVipConfigV3Response?) {
        val data = fragment.myAdapter
            .getData(MinePersonalInformationData::class.java)
            ?.first()
            ?.apply {
                // A null emission is also stored, replacing any earlier config on the item.
                joinVipConfig = value
            }
        fragment.myAdapter
            .updateItemDataAndNotify(data)
    }
}
