package com.tencent.qqmusiccar.v2.data.recentplay

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.BaseFolderTable
import com.tencent.qqmusiccar.v2.business.userdata.sp.RecentPlayPreference
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayInfoRequest
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayInfoResponseWrapper
import com.tencent.qqmusiccommon.util.ApnManager

/**
 * Helpers of the recent-play lists.
 *
 * Stored recent-play folders carry a dir type in [FolderInfo.getDirType]:
 * 1000 album, 1001 folder (song list), 1002/1003 radio, 1004/1005 MV, 1006 recent songs,
 * 1008 singer, 1009 category zone, 1010 rank, 1011 live show, 1012 long audio, 1013 podcast,
 * 1014 fan room, 1016 VIP songs, 1017 VR album, 1018 video.
 * The cloud groups them by its own type codes: 2 songs, 3 albums, 4 folders, 5 radios, 6 MVs,
 * 10 live shows, 12 long audio, 14 podcasts, 15 rooms, 16 VIP songs, 17 VR albums (1 = all).
 * Folders that come from a play source may still hold a raw folder type (20 long-audio album,
 * 30 long-audio radio, 32 album of the playing song ...) until they are stored.
 */
object RecentPlayUtil {

    private const val TAG = "RecentPlayUtil"

    const val DIR_ALBUM = 1000
    const val DIR_FOLDER = 1001
    const val DIR_RADIO = 1002
    const val DIR_RADIO_OTHER = 1003
    const val DIR_MV = 1004
    const val DIR_VIDEO_MV = 1005
    const val DIR_SONGS = 1006
    const val DIR_SINGER = 1008
    const val DIR_CATEGORY = 1009
    const val DIR_RANK = 1010
    const val DIR_LIVE = 1011
    const val DIR_LONG_AUDIO = 1012
    const val DIR_PODCAST = 1013
    const val DIR_ROOM = 1014
    const val DIR_VIP_SONG = 1016
    const val DIR_VR_ALBUM = 1017
    const val DIR_TENCENT_VIDEO = 1018

    /** Play list types of the player the recent folders are played with. */
    private const val PLAY_LIST_ALBUM = 11
    private const val PLAY_LIST_FOLDER = 22
    private const val PLAY_LIST_RADIO = 5
    private const val PLAY_LIST_RANK = 6
    private const val PLAY_LIST_SINGER = 10
    private const val PLAY_LIST_RECENT = 17

    private const val KEY_SYNC_ENABLED = "KEY_RECENT_PLAY_SYNC_ENABLED"

    // region types

    @JvmStatic
    fun isAlbumType(type: Int): Boolean = type == DIR_ALBUM || type == 32 || type == 3

    @JvmStatic
    fun isFolderType(type: Int): Boolean = type == DIR_FOLDER || type == 1 || type == 2

    @JvmStatic
    fun isRadioType(type: Int): Boolean = type == DIR_RADIO || type == DIR_RADIO_OTHER || type == 7

    /** Radio of long audio: stored with the long audio folders. */
    @JvmStatic
    fun isLongAudioRadioType(type: Int): Boolean = type == 30

    @JvmStatic
    fun isLongAudioType(type: Int): Boolean = type == DIR_LONG_AUDIO || type == 20

    @JvmStatic
    fun isPodcastType(type: Int): Boolean = type == DIR_PODCAST

    @JvmStatic
    fun isMvType(type: Int): Boolean = type == DIR_MV || type == DIR_VIDEO_MV

    @JvmStatic
    fun isRankType(type: Int): Boolean = type == DIR_RANK

    @JvmStatic
    fun isTencentVideoType(type: Int): Boolean = type == DIR_TENCENT_VIDEO

    /** Special collections come from the cloud's special list; they are folders with a sub type. */
    @JvmStatic
    fun isSpecialCollectionType(info: FolderInfo?): Boolean =
        info != null && info.dirType == DIR_FOLDER && info.subType != 0

