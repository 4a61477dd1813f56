/*
 * Reads an eKey out of download JSON, and deletes or inserts file-name and eKey rows.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.tencent.qqmusiccommon.room.entity.EKeyAndFilePathEntity

@Dao
interface EKeyDao {
    /**
     * json_extract pulls the eKey field from downloadInfo's JSON text. The argument is used as a
     * LIKE pattern, so % and _ in it act as wildcards.
     */
    @Query(value = "SELECT json_extract(\"downloadInfo\", '\$.eKey') FROM \"DownloadEntity\" WHERE \"fileName\" like :fileNameWithoutExt")
    fun getEKey(fileNameWithoutExt: String): String

    /**
     * Removes every row whose fileName equals the argument exactly; no LIKE matching happens here.
     */
    @Query(value = "DELETE FROM \"ekey_and_file_path_entity\" WHERE \"fileName\" = :fileNameWithoutExt")
    suspend fun deleteEKey(fileNameWithoutExt: String)

    @Insert
    suspend fun insertEKey(eKeyAndFilePath: EKeyAndFilePathEntity)
}
