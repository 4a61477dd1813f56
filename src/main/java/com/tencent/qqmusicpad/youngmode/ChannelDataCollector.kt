package com.tencent.qqmusicpad.youngmode

internal class ChannelDataCollector(
	private val fragment: YoungModeHomeFragment,
) {
	// The shared flow never completes, so this suspends until cancelled.
	suspend fun collect() {
		fragment.homeViewModel.getHomeUiState().collect(ChannelStateCollector(fragment))
	}
}
