/*
 * Records a newly ordered album for the current user. It builds a FavAlbumData from the
 * OrderAlbumInfo and tags it with the signed-in uin. The album is then put at the front of the
 * view model's favourite-album state and written to the Room database inside a transaction. The
 * in-memory state changes before the write, so the album still shows if the database call throws;
 * that error is only logged.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import androidx.room.withTransaction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.db.album.FavAlbumData
import com.tencent.qqmusiccar.v2.model.mine.OrderAlbumInfo
import kotlinx.coroutines.flow.update

private suspend fun order_albumAndSave(info: OrderAlbumInfo, viewModel: MineUserDataViewModel) {
    val favAlbumData = FavAlbumData(
        albumId = info.albumid,
        albumMid = info.albummid,
        albumName = info.albumname,
        singerId = info.singerid,
        singerName = info.singername,
        url = info.url,
        bigPic = info.bigpic,
        songNum = info.songnum,
        publishTime = info.pubtime,
        timeTag = info.timetag,
        opType = info.optype,
        status = info.status,
        orderTime = info.ordertime,
        sort = info.sort,
        beLongUin = UserHelper.uinLong
    )
    MLog.i("MineUserDataViewModel", "orderAlbum albumName = ${favAlbumData.albumName}, albumId = ${favAlbumData.albumId}")
    // The new album goes at index 0 and the old list follows unchanged. An album already in the
    // list is not removed, so it can appear twice.
    viewModel.favAlbumState.update { current ->
        val update = ArrayList<FavAlbumData>().apply {
            add(favAlbumData) // 先添加新项，放在列表开头
            addAll(current) // 再添加旧项
        }
        update
    }
    try {
        val dbInstance = QQMusicCarDatabase.getDatabase(MusicApplication.getContext())
        dbInstance.withTransaction {
            val favAlbumDao = dbInstance.favAlbumDao
            favAlbumDao.insertAll(listOf(favAlbumData))
        }
    } catch (e: Exception) {
        MLog.e("MineUserDataViewModel", "[orderAlbum] exception.", e)
    }
}
