/*
 * Fetches an album's details and its track list through the CGI fetcher on the IO dispatcher, and
 * maps each response into app models. Each method sends one request and throws an Exception("NO
 * DATA") when the fetcher returns null. Missing fields fall back to defaults through the companion
 * extensions. The two methods share no state and can be called in any order.
 */
package com.tencent.qqmusicpad.data.repo.album

import cgi.CgiFetcher
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.mapper.SongInfoMapper
import albumdto.AlbumDetailResponse
import albumdto.AlbumSongListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import albummodel.AlbumInfo

class AlbumRepo(
    private val fetcher: CgiFetcher,
    private val logger: Logger,
) {

    companion object {
        /**
         * Turns a null string into an empty one, so AlbumInfo text fields are filled even when the
         * server omits them.
         */
        fun String?.orEmpty(): String {
            return if (this == null) "" else this
        }

        /**
         * Turns a null number into 0, so a missing song count reads as zero.
         */
        fun Int?.orZero(): Int {
            return if (this == null) 0 else this
        }
    }

    suspend fun loadAlbumInfo(albumId: Long): AlbumInfo {
        return withContext(Dispatchers.IO) {
            // A null result from the fetcher becomes an exception that callers must catch; the
            // response code is not checked here.
            val response = fetcher.request<AlbumDetailResponse>(
                module = "music.musichallAlbum.AlbumInfoServer",
                method = "GetAlbumDetail",
                args = *arrayOf("albumID" to albumId),
                debugTitle = "专辑信息"
            ) ?: throw Exception("NO DATA")
            // data itself may be null; every field then falls back to an empty string or 0 instead
            // of failing.
            val data = response.data
            AlbumInfo(
                albumId = albumId,
                title = data?.name.orEmpty(),
                singer = data?.singer.orEmpty(),
                cover = data?.cover.orEmpty(),
                company = data?.company.orEmpty(),
                pubTime = data?.publishDate.orEmpty(),
                intro = data?.desc.orEmpty(),
                language = data?.language.orEmpty(),
                songNum = data?.songNum.orZero()
            )
        }
    }

    suspend fun loadSongs(albumId: Long): List<SongInfo> {
        return withContext(Dispatchers.IO) {
            // Asks for songs starting at offset 0 with num 100; order 2 is passed as given.
            val response = fetcher.request<AlbumSongListResponse>(
                module = "music.musichallAlbum.AlbumSongList",
                method = "GetAlbumSongList",
                args = *arrayOf("albumID" to albumId, "order" to 2, "begin" to 0, "num" to 100),
                debugTitle = "专辑歌曲列表"
            ) ?: throw Exception("NO DATA")
            val result = mutableListOf<SongInfo>()


            // A null songs list gives an empty result, and entries whose track is null are
            // skipped, so the list can be shorter than the response.
            response.songs?.forEach {
                it.track?.let {
                    result.add(SongInfoMapper.map(it))
                }
            }
            result
        }
    }

}
