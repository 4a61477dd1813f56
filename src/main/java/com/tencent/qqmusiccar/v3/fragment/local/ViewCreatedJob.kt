/*
 * Launches a coroutine in the receiver scope that asks the view model to load local songs for the
 * fragment's tab type.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchViewCreatedJob(fragment: LocalMusicV3Fragment) {
    launch {
        fragment.localMusicViewModel
            .loadLocalSong("LocalMusicV3Fragment", fragment.tabType)
    }
}
