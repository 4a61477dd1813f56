/*
 * Turns the batch video-info reply into MvInfo objects, and converts MvInfo into the detail, media
 * and database models. parse is the entry point and guards parseUnSafe. parseUnSafe finds the
 * get_video_info_batch item and reads its JSON as a map from vid to reply entry. It then fills one
 * MvInfo per entry and strips definitions whose file type the config marks unusable. Singers are
 * stored as "&"-joined strings that the converters split again, so ids, mids and names must line
 * up by position.
 */
package com.tencent.qqmusiccar.mv

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mv.VideoInfoItemResp
import com.tencent.qqmusiccar.v2.db.mv.MVDetailEntity
import com.tencent.qqmusiccar.v2.model.mine.MVDetail
import com.tencent.qqmusiccar.v2.model.mine.Singer
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import java.text.SimpleDateFormat
import java.util.Date

object MvInfoMapper {

    private const val TAG = "GetVideoInfoBatch"

    /**
     * This can throw on malformed JSON or data, so only parse calls it. If the JSON is not a map,
     * the cast yields null and the result is empty.
     */
    private fun parseUnSafe(resp: ModuleResp): List<MvInfo> {
        val item = resp.getItem("music.video.VideoData", "get_video_info_batch")
        if (!ModuleRequestHelper.isSuccess(item) || item == null || item.jsonData == null) {
            MLog.e(TAG, "[parse] resp not success")
            return emptyList()
        }
        MLog.i(TAG, "[parse] resp.data:${item.jsonData}")

        // TypeToken keeps the generic Map type that Gson needs to build VideoInfoItemResp values
        // instead of raw maps.
        val mapType = object : TypeToken<Map<String, VideoInfoItemResp>>() {}.type
        val itemMap = GsonUtils.fromJsonStringWithType<Map<String, VideoInfoItemResp>>(item.jsonData.toString(), mapType) as? Map<String, VideoInfoItemResp>

        val videoInfoList = mutableListOf<MvInfo>()
        val unusableFileIds = UniteConfig.getUnusableMvFileTypes()
        // Shared scratch list of keys to remove. It is filled while a map is iterated and applied
        // afterwards, because removing entries inside forEach would break the iteration. It is
        // then cleared so that the next map or entry starts empty.
        val tempList: MutableList<String> = mutableListOf()

        itemMap?.forEach { (vid, resp) ->
            val info = MvInfo(vid).apply {
                setCode(resp.code)
                setVideoSwitch(resp.videoSwitch)
                setFileId(resp.fileid)
                // The answer lists sizes per definition: the largest MP4 is kept as the file size,
                // the largest HLS stream as the VIP one.
                resp.filesize?.run {
                    // An empty size list gives 0.
                    setFileSize(mp4.maxOrNull() ?: 0L)
                    setVipFileSize(hls.maxOrNull() ?: 0L)
                }
                setDefinitionGrade(resp.definitionGrade)
                setCoverPic(resp.coverPic)
                setDesc(resp.desc)
                setDuration(resp.duration)
                setFav(resp.isfav == 1)
                setName(resp.name ?: "")
                setPlayCnt(resp.playcnt)
                // pubdate is in seconds, and multiplying by 1000 gives milliseconds: 1600000000
                // becomes 1600000000000. The result is formatted in the device's default time
                // zone.
                setPubDate(SimpleDateFormat("yyyy-MM-dd").format(Date(resp.pubdate.toLong() * 1000)))
                resp.singers?.run {
                    // Singers with ids 1 and 2 give "1&2"; mids and names are joined in the same
                    // order, which toMVDetail relies on.
                    setVSingerId(joinToString("&") { it.id.toString() })
                    setVSingerMid(joinToString("&") { it.mid })
                    setVSingerName(joinToString("&") { it.name })
                }
                setStar(resp.isStar == 1)
                setStarCnt(resp.starCnt)
                setUploaderNick(resp.uploader_nick)
                setType(resp.type)
                setSidString(resp.sid.toString())
                setSid(resp.sid)
                resp.videoPay?.run {
                    setPayIconType(iconType)
                    setPayFlag(isPay)
                }
                setNewSwitch(resp.newSwitch)
                setRelatedSongs(resp.relatedSongs ?: emptyList())
                setGmid(resp.gmid)

                // 去除不可用的普通mv
                mDefinitionDetail?.forEach {
                    // 文件类型可能为空
                    val fileId = it.key
                    val fileType = it.value.getFileType() ?: ""

                    // A definition whose file type appears in the unusable list is queued for
                    // removal by its key.
                    if (unusableFileIds.contains(fileType)) {
                        tempList.add(fileId)
                    }
                }
                tempList.forEach { mDefinitionDetail?.remove(it) }
                tempList.clear()

                //去除不可用的vip mv
                mVipDefinitionDetail?.forEach {
                    val fileId = it.key
                    val fileType = it.value.getFileType() ?: ""
                    if (unusableFileIds.contains(fileType)) {
                        tempList.add(fileId)
                    }
                }
                tempList.forEach { mVipDefinitionDetail?.remove(it) }
                tempList.clear()
            }
            videoInfoList.add(info)
        }
        return videoInfoList
    }

