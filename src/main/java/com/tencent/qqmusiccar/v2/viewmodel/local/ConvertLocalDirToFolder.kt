/*
 * Reads every folder path and its value from the local song database, wraps each non-empty path in
 * a LocalFolder, and returns them as folder data sorted by getFolderPath().
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.text.TextUtils
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusiccar.business.local.LocalFolder
import com.tencent.qqmusiccar.v2.common.folder.QQMusicCarFolderData

suspend fun LocalMusicViewModel.convertLocalDirToFolder(): List<QQMusicCarFolderData> {
    val foldersRaw = LocalSongDBHelper.queryAllFolder()
    val folderlist = arrayListOf<LocalFolder>()
    for (folderPath in foldersRaw.keys) {
        // Empty paths produce no folder entry.
        if (TextUtils.isEmpty(folderPath)) continue
        // The value is looked up with a key taken from the same map's key set.
        val f = LocalFolder(folderPath, foldersRaw[folderPath]!!)
        // A path under qqmusiccar/song/ moves to the front only when the list already holds an
        // entry.
        if (folderPath.startsWith("qqmusiccar/song/") && folderlist.size > 0) {
            folderlist.add(0, f)
        } else {
            folderlist.add(f)
        }
    }
    return folderlist.map { QQMusicCarFolderData(it.path, it.name, it.type) }.sortedBy { it.getFolderPath() }
}
