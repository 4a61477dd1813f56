/*
 * Retry callback for the empty state that asks the home view model to reload its data.
 */
package com.tencent.qqmusicpad.youngmode

internal class ChannelEmptyRetry(
	private val fragment: YoungModeHomeFragment,
) : Function0<Unit> {
	override fun invoke() {
		fragment.homeViewModel.refreshHomeData()
	}
}
