/*
 * Flow collector that, on each emission, logs and then republishes the therapy list captured at
 * construction into the view model's mutable list flow, suspending in emit until that flow takes
 * it.
 */
package com.tencent.qqmusiccar.v3.heal

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyListData
import kotlinx.coroutines.flow.FlowCollector

class HealViewModelFetchMusicTherapyConfigInnerCollector(
    private val viewModel: HealViewModel,
    private val data: MusicTherapyListData?
): FlowCollector<MusicTherapyListData?> {
    override suspend fun emit(value: MusicTherapyListData?) {
        MLog.d(viewModel.tag, "fetchMusicTherapyConfigInner: $data ")
        viewModel.mutableMusicTherapyList.emit(data)
    }
}