    private fun isKnownType(type: Int): Boolean =
        isAlbumType(type) || isFolderType(type) || isRadioType(type) || isLongAudioRadioType(type) ||
            isLongAudioType(type) || isPodcastType(type) || isMvType(type) || isRankType(type) ||
            isTencentVideoType(type) || type == DIR_SONGS || type == DIR_SINGER || type == DIR_CATEGORY ||
            type == DIR_LIVE || type == DIR_ROOM || type == DIR_VIP_SONG || type == DIR_VR_ALBUM

    /** A folder can be recorded when its type is known and it has an id (or, for MVs, a vid). */
    @JvmStatic
    fun isValidFolder(folder: FolderInfo?): Boolean {
        if (folder == null || !isKnownType(folder.dirType)) {
            return false
        }
        return folder.dissId > 0 || !folder.mid.isNullOrEmpty()
    }

    /** Local folders and folders already marked deleted are not recorded. */
    @JvmStatic
    fun isFolderAvailable(folder: FolderInfo?): Boolean =
        folder != null && !folder.isLocalFolder && folder.songNum != BaseFolderTable.STATE_OPER_DEL

    /** The recent song list and the VIP song list are not removed one by one. */
    @JvmStatic
    fun isRemovable(folder: FolderInfo?): Boolean =
        folder != null && folder.dirType != DIR_SONGS && folder.dirType != DIR_VIP_SONG

    /** Radios without a cover of their own show the default radio cover. */
    @JvmStatic
    fun needDefaultCover(folder: FolderInfo?): Boolean = folder != null && isRadioType(folder.dirType)

    // endregion

    // region type mapping

    /** Dir type of the folder a play list of [playListType] is recorded as, or -1 when none. */
    @JvmStatic
    fun toDirType(playListType: Int): Int = when (playListType) {
        PLAY_LIST_ALBUM -> DIR_ALBUM
        PLAY_LIST_FOLDER -> DIR_FOLDER
        PLAY_LIST_RADIO -> DIR_RADIO
        PLAY_LIST_RANK -> DIR_RANK
        PLAY_LIST_SINGER -> DIR_SINGER
        else -> -1
    }

    /** Play list type a stored folder of [dirType] is played with; 0 when it is not playable. */
    @JvmStatic
    fun toPlayListType(dirType: Int): Int = when (dirType) {
        DIR_ALBUM, DIR_RADIO_OTHER, DIR_LONG_AUDIO, DIR_PODCAST -> PLAY_LIST_ALBUM
        DIR_FOLDER -> PLAY_LIST_FOLDER
        DIR_RADIO -> PLAY_LIST_RADIO
        DIR_RANK -> PLAY_LIST_RANK
        DIR_SINGER -> PLAY_LIST_SINGER
        DIR_SONGS -> PLAY_LIST_RECENT
        else -> 0
    }

    /** Same as [toPlayListType]; the play list type also orders the lists of the player. */
    @JvmStatic
    fun toSortPriority(dirType: Int): Int = toPlayListType(dirType)

    /** Cloud type code of a stored folder of [dirType]; 0 when the cloud does not keep it. */
    @JvmStatic
    fun toRecentTypeCode(dirType: Int): Int = when (dirType) {
        DIR_ALBUM -> 3
        DIR_FOLDER -> 4
        DIR_RADIO, DIR_RADIO_OTHER -> 5
        DIR_MV, DIR_VIDEO_MV -> 6
        DIR_SONGS -> 2
        DIR_LIVE -> 10
        DIR_LONG_AUDIO -> 12
        DIR_PODCAST -> 14
        DIR_ROOM -> 15
        DIR_VIP_SONG -> 16
        DIR_VR_ALBUM -> 17
        else -> 0
    }

    /** Dir types stored for a cloud type code (the inverse of [toRecentTypeCode]). */
    @JvmStatic
    fun toDirTypes(recentTypeCode: Int): IntArray = when (recentTypeCode) {
        3 -> intArrayOf(DIR_ALBUM)
        4 -> intArrayOf(DIR_FOLDER)
        5 -> intArrayOf(DIR_RADIO, DIR_RADIO_OTHER)
        6 -> intArrayOf(DIR_MV, DIR_VIDEO_MV)
        2 -> intArrayOf(DIR_SONGS)
        10 -> intArrayOf(DIR_LIVE)
        12 -> intArrayOf(DIR_LONG_AUDIO)
        14 -> intArrayOf(DIR_PODCAST)
        15 -> intArrayOf(DIR_ROOM)
        16 -> intArrayOf(DIR_VIP_SONG)
        17 -> intArrayOf(DIR_VR_ALBUM)
        else -> intArrayOf()
    }

