/*
 * Acts as a Boolean callback: each call passes the flag to the view model's local-scan setting,
 * then removes the given folders as albums.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import com.tencent.qqmusic.common.pojo.FolderInfo

class BatchSelectionObserver(
    private val fragment: LocalMusicV3Fragment,
    private val folders: List<FolderInfo>,
) : (Boolean) -> Unit {
    override fun invoke(isSelect: Boolean) {
        applyBatchSelection(isSelect)
    }

    private fun applyBatchSelection(isSelect: Boolean) {
        fragment.localMusicViewModel
            .setLocalScanEnabled(isSelect)
        // Negative ids are dropped, so folder ids [3, -1] remove only album 3.
        fragment.localMusicViewModel
            .removeAlbums(
                folders.filter { it.id >= 0L }.map { it.id },
            )
    }
}
