/*
 * Models an album detail response with basic info, company and singer sections, and turns it into
 * a FolderInfo for the rest of the app. The type checks feed dirType, which toFolderInfo stores as
 * the folder type: a type of 10025 yields 30, 20005 yields 31 and anything else 3. The conversion
 * reads only basicInfo and singer, and when either is null its FolderInfo fields keep their
 * defaults.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.util.TimeUtils
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

import java.text.SimpleDateFormat
import java.util.Locale

class AlbumInfoResponse : QQMusicCarBaseRepo() {
    @SerializedName("basicInfo")
    var basicInfo: BasicInfo? = null
        private set

    @SerializedName("company")
    var company: AlbumCompany? = null
        private set

    @SerializedName("singer")
    var singer: Singer? = null
        private set

    /**
     * An album is valid only when basicInfo exists and its albumID is positive; a null section or
     * an ID of 0 gives false.
     */
    fun isValid(): Boolean {
        return basicInfo?.albumID?.let { it > 0 } ?: false
    }

    fun isRadio(): Boolean {
        return basicInfo?.type == 10025
    }

    fun isPodcast(): Boolean {
        return basicInfo?.type == 20005
    }

    fun dirType(): Int {
        // 电台：30，播客：31
        return if (isRadio()) {
            30
        } else if (isPodcast()) {
            31
        } else {
            3
        }
    }

    fun toFolderInfo(): FolderInfo {
        return FolderInfo().apply {
            basicInfo?.let {
                folderTag = it.albumMid
                dissId = it.albumID
                folderType = dirType()
                dissName = it.albumName
                createTs =
                    TimeUtils.parseDate(
                        it.publishDate,
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.CHINA
                        )
                    )
                // Prefers pmid for the cover URL and falls back to albumMid when pmid is empty.
                setAlbum(
                    AlbumUrlBuilder.buildPhotoUrlByMid(if (it.pmid.isNotEmpty()) it.pmid else it.albumMid, 0))
            }
            singer?.let {
                if (it.singerList.isNotEmpty()) {
                    // coverUrl gets the first singer's name, and an empty singer list skips both
                    // this and setSingers.
                    coverUrl = it.singerList[0].name
                    // Each response singer is copied into the player's Singer type, with its mid
                    // passed through setSongString.
                    setSingers(ArrayList(it.singerList.map { singer ->
                        com.tencent.qqmusicplayerprocess.songinfo.definition.Singer().also { localSinger ->
                            localSinger.originalName = singer.name
                            localSinger.id = singer.id
                            localSinger.setSongString(singer.mid)
                        }
                    }))
                }
            }
        }
    }
}