    // endregion

    // region keys

    /** Key of a folder in the in-memory maps: dir type, id and (for MVs and shows) mid. */
    @JvmStatic
    fun getFolderKey(folder: FolderInfo): String = "${folder.dirType}_${folder.dissId}_${folder.mid ?: ""}"

    @JvmStatic
    fun buildRecentKey(info: FolderInfo?): String? = info?.let { getFolderKey(it) }

    // endregion

    // region cloud sync

    @JvmStatic
    fun isPlaylistSettingEnabled(): Boolean = RecentPlayPreference.getBoolean(KEY_SYNC_ENABLED, true)

    @JvmStatic
    fun setPlaylistSettingEnabled(enabled: Boolean) {
        RecentPlayPreference.putBoolean(KEY_SYNC_ENABLED, enabled)
    }

    /** The user lets the recent plays sync and is logged in. */
    @JvmStatic
    fun isCloudSyncEnabled(): Boolean = isPlaylistSettingEnabled() && UserHelper.isLoggedIn()

    /** A sync can run now. */
    @JvmStatic
    fun isCloudSyncAllowed(): Boolean = ApnManager.isNetworkAvailable()

    /** Saves the cloud update time of a cloud type, the cursor of the next incremental fetch. */
    @JvmStatic
    fun saveUpdateTime(type: Int, updateTime: Long) {
        val key = updateTimeKey(type)
        if (key == null) {
            MLog.i(TAG, "[saveUpdateTime] no key for type $type")
            return
        }
        RecentPlayPreference.putLong(key, updateTime)
    }

    private fun updateTimeKey(type: Int): String? = when (type) {
        1 -> "KEY_RECENT_ALL_UPDATE_TIME"
        3 -> "KEY_RECENT_ALBUM_UPDATE_TIME"
        4 -> "KEY_RECENT_FOLDER_UPDATE_TIME"
        5 -> "KEY_RECENT_RADIO_UPDATE_TIME"
        6 -> "KEY_RECENT_MV_UPDATE_TIME"
        10 -> "KEY_RECENT_LIVE_UPDATE_TIME"
        12 -> "KEY_RECENT_LONG_AUDIO_UPDATE_TIME"
        14 -> "KEY_RECENT_PODCAST_UPDATE_TIME"
        15 -> "KEY_RECENT_TYPE_ROOM_UPDATE_TIME"
        17 -> "KEY_RECENT_TYPE_VR_ALBUM_UPDATE_TIME"
        else -> null
    }

    /**
     * Upload entry of a local folder for cloud [type]. Folders marked deleted go up with sync state
     * -2, others with their pending operation (1 add, 2 change).
     */
    @JvmStatic
    fun buildRequest(type: Int, folder: FolderInfo): RecentPlayInfoRequest {
        val syncState = when {
            folder.songNum == BaseFolderTable.STATE_OPER_DEL -> BaseFolderTable.STATE_OPER_DEL
            folder.state == BaseFolderTable.STATE_OPER_CHANGE -> BaseFolderTable.STATE_OPER_CHANGE
            else -> BaseFolderTable.STATE_OPER_ADD
        }
        val id = when (type) {
            6, 10 -> folder.mid ?: ""
            else -> folder.dissId.toString()
        }
        return RecentPlayInfoRequest(
            id = id,
            type = type,
            syncState = syncState,
            lastTime = folder.latestPlayTime,
            listenCnt = 1,
            radioType = if (type == 5) folder.subType else 0
        )
    }

    // endregion

    // region cloud parsing

    private fun newCloudFolder(dirType: Int, dissId: Long, name: String?, pic: String?, lastTime: Long): FolderInfo {
        val folder = FolderInfo()
        folder.dirType = dirType
        folder.dissId = dissId
        folder.id = dissId
        folder.name = name ?: ""
        folder.picUrl = pic ?: ""
        // The cloud gives seconds, the local lists keep milliseconds.
        folder.latestPlayTime = if (lastTime in 1 until 100_000_000_000L) lastTime * 1000 else lastTime
        folder.ownerKey = UserHelper.getUin()
        folder.state = BaseFolderTable.STATE_OPER_NULL
        return folder
    }

