/*
 * Converts MV data between three shapes: open API search results, the MediaResDetail model and
 * MVDetailEntity database rows. A search result becomes a MediaResDetail. That can be stored as an
 * entity under a caller-supplied id and icon type, and stored entities map back to a
 * MediaResDetail list.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.data.MediaSinger
import com.tencent.qqmusic.openapisdk.model.SearchMVInfo
import com.tencent.qqmusiccar.utils.parseLongSafe
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.db.mv.MVDetailEntity

object MVDetailMapper {

    /**
     * The singer id is written twice, as a string in singerID and as a Long in the single
     * MediaSinger. The singer name fills singerNameText, uploaderNick and the MediaSinger name,
     * and mediaType is fixed at 0.
     */
    fun toMediaResDetail(searchMVInfo: SearchMVInfo): MediaResDetail {
        return MediaResDetail(
            vid = searchMVInfo.mvVid,
            title = searchMVInfo.mvTitle,
            coverImage = searchMVInfo.picUrl,
            singerID = searchMVInfo.singerId.toString(),
            singerNameText = searchMVInfo.singer_name,
            uploaderNick = searchMVInfo.singer_name,
            mediaType = 0,
            playCount = searchMVInfo.playCount,
            singers = listOf(
                MediaSinger(
                    singerID = searchMVInfo.singerId.toLong(),
                    singerMID = searchMVInfo.singerMId,
                    singerName = searchMVInfo.singer_name,
                    ""
                )
            )
        )
    }

    fun toMVDetailEntity(
        mediaResDetail: MediaResDetail,
        sort: Int,
        iconType: Int
    ): MVDetailEntity {
        // sort becomes the row id, so two calls with the same sort give the same id. The uin falls
        // back to "0" with no user, and null fields become "" or 0. A singerID that parseLongSafe
        // yields null for also ends as 0L. Both singerName and uploaderNick are read from
        // mediaResDetail.singerName.
        return MVDetailEntity(
            id = sort,
            uin = UserHelper.getUin() ?: "0",
            mvName = mediaResDetail.title ?: "",
            mvPicurl = mediaResDetail.coverImage ?: "",
            playcount = mediaResDetail.playCount?.toLong() ?: 0L,
            singerId = mediaResDetail.singerID?.let { it.parseLongSafe() } ?: 0L,
            singerName = mediaResDetail.singerName ?: "",
            type = mediaResDetail.mediaType ?: 0,
            uploaderNick = mediaResDetail.singerName ?: "",
            vid = mediaResDetail.vid ?: "",
            iconType = iconType
        )
    }

    fun toMediaResDetailList(entities: List<MVDetailEntity>?): List<MediaResDetail> {
        // Null and empty input both give an empty list, never null.
        if (entities.isNullOrEmpty()) {
            return emptyList()
        }
        // playcount is narrowed with toInt, so counts beyond the Int range keep only their low 32
        // bits.
        return entities.map { entity ->
            MediaResDetail(
                vid = entity.vid,
                title = entity.mvName,
                coverImage = entity.mvPicurl,
                singerNameText = entity.singerName,
                publicTime = entity.publishDate.toString(),
                uploaderNick = entity.uploaderNick,
                singerID = entity.singerId.toString(),
                mediaType = entity.type,
                playCount = entity.playcount.toInt()
            )
        }
    }
}
