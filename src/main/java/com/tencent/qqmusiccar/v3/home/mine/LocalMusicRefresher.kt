/*
 * Asks the fragment's local-music view model to load local songs, passing the string
 * MineFragmentV3.
 */
package com.tencent.qqmusiccar.v3.home.mine

internal class LocalMusicRefresher(
    private val fragment: MineFragmentV3
) {

    suspend fun refresh() {
        fragment.localMusicViewModel
            .loadLocalSong("MineFragmentV3")
    }
}