    @JvmStatic
    fun parseAlbumFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayAlbumResponse>?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach {
            val folder = newCloudFolder(DIR_ALBUM, it.getId().toLong(), it.getName(), null, it.getLastPlayTime())
            folder.mid = it.getMid()
            folder.creatorNick = it.getSingerName()
            folder.count = it.getCount()
            result.add(folder)
        }
        return result
    }

    @JvmStatic
    fun parseGeneralFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayFolderResponse>?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach {
            val pic = it.getPicUrl().ifEmpty { it.getAlbumPicUrl() }
            val folder = newCloudFolder(DIR_FOLDER, it.getId(), it.getName(), pic, it.getLastPlayTime())
            folder.creatorNick = it.getCreatorNickName()
            folder.creatorUin = it.getUin()
            folder.count = it.getCount()
            result.add(folder)
        }
        return result
    }

    @JvmStatic
    fun parseRadioFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayRadioResponse>?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach {
            val folder = newCloudFolder(DIR_RADIO, it.getId().toLong(), it.getName(), it.getPicUrl(), it.getLastPlayTime())
            folder.mid = it.getPmid()
            folder.creatorNick = it.getSingerName()
            folder.count = it.getCount()
            folder.subType = it.getRadioType()
            result.add(folder)
        }
        return result
    }

    @JvmStatic
    fun parseMvFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayMvResponse>?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach {
            val mv = it.mvInfo ?: return@forEach
            val folder = newCloudFolder(DIR_MV, mv.getMvId().toLong(), mv.getName(), mv.getPicUrl(), it.getLastPlayTime())
            folder.mid = mv.getVid()
            val singers = mv.getSingerList()?.mapNotNull { singer -> singer.getName() }?.joinToString("/")
            folder.creatorNick = if (singers.isNullOrEmpty()) mv.getUploaderNickName() else singers
            folder.subType = mv.getType()
            result.add(folder)
        }
        return result
    }

    @JvmStatic
    fun parseLiveFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayLiveResponse>?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach { result.add(liveFolder(it)) }
        return result
    }

    private fun liveFolder(live: RecentPlayInfoResponseWrapper.RecentPlayLiveResponse): FolderInfo {
        val folder = newCloudFolder(DIR_LIVE, live.getAnchorUin(), live.getTitle(), live.getCover(), live.getExitTime())
        folder.mid = live.getShowID()
        folder.creatorNick = live.getAnchorName()
        folder.liveState = live.getLiveState()
        folder.extraUrl = live.getSchema()
        return folder
    }

    @JvmStatic
    fun parseLongAudioFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayLongAudioResponse>?): ArrayList<FolderInfo> =
        parseLongAudio(list, DIR_LONG_AUDIO)

    @JvmStatic
    fun parsePodcastFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayLongAudioResponse>?): ArrayList<FolderInfo> =
        parseLongAudio(list, DIR_PODCAST)

    private fun parseLongAudio(
        list: List<RecentPlayInfoResponseWrapper.RecentPlayLongAudioResponse>?,
        dirType: Int
    ): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach {
            val folder = newCloudFolder(dirType, it.getId().toLong(), it.getName(), null, it.getLastPlayTime())
            folder.mid = it.getPmid()
            val track = it.getSongInfo()
            if (track != null) {
                folder.songId = track.id
                folder.songType = track.type
                folder.songName = track.name ?: ""
            }
            result.add(folder)
        }
        return result
    }

    @JvmStatic
    fun parseRoomFolders(list: List<RecentPlayInfoResponseWrapper.RecentPlayRoomResponse>?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach { result.add(roomFolder(it)) }
        return result
    }

    private fun roomFolder(room: RecentPlayInfoResponseWrapper.RecentPlayRoomResponse): FolderInfo {
        val folder = newCloudFolder(DIR_ROOM, room.getShowId(), room.getTitle(), room.getCover(), room.getLastPlayTime())
        folder.liveState = room.getState()
        folder.extraUrl = room.getSchema()
        return folder
    }

    @JvmStatic
    fun parseVrAlbumFolders(list: List<RecentPlayInfoResponseWrapper.RecentlyVRAlbumResponse>?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        list?.forEach {
            val folder = newCloudFolder(DIR_VR_ALBUM, 0L, it.getTitle(), it.getCover(), it.getLastPlayTime())
            // VR albums are known by their jump url only.
            folder.mid = it.getJumpUrl()
            folder.extraUrl = it.getJumpUrl()
            folder.folderDesc = it.getDesc()
            result.add(folder)
        }
        return result
    }

    /** Every kind of the "all" response: the full recent list of the user. */
    @JvmStatic
    fun parseAllFolders(all: RecentPlayInfoResponseWrapper.RecentPlayAllResponse?): ArrayList<FolderInfo> {
        val result = ArrayList<FolderInfo>()
        if (all == null) {
            return result
        }
        result.addAll(parseAlbumFolders(all.getRecentPlayAllAlbumList()))
        result.addAll(parseGeneralFolders(all.getRecentPlayAllFolderList()))
        result.addAll(parseRadioFolders(all.getRecentPlayAllRadioList()))
        all.getRecentPlayAllCategoryZoomList()?.forEach {
            val folder = newCloudFolder(DIR_CATEGORY, it.getId().toLong(), it.getName(), it.getPicUrl(), it.getLastPlayTime())
            folder.extraUrl = it.getJumpUrl()
            result.add(folder)
        }
        all.getRecentPlayAllRankList()?.forEach {
            val folder = newCloudFolder(DIR_RANK, it.getId().toLong(), it.getName(), it.getLogoUrl(), it.getLastPlayTime())
            folder.extraUrl = it.getJumpUrl()
            result.add(folder)
        }
        all.getRecentPlayAllSingerList()?.forEach {
            val folder = newCloudFolder(DIR_SINGER, it.getId().toLong(), it.getName(), null, it.getLastPlayTime())
            folder.mid = it.getMid()
            result.add(folder)
        }
        all.recentLiveShowList?.forEach { record -> record.getRecord()?.let { result.add(liveFolder(it)) } }
        result.addAll(parseLongAudioFolders(all.recentLongAudioList))
        result.addAll(parsePodcastFolders(all.recentPodcastList))
        all.recentPlayRoomList?.forEach { wrapper -> wrapper.getRoomList()?.let { result.add(roomFolder(it)) } }
        all.getRecentSpecialCommList()?.forEach {
            val folder = newCloudFolder(DIR_FOLDER, 0L, it.getTitle(), it.getPic(), it.getLastTime())
            folder.subType = it.getType()
            folder.mid = it.getTitle()
            result.add(folder)
        }
        result.addAll(parseVrAlbumFolders(all.getRecentPlayVRAlbumList()))
        return result
    }

    /** The changes since the last update time; the entries have the same form as in [parseAllFolders]. */
    @JvmStatic
    fun parseAllFoldersIncrement(all: RecentPlayInfoResponseWrapper.RecentPlayAllResponse?): ArrayList<FolderInfo> =
        parseAllFolders(all)

    // endregion

    // region MV

    /** MV entry of a stored MV folder, or null when it has no vid. */
    @JvmStatic
    fun toMediaResDetail(folder: FolderInfo?): MediaResDetail? {
        val vid = folder?.mid
        if (folder == null || vid.isNullOrEmpty()) {
            return null
        }
        return MediaResDetail(
            vid = vid,
            title = folder.name,
            coverImage = folder.picUrl,
            uploaderNick = folder.creatorNick,
            // the folder keeps no singer id; the default "" is no number for hasValidSinger
            singerID = null
        )
    }

    /** Recent-play folder of a played MV. */
    @JvmStatic
    fun toFolderInfo(detail: MediaResDetail): FolderInfo {
        val folder = FolderInfo()
        folder.dirType = DIR_MV
        folder.mid = detail.vid ?: ""
        folder.name = detail.title ?: ""
        folder.picUrl = detail.coverImage ?: ""
        folder.latestPlayTime = System.currentTimeMillis()
        return folder
    }

    // endregion
}
