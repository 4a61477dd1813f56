/*
 * Wraps each emitted property-item list in a new SelfPropertyListWrapper and passes it to the
 * fragment's adapter to update and notify.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyItemData
import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyListWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class SelfPropertyListCollector(
    private val fragment: MineFragmentV3
) : FlowCollector<List<SelfPropertyItemData>> {
    override suspend fun emit(value: List<SelfPropertyItemData>) {
        // An empty list is wrapped and passed on like any other.
        fragment.myAdapter
            .updateItemDataAndNotify(SelfPropertyListWrapper(value))
    }
}
