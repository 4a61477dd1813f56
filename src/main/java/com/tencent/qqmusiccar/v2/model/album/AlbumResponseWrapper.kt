/*
 * Gathers the data for an album detail page (the album, its songs and a member-guide tip) and
 * converts it into a FolderInfo. parse reads only the GetMemberGuideItemConf module and keeps its
 * first tip. albumDetail, songInfoList and folderInfo are assigned from outside and are marked
 * @Transient so Gson skips them. toFolderInfo caches its result in folderInfo, so albumDetail and
 * the parsed tip must be in place before the first call; later calls return the cached object
 * unchanged.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.TimeUtils
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.model.folder.IDetailData
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper

import java.text.SimpleDateFormat
import java.util.Locale

class AlbumResponseWrapper : QQMusicCarBaseMultiRepo(), IDetailData {
    /**
     * Holds the whole tip list parsed from the member-guide module; only its first entry is
     * exposed through vipTip.
     */
    private var VipTipResp: VipTipsUseCase.VipTipDetailList? = null

    @Transient
    var folderInfo: FolderInfo? = null

    @Transient
    var albumDetail: Album? = null

    @Transient
    var songInfoList: List<SongInfo>? = null

    @Transient
    var vipTip: VipTipsUseCase.VipTipDetail? = null
        private set

    private fun albumToFolderInfo(): FolderInfo {
        return FolderInfo().apply {
            albumDetail?.let { album ->
                folderTag = album.mid
                // A non-numeric album id becomes 0 instead of throwing.
                dissId = album.id.toLongOrNull() ?: 0
                // albumType 7 maps to 30 and 29 maps to 31, the same values
                // AlbumInfoResponse.dirType gives for radio and podcast; any other type, or a null
                // one, gives 3.
                folderType =
                    if (albumDetail?.albumType == 7) {
                        30
                    } else {
                        albumDetail?.albumType?.let { albumType ->
                            if (albumType == 29) {
                                31
                            } else {
                                3
                            }
                        } ?: 3
                    }
                dissName = album.name
                createTs =
                    TimeUtils.parseDate(album.publicTime, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
                this.album = album.pic
                // As in AlbumInfoResponse, coverUrl carries the singer name string.
                coverUrl = album.singerName
                // A null singers list leaves singerList null.
                singerList = album.singers?.map { singer ->
                    com.tencent.qqmusicplayerprocess.songinfo.definition.Singer().also { localSinger ->
                        localSinger.originalName = singer.name
                        localSinger.id = singer.id.toLong()
                        localSinger.setSongString(singer.mid)
                    }
                }
            }
        }
    }

    override fun parse(resp: ModuleResp) {
        // The item is looked up by the joined module and method name; when the response has no
        // such item, memberResp is null.
        val memberResp =
            resp.items[ModuleRequestHelper.joinModuleAndMethod(
                "music.qqmusicCar.UniteConfSvr",
                "GetMemberGuideItemConf"
            )] as ModuleResp.ModuleItemResp?
        VipTipResp =
            GsonHelper.safeFromJsonElement(
                memberResp?.jsonData,
                VipTipsUseCase.VipTipDetailList::class.java
            )?.also {
                // A null or empty list sets vipTip to null, while a null parse result skips this
                // block and vipTip keeps its previous value.
                vipTip = it.list?.firstOrNull()
            }
    }

    fun toFolderInfo(): FolderInfo {
        val folderInfo = folderInfo
        // A cached or externally set folderInfo is returned as is, so the tip fields are applied
        // only when the object is first built.
        if (folderInfo != null) {
            return folderInfo
        }
        return albumToFolderInfo().apply {
            vipTip?.let {
                MLog.i("AlbumResponse", "vipTip: $it")
                // The whole tip is stored as a JSON string in urlType, alongside its cover picture
                // and icon.
                urlType = GsonHelper.safeObjectToString(it)
                coverPic = it.coverPic
                setIcon(it.icon)
            }
            // Caching the built object makes every later call return this same instance.
            this@AlbumResponseWrapper.folderInfo = this
        }
    }

    fun toSongInfoList(): List<SongInfo> {
        // Never returns null, so callers get an empty list until songs are assigned.
        return songInfoList ?: emptyList()
    }

    companion object {

        const val LONG_AUDIO_STATUS_NONE = 0
        const val LONG_AUDIO_STATUS_SERIALIZE = 1
        const val LONG_AUDIO_STATUS_FINISH = 2
    }
}
