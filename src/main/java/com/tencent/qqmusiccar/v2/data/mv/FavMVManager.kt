/*
 * Stores the signed-in user's favourite MVs in the local database, keyed by the user's uin and the
 * value 1. Saving replaces the stored list: it first deletes the matching rows, then inserts the
 * new items, passing each item's list index to the mapper. Reading maps the stored rows back to
 * MediaResDetail. All work runs on the IO dispatcher, and exceptions are logged rather than
 * rethrown.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.db.mv.MVDetailDAO
import com.tencent.qqmusiccar.v2.db.mv.MVDetailEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FavMVManager {
    /**
     * The DAO is looked up on each access rather than cached.
     */
    val detailDao: MVDetailDAO
        get() = QQMusicCarDatabase.getDatabase(MusicApplication.getContext()).mVDetailDao

    /**
     * 获取喜欢的MV
     */
    suspend fun getFavorMVDB(): List<MediaResDetail> {
        return withContext(Dispatchers.IO) {
            // The list stays empty if the query throws, so a failed read returns an empty list
            // instead of an error.
            var mvList: List<MVDetailEntity> = emptyList()
            try {
                mvList = QQMusicCarDatabase.getDatabase(MusicApplication.getContext()).mVDetailDao
                    .queryDetails(UserHelper.getUin() ?: "", 1)
            } catch (e: Exception) {
                MLog.e("FavMVManager", "")
            }
            MVDetailMapper.toMediaResDetailList(mvList)
        }
    }

    /**
     * 批量插入喜欢的MV
     */
    suspend fun insertFavorMVList(list: java.util.ArrayList<MediaResDetail>) {
        withContext(Dispatchers.IO) {
            try {
                // 先删除所有记录
                deleteAllFavorMVDB()
                // 批量插入新记录
                val entityList = list.mapIndexed { index, detail ->
                    MVDetailMapper.toMVDetailEntity(
                        detail, 1, index
                    )
                }
                detailDao.insertAll(entityList)
            } catch (e: Exception) {
                MLog.e("FavMVManager", "[insertFavorMVList] caught exception.")
            }
        }
    }

    /**
     * 批量删除所有喜欢的MV
     */
    suspend fun deleteAllFavorMVDB() {
        withContext(Dispatchers.IO) {
            try {
                detailDao.deleteDetails(UserHelper.getUin() ?: "", 1)
            } catch (e: Exception) {
                MLog.e("FavMVManager", "[deleteAllFavorMVDB] caught exception.")
            }
        }
    }
}
