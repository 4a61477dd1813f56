/*
 * Passes each emitted SelfSubPropertyListWrapper unchanged to the fragment's adapter, whereas
 * SelfPropertyListCollector builds its wrapper from a raw list.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v3.home.mine.data.SelfSubPropertyListWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class SelfSubPropertyListCollector(private val fragment: MineFragmentV3) :
    FlowCollector<SelfSubPropertyListWrapper> {
    override suspend fun emit(value: SelfSubPropertyListWrapper) {
        fragment.myAdapter.updateItemDataAndNotify(value)
    }
}
