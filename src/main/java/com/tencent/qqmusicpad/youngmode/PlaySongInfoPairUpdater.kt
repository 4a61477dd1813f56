/*
 * Takes a pair of a song and a string, ignores both, and refreshes the adapter's track items.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.openapisdk.model.SongInfo

internal class PlaySongInfoPairUpdater(
	private val fragment: YoungModeHomeFragment
) {
	suspend operator fun invoke(pair: Pair<SongInfo, String>) {
		fragment.adapter.notifyTrackItemsChanged("updatePlaySongInfo")
	}
}
