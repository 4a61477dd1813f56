/*
 * Ignores each play list state it receives and has the adapter refresh the items that show playing
 * status.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState
import kotlinx.coroutines.flow.FlowCollector

internal class PlayListStateCollector(
	private val fragment: YoungModeHomeFragment,
) : FlowCollector<PlayListState> {
	override suspend fun emit(state: PlayListState) {
		fragment.adapter.notifyPlayingItemsChanged("updatePlayState")
	}
}
