/*
 * Loads a user's favourite albums into the view model. When lowPhone is set or no network is
 * available, it reads them from the local database. Otherwise it fetches them from the repository
 * and maps each album into a FavAlbumData row tagged with the uin. It then publishes the list,
 * replaces the cached rows in one transaction and hands folder versions to MyAlbumManager.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import androidx.room.withTransaction
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.business.utils.FolderUtil
import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.db.album.FavAlbumData

internal suspend fun fetchFavAlbum(lowPhone: Boolean, vm: MineUserDataViewModel, uin: Long) {
    val appContext = MusicApplication.getContext()
    val db = QQMusicCarDatabase.getDatabase(appContext)
    // Offline (or forced local): show the albums cached in the database.
    if (lowPhone || !NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
        vm.favAlbumLoading.postValue(false)
        // If the DAO read fails, it falls back to an empty list instead of throwing.
        val localData = try {
            db.favAlbumDao.getAlbumsByUin(uin)
        } catch (e: Exception) {
            emptyList()
        }
        vm.favAlbumState.value = ArrayList(localData)
        return
    }
    val rsp = vm.getRepository().fetchFavorites()
    // A null response or any non-zero code yields an empty list, which still replaces the cached
    // rows below.
    val localData: List<FavAlbumData> = if (rsp?.code == 0) {
        rsp.orderAlbums.map { album ->
            FavAlbumData(
                albumId = album.albumid,
                albumMid = album.albummid,
                albumName = album.albumname,
                singerId = album.singerid,
                singerName = album.singername,
                url = album.url,
                bigPic = album.bigpic,
                songNum = album.songnum,
                publishTime = album.pubtime,
                timeTag = album.timetag,
                opType = album.optype,
                status = album.status,
                orderTime = album.ordertime,
                sort = album.sort,
                beLongUin = uin
            )
        }
    } else {
        emptyList()
    }
    vm.favAlbumLoading.postValue(false)
    vm.favAlbumState.value = ArrayList(localData)
    // Inside the transaction, the delete-all and the insert either both apply or neither does.
    db.withTransaction {
        saveFavAlbums(db, localData)
    }
    // The folders are built straight from the response rather than from localData, and a failed
    // fetch passes an empty list.
    MyAlbumManager.getInstance().onFavAlbumLoad(
        if (rsp?.code == 0) FolderUtil.orderAlbumsToFolders(rsp.orderAlbums) else emptyList()
    )
}
