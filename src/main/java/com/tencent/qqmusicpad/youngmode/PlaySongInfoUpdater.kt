/*
 * Ignores the flag and refreshes the adapter's track items on each call.
 */
package com.tencent.qqmusicpad.youngmode

internal class PlaySongInfoUpdater(
	private val fragment: YoungModeHomeFragment,
) {
	suspend operator fun invoke(value: Boolean) {
		fragment.adapter.notifyTrackItemsChanged("updatePlaySongInfo")
	}
}
