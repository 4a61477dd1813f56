/*
 * Converts one music-hall section into a card model for the home layout.
 * convertToMusicHallCardData picks the block type, items per row and row spacing from the view
 * type and isWide. It then passes the section content to
 * convertToMusicHallContentCardDataAndOther. That function checks the content's runtime type (a
 * singer pair, a ranking, classified song lists, or new songs and albums), maps at most four items
 * into MusicHallCardContentData, and returns the init flag and a fixed title alongside the list.
 * Any other content type yields an empty list, an empty title and init true.
 */
@file:JvmName("MusicHallCardDataKt")

package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallData
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallViewType
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import kotlin.math.min

fun convertToMusicHallCardData(musicHallData: MusicHallData, isWide: Boolean = false): MusicHallCardData {
    val viewType = musicHallData.musicHallViewType
    // Only the new-song-or-album view gets the one-plus-two grid; every other view gets a plain
    // grid.
    val blockType = if (viewType == MusicHallViewType.NEW_SONG_OR_ALBUM) MusicHallHomeBlockType.GRID_1ADD2 else MusicHallHomeBlockType.GRID
    val count = if (isWide) 4 else 2
    // A wide layout uses no row spacing. Example: a wide NEW_SONG_OR_ALBUM card gets GRID_1ADD2,
    // count 4 and rowSpacing 0, while a narrow one gets count 2 and its dedicated gap in pixels.
    val rowSpacing = if (isWide) 0 else if (musicHallData.musicHallViewType == MusicHallViewType.NEW_SONG_OR_ALBUM) {
        DensityUtils.getDimenPixelSize(R.dimen.musichall_fragment_card_new_song_to_album_gap)}
    else DensityUtils.getDimenPixelSize(R.dimen.dp_4_5)


    // The pair is destructured as (the init flag and title, the content list).
    val (musicHallOtherData, musicHallCardContentData) = convertToMusicHallContentCardDataAndOther(musicHallData.content)
    return MusicHallCardData(
        musicHallViewType = viewType,
        blockType = blockType,
        init = musicHallOtherData.getInit(),
        title = musicHallOtherData.getTitle(),
        count = count,
        rowSpacing = rowSpacing,
        cardContentData = musicHallCardContentData,
    )
}

fun convertToMusicHallContentCardDataAndOther(data: Any): Pair<MusicHallOtherData, ArrayList<MusicHallCardContentData>> {
    var init = true
    val dataTitle = when (data) {
        is Pair<*,*> -> {
            // A Pair is read as (init flag, singer list). A non-Boolean first value leaves init
            // true, and a second value that is not a singer list yields an empty list.
            val init2 = data.first
            val musicHallSingerListGson = data.second
            if (init2 is Boolean) init = init2
            if (musicHallSingerListGson is MusicHallSingerListGson) {
                if(musicHallSingerListGson.hotSingerList.isNotEmpty()) {
                    // Caps the singer cards at four: seven singers give four cards, three singers
                    // give three.
                    val count = min(4, musicHallSingerListGson.hotSingerList.size)
                    // tjReport is added to the ext object itself, or to a new object when ext is
                    // not a JsonObject. Its JSON text becomes the report info of every singer
                    // card.
                    val ext = musicHallSingerListGson.ext as? JsonObject ?: JsonObject()
                    ext.addProperty("tjreport", musicHallSingerListGson.tjReport)
                    val list = musicHallSingerListGson.hotSingerList.take(count).map {
                        // singerMid fills both the cover field and the second id.
                        MusicHallCardContentData(MusicHallHomeHolderType.LANDSPACE_SINGER, it.singerName, coverUrlField = it.singerMid, idField = it.singerId.toString(), id2Field = it.singerMid, reportInfoField = ext.toString())
                    }
                    list
                } else listOf<MusicHallCardContentData>()
            } else listOf<MusicHallCardContentData>()
        }
        is MusicHallRankingData -> {
            init = data.isInit()
            val count = 4
            // Only the first ranking group is used, and only its first four items; a missing group
            // gives an empty list.
            val list = data.getData().firstOrNull()?.items?.take(count) ?: emptyList()
            if(list.isNotEmpty()) {
                list.map {
                    MusicHallCardContentData(MusicHallHomeHolderType.LANDSPACE_RANKING, it.getName(), coverUrlField = it.getBannerPicUrl(), idField = it.getId().toString(), playCntField = it.getListenNum(), reportInfoField = it.getReportInfo().toString())
                }
            } else listOf<MusicHallCardContentData>()
        }
        is MusicHallClassifySongListData -> {
            init = data.isInit
            val list = data.data
            if(list.isNotEmpty()) {
                list.take(4).map {
                    // A null tjreport becomes an empty string.
                    MusicHallCardContentData(MusicHallHomeHolderType.LANDSPACE_CLASSIFY_SONG, it.dissname, coverUrlField = it.imgurl, idField = it.dissid, playCntField = it.listennum, reportInfoField = it.tjreport  ?: "" ,extField = it.ext, playListTypeField = it.playListType)
                }
            } else listOf<MusicHallCardContentData>()
        }

        is MusicHallNewSongOrAlbumData -> {
            init = data.isInit()
            val musicHallNewSongInfos = data.getMusicHallNewSongData().musicHallNewSongInfo
            val musicHallNewAlbumInfos = data.getMusicHallNewAlbumData().musicHallNewAlbumInfos
            // At most one song card is added, and only when new-song info exists. Its report info
            // is the tjreport of the first language entry whose type matches the new-song type, or
            // empty if there is none.
            val songList = buildList {
                if (musicHallNewSongInfos.isNotEmpty()) {
                    val newSongs = ArrayList<SongInfo>()
                    val tjreport = data.getMusicHallNewSongData().lanlist.find{
                        it.type == data.getMusicHallNewSongData().type
                    }?.tjreport?.toString() ?: ""
                    add(MusicHallCardContentData(
                        MusicHallHomeHolderType.LANDSPACE_NEW_SONG,
                        "",
                        coverUrlField = "",
                        idField = newSongs.firstOrNull()?.songId?.toString() ?: "",
                        playListTypeField = data.getMusicHallNewSongData().type,
                        reportInfoField = tjreport,
                        songInfoListField = newSongs
                    ))
                }
            }
            val albumList = if (musicHallNewAlbumInfos.isNotEmpty()) {
                // Takes at most two albums: one album gives one card, three give two.
                musicHallNewAlbumInfos.take(if (musicHallNewAlbumInfos.size > 1) 2 else 1)
                    .map { item ->
                    MusicHallCardContentData(
                        MusicHallHomeHolderType.LANDSPACE_NEW_ALBUM,
                        item.name,
                        coverUrlField = AlbumUrlBuilder.buildPhotoUrlByMid(item.albumPhoto.picMid, 2),
                        idField = item.id.toString()
                    )
                }
            } else {
                listOf<MusicHallCardContentData>()
            }
            (songList + albumList)
        }
        else -> listOf<MusicHallCardContentData>()
    }

    // The title is chosen by the same type checks as the content, so a known type gets its title
    // even when its list is empty.
    val title = when(data){
        is Pair<*,*> -> "歌手"
        is MusicHallRankingData -> "排行榜"
        is MusicHallClassifySongListData -> "分类歌单"
        is MusicHallNewSongOrAlbumData -> "新歌新碟"
        else -> ""
    }

    // The list is copied into an ArrayList because the card model's field has that type.
    return Pair(MusicHallOtherData(init = init, title), ArrayList(dataTitle))
}
