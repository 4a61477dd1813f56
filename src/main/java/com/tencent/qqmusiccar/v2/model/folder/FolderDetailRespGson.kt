/*
 * Holds the Gson-parsed response for a folder's detail and converts it, on demand, into
 * FolderDetail, FolderInfo and FolderDesInfo objects. Gson fills code, subcode, msg,
 * total_song_num and dirinfo. The song list is transient, so it must be set through MSongList
 * after parsing. toFolderDetail and toFolderInfo each build their object on the first call and
 * return that same object afterwards. Any song list or field change made after a first call is
 * therefore not seen. toFolderInfo draws on createFolderInfo, dirTypeFromMainModule, user state
 * and FolderDataParser.
 */
package com.tencent.qqmusiccar.v2.model.folder

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.common.pojo.FolderDesCreatorInfo
import com.tencent.qqmusic.common.pojo.FolderDesInfo
import com.tencent.qqmusic.common.pojo.FolderDesTags
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccommon.util.Util4Common

/**
 * desc: 歌单详情 response
 *
 */
class FolderDetailRespGson(
    code: Int = -1,
    subCode: Int = 0,
    msg: String? = null,
    songSize: Int = 0,
    basicInfo: FolderBasicInfoGson? = null,
    folderInfo: Folder? = null
) : QQMusicCarBaseRepo() {

    companion object {
        const val TAG = "FolderDetailRespGson"
    }

    /**
     * 结果code，0 为成功
     */
    @SerializedName(value = "code")
    var code: Int = code

    @SerializedName(value = "subcode")
    var subCode: Int = subCode

    @SerializedName(value = "msg")
    var msg: String? = msg

    /**
     * The total song count, which toFolderInfo later copies into songType.
     */
    @SerializedName(value = "total_song_num")
    var songSize: Int = songSize


    // 基础信息字段
    @SerializedName("dirinfo")
    var basicInfo: FolderBasicInfoGson? = basicInfo


    /**
     * 歌单完整信息
     */
    var folderInfo: Folder? = folderInfo

    /**
     * 详情转换
     */
    @Transient
    internal var mSongList: List<SongInfo>? = null

    /**
     * A public accessor for the transient list; Gson skips mSongList, so callers fill it here
     * before converting.
     */
    var MSongList: List<SongInfo>?
        get() = mSongList
        set(value) {
            mSongList = value
        }

    /**
     * 歌曲列表，为空时返回空列表
     */
    val songInfoList: List<SongInfo>
        get() = mSongList ?: listOf()

    /**
     * Holds the result of the first toFolderDetail call, which later calls return unchanged.
     */
    @Transient
    private var mFolderDetail: FolderDetail? = null

    fun toFolderDetail(): FolderDetail {
        if (mFolderDetail == null) {
            // Every basicInfo field that is missing becomes 0, 0L or an empty string, and the song
            // list is captured as it stands now.
            mFolderDetail = FolderDetail(
                code,
                subCode,
                msg,
                basicInfo?.id ?: 0L,
                basicInfo?.dirId ?: 0L,
                basicInfo?.dirType ?: 0,
                basicInfo?.dissType ?: 0,
                songSize,
                basicInfo?.listenNum ?: 0,
                basicInfo?.title ?: "",
                basicInfo?.picUrl ?: "",
                basicInfo?.picUrl2 ?: "",
                basicInfo?.bigPicUrl ?: "",
                basicInfo?.edgeMark ?: "",
                basicInfo?.layerUrl ?: "",
                basicInfo?.desc ?: "",
                basicInfo?.motifyTime ?: 0L,
                basicInfo?.originTitle ?: "",
                songInfoList,
                basicInfo?.creator,
            )
        }
        return mFolderDetail!!
    }

    @Transient
    private var mFolderInfo: FolderInfo? = null

    /**
     * 通用对象
     */
    fun toFolderInfo(): FolderInfo {
        if (mFolderInfo == null) {
            mFolderInfo = FolderInfo()
            // Any nonzero code returns a FolderInfo with default values. Only -100006 also sets
            // folderType to 10, and this bare object stays cached.
            if (code != 0) {
                if (code == -100006) {
                    mFolderInfo?.folderType = 10
                }
                return mFolderInfo!!
            }
            val folderDetail: FolderDesInfo = createFolderInfo()
            // updateTime was filled from folderInfo.id parsed as a Long, so an id of "123" gives
            // 123 and a missing or non-numeric id gives 0.
            mFolderInfo!!.id = folderDetail.updateTime
            // 基础信息里的歌单类型为 0 时由本地判断
            val folderType = if (0 == basicInfo?.dirType) {
                dirTypeFromMainModule()
            } else {
                basicInfo?.dirType ?: dirTypeFromMainModule()
            }
            mFolderInfo!!.folderType = folderType
            // When logged out and updateTime is 201, only id and folderType are set before
            // returning, which skips the des-info copy and the parser.
            if (!UserHelper.isLoggedIn() &&
                folderDetail.updateTime == 201L
            ) {
                MLog.i(TAG, "[getFolderSongNew] user logout, don not sync favour songs")
                return mFolderInfo!!
            }
            mFolderInfo!!.updateFromDesInfo(folderDetail)
            FolderDataParser.updateFolderInfoNew(mFolderInfo!!, folderDetail, this)
            // The song total from the response overrides whatever songType the parser left.
            if (mFolderInfo!!.songType != songSize) {
                mFolderInfo!!.songType = songSize
            }
        }
        return mFolderInfo!!
    }

    // 判断当前歌单类型
    private fun dirTypeFromMainModule(): Int {
        // TextUtils.equals counts two nulls as equal, so a null uin and a null creator qq give 1.
        val creatorId = basicInfo?.creator?.qq
        val folderId = basicInfo?.id ?: 0L
        // Returns 1 when the current user is the creator. Otherwise it returns 2 when
        // MyFolderManager lists the folder id as a favourite, or 5 when it does not.
        return if (!TextUtils.equals(UserHelper.getUin(), creatorId)) {
            if (MyFolderManager.getInstance().isFavFolder(folderId)) {
                2
            } else {
                5
            }
        } else {
            1
        }
    }

    /**
     * 详情转换
     */
    @Transient
    private var mFolderDesInfo: FolderDesInfo? = null
    /**
     * Returns the stored mFolderDesInfo when set. Otherwise it builds a new object from
     * folderInfo, and a null folderInfo yields an empty FolderDesInfo.
     */
    fun createFolderInfo(): FolderDesInfo {
        if (mFolderDesInfo == null) {
            if (folderInfo == null) {
                return FolderDesInfo()
            }
            val folderDesInfo = FolderDesInfo()
            // 创建者信息
            val folderDesCreatorInfoDTO = FolderDesCreatorInfo()
            folderDesCreatorInfoDTO.headUrl = folderInfo?.creator?.name
            folderDesCreatorInfoDTO.setVip(folderInfo?.creator?.isVip == 1)
            folderDesCreatorInfoDTO.nickName = folderInfo?.creator?.avatarUrl
            folderDesCreatorInfoDTO.userName = folderInfo?.creator?.uin.toString()

            folderDesInfo.creator = folderDesCreatorInfoDTO
            // A null createTime formats time 0 with the "yyyy-MM-dd" pattern.
            folderDesInfo.setShareKey(Util4Common.formatDate(
                folderInfo?.createTime?.toLong()?:0L, "yyyy-MM-dd"
            ))
            folderDesInfo.desc = folderInfo?.introduction
            folderDesInfo.setPlayCount(folderInfo?.listenNum?.toInt() ?: 0)
            folderDesInfo.setRegion(Util4Common.formatDate(
                folderInfo?.updateTime?.toLong() ?: 0L, "yyyy-MM-dd"
            ))
            folderDesInfo.songCount = 0
            folderDesInfo.coverUrl = folderInfo?.picUrl
            folderDesInfo.tagline = folderInfo?.picUrl
            folderDesInfo.picUrl = folderInfo?.picUrl
            folderDesInfo.pic = folderInfo?.name
            folderDesInfo.subtitle = folderInfo?.picUrl
            folderDesInfo.title = folderInfo?.name

            // toLongOrNull turns a missing or non-numeric id into 0 rather than throwing.
            folderDesInfo.updateTime = folderInfo?.id?.toLongOrNull() ?: 0L
            folderDesInfo.listenCount = folderInfo?.type ?: 0
            return folderDesInfo
        }
        return mFolderDesInfo!!
    }

    private fun getFolderDesTags(list: List<Tag>?): ArrayList<FolderDesTags> {
        val tags = ArrayList<FolderDesTags>()
        if (list.isNullOrEmpty()) {
            return tags
        }
        list.forEach {
            tags.add(FolderDesTags(it.id, it.name, 1))
        }
        return tags
    }

    /**
     * 根据歌单状态判断
     */
    private fun isPostFolder(): Boolean {
        if (basicInfo == null) {
            return false
        }
        return basicInfo!!.status > 0 && basicInfo!!.status != 11 && basicInfo!!.status != 500
    }
}
