/*
 * Ignores each upcoming play list state it receives and only tells the adapter to refresh the
 * items that show playing status.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusiccar.v2.viewmodel.player.ComingPlayListState
import kotlinx.coroutines.flow.FlowCollector

internal class ComingPlayListStateCollector(
	private val fragment: YoungModeHomeFragment,
) : FlowCollector<ComingPlayListState> {
	override suspend fun emit(state: ComingPlayListState) {
		fragment.adapter.notifyPlayingItemsChanged("updatePlayState")
	}
}