    /**
     * Any exception is logged and turned into an empty list, so callers cannot tell a failure from
     * an empty reply.
     */
    fun parse(resp: ModuleResp): List<MvInfo> {
        return try {
            parseUnSafe(resp)
        } catch (e: Exception) {
            MLog.e(TAG, "[parse] resp exception.", e)
            emptyList()
        }
    }

    /**
     * Convert [MvInfo] to [MVDetail]
     * @param[mvInfo] the MV Info.
     * @return the MV Detail.
     */
    fun toMVDetail(mvInfo: MvInfo): MVDetail {
        // Ids that are not numbers become 0.
        val singerIdList: List<Long> = mvInfo.vSingerId.split("&").map { it.toLongOrNull() ?: 0 }
        val singerMidList: List<String> = mvInfo.vSingerMid.split("&")
        val singerNameList: List<String> = mvInfo.vSingerName.split("&")
        // zip stops at the shortest list: ids "1&2" with the single mid "a" yield one Singer,
        // built from id 1, mid "a" and the first name.
        val singerList = singerIdList
            .zip(singerMidList)
            .zip(singerNameList)
            .map { Singer(it.first.first.toInt(), it.first.second, it.second) }

        return MVDetail(
            vid = mvInfo.vid,
            mvName = mvInfo.vName,
            playcount = mvInfo.vPlayCnt,
            singer = singerList,
            singerId = mvInfo.vSingerId.split("&").firstOrNull()?.toLongOrNull() ?: 0,
            singerMid = mvInfo.vSingerMid.split("&").firstOrNull() ?: "",
            singerName = mvInfo.vSingerName,
            singerImageUrl = mvInfo.vSingerImageUrl,
            time = mvInfo.vDuration.toInt(),
            publishDateStr = mvInfo.vPubDate,
            hasHd = mvInfo.vHasHd,
            starCnt = mvInfo.vStarCnt,
        )
    }

    /**
     * Convert [MvInfo] to the [MediaResDetail] that the recent-play list and the user's favourite
     * MV list keep.
     * @param[mvInfo] the MV Info.
     * @return the media detail.
     */
    fun toMediaResDetail(mvInfo: MvInfo): MediaResDetail {
        return MediaResDetail(
            vid = mvInfo.vid,
            title = mvInfo.vName,
            coverImage = mvInfo.coverUrl,
            singerID = mvInfo.vSingerId.split("&").firstOrNull() ?: "",
            singerNameText = mvInfo.vSingerName,
            publicTime = mvInfo.vPubDate,
            mediaType = mvInfo.videoType,
            playCount = mvInfo.vPlayCnt.toInt(),
        )
    }

    /**
     * Convert [MvInfo] to [MVDetailEntity]
     * @param[mvInfo] the MV Info.
     * @param[rankType] the rank type.
     * @return the MV Detail entity.
     */
    fun toMVDetailEntity(
        mvInfo: MvInfo,
        rankType: Int,
    ): MVDetailEntity {
        return MVDetailEntity(
            dbTag = rankType,
            uin = UserHelper.getUin() ?: "0",
            vid = mvInfo.vid,
            mvName = mvInfo.vName,
            playcount = mvInfo.vPlayCnt,
            singerMid = mvInfo.vSingerMid,
            singerName = mvInfo.vSingerName,
            // The stored entity has no column for the singer picture, the HD flag or the text
            // date; it keeps the cover as its picture.
            mvPicurl = mvInfo.coverUrl ?: "",
            time = mvInfo.vDuration.toInt(),
            status = 0,
        )
    }
}
