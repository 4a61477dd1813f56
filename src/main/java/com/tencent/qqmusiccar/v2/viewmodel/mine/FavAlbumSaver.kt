/*
 * Replaces every cached favourite album with the given list; the fetcher wraps this in a
 * transaction.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.db.album.FavAlbumData

internal suspend fun saveFavAlbums(db: QQMusicCarDatabase, localAlbums: List<FavAlbumData>) {
    db.favAlbumDao.deleteAll()
    db.favAlbumDao.insertAll(localAlbums)
}
