/*
 * Refreshes the podcast or long-radio entry of mineMusicState from the matching sync manager's
 * favourite folders and songs.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager
import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import com.tencent.qqmusiccar.v2.model.mine.updateLongRadio
import com.tencent.qqmusiccar.v2.model.mine.updatePodcast

internal fun updateFavLongRadioInfo(contentType: Int, vm: MineUserDataViewModel) {
    // A contentType of 2 selects podcasts; any other value falls back to long radio.
    val folders = if (contentType == 2) {
        PodcastSyncManager.instance.favFolders
    } else {
        LongRadioSyncManager.instance.favFolders
    }
    val songs = if (contentType == 2) {
        PodcastSyncManager.instance.favSongs
    } else {
        LongRadioSyncManager.instance.favSongs
    }
    // The first folder's picUrl becomes the description, and having no folders or a null picUrl
    // gives an empty string.
    val description = if (folders.isEmpty()) "" else (folders[0].picUrl ?: "")
    // For example, 3 folders and 5 songs give a count of 8.
    val countValue = folders.size + songs.size
    val stateFlow = vm.mineMusicState
    if (contentType == 2) {
        stateFlow.value = stateFlow.value.updatePodcast(MineMusicItem(description, countValue))
    } else {
        stateFlow.value = stateFlow.value.updateLongRadio(MineMusicItem(description, countValue))
    }
}
