package com.tencent.qqmusiccar.v2.db.album

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavAlbumDao {

    @Query("DELETE FROM fav_album")
    suspend fun deleteAll()

    @Query("SELECT * FROM fav_album where  beLongUin = :uin")
    suspend fun getAlbumsByUin(uin: Long): List<FavAlbumData>

    /** Removes the user's row of one album; the album id is kept in the albumid column. */
    @Query("Delete FROM fav_album where beLongUin = :uin and albumid = :dirType")
    suspend fun deleteByUinAndDirType(uin: Long, dirType: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(favAlbums: List<FavAlbumData>)
}
