/*
 * Converts a TrackInfo DTO into a SongInfo entity, replacing each missing number with zero. map
 * first builds the entity with a server type translated by mapServerType, then copies flat fields.
 * It copies each nested group (album, switch, quality, size, singers) only when that group is
 * present, so an absent group leaves SongInfo's own values untouched.
 */
package com.tencent.qqmusic.data.userinfo.mapper

import android.util.Log
import com.tencent.qqmusic.entity.song.SongInfo
import mg.TrackInfo

/**
 * DTO -> SongInfo 映射
 */
object SongInfoMapper {

    fun map(dto: TrackInfo): SongInfo {
        val mapped = SongInfo(dto.id ?: 0L, mapServerType(dto.serverType ?: 0))

        mapped.mid = dto.mid
        mapped.reserved = dto.reserved

        mapped.setId3Title(dto.title)
        // durationSec is in seconds and SongInfo stores milliseconds, e.g. 215 becomes 215000; a
        // null duration gives 0.
        mapped.duration = (dto.durationSec ?: 0L) * 1000

        mapped.quality = dto.quality ?: 0
        // version holds the quality number as text, e.g. 3 becomes "3", and is empty when quality
        // is null.
        mapped.version = dto.quality?.toString() ?: ""

        mapped.setFlag(dto.flag ?: 0)
        mapped.url128 = dto.url128

        dto.album?.let {
            mapped.albumId = it.albumId ?: 0L
            mapped.picUrl = it.albumPic
            mapped.setId3Album(it.albumName)
            mapped.desc = it.albumDesc
        }

        mapped.kmid = dto.kmInfo?.kmid
        dto.switchInfo?.let {
            mapped.switchFlag = it.switchFlag ?: 0
            mapped.alert = it.alert ?: 0
        }

        mapped.mvId = dto.mvInfo?.mvId

        dto.qualityInfo?.let {
            mapped.rcType = it.rcType ?: 0
            mapped.payPlay = it.payPlay ?: 0
            mapped.payDownload = it.payDownload ?: 0
            mapped.payTrackMonth = it.payTrackMonth ?: 0
            mapped.payTrackPrice = it.payTrackPrice ?: 0
            mapped.payAlbumPrice = it.payAlbumPrice ?: 0
        }
        dto.sizeInfo?.let {
            mapped.trySize = it.trySize ?: 0
            mapped.tryBegin = it.tryBegin ?: 0
            mapped.tryEnd = it.tryEnd ?: 0
            mapped.size48k = it.size48k ?: 0L
            mapped.size128k = it.size128k ?: 0L
            mapped.hqSize = it.hqSize ?: 0L
            mapped.sqSize = it.sqSize ?: 0L
            mapped.setAlias(it.alias ?: "")
        }

        dto.singers?.let {
            if (it.isNotEmpty()) {
                // Only the first singer supplies id, source URL, type and uin. The artist title
                // joins every singer's name with spaces, a null name adding an empty string, so
                // "A", null, "B" gives "A  B".
                val first = it[0]
                mapped.singerId = first.singerId ?: 0L
                mapped.sourceUrl = first.sourceUrl
                mapped.singerType = first.singerType ?: 0
                mapped.singerUin = first.singerUin ?: 0L
                mapped.setId3Artist(it.joinToString(" ") { s -> s.name ?: "" })
            }
        }

        Log.i(
            "SongInfoMapper",
            "Switch ${dto.title}: ${dto.switchInfo?.switchFlag}, ${mapped.switchFlag}"
        )

        return mapped
    }

    fun mapServerType(serverType: Int): Int {
        return when (serverType) {
            // For example 0 or 1 maps to 2, 5 maps to 21, 111 to 113 pass through unchanged, and
            // any other value such as 7 maps to 4.
            0, 1 -> 2
            5 -> 21
            111, 112, 113 -> serverType
            else -> 4
        }
    }
}
