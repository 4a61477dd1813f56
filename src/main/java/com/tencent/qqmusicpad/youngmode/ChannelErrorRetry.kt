/*
 * Retry callback for the error state that asks the home view model to reload its data.
 */
package com.tencent.qqmusicpad.youngmode

internal class ChannelErrorRetry(
	private val fragment: YoungModeHomeFragment,
) : Function0<Unit> {
	override fun invoke() {
		fragment.homeViewModel.refreshHomeData()
	}
}
