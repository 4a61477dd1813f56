/*
 * Lists the field names to ask for in a batch video info request and turns the reply into a map
 * from string key to item. It reads either a raw JSON object or the get_video_info_batch method of
 * the video.VideoDataServer module in a module response. Both parse overloads hand Gson the same
 * map type token.
 */
package com.tencent.qqmusic.video.network.cgi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusiccar.v2.data.mv.GetVideoInfoBatchItemGson
import com.tencent.qqmusiccommon.network.response.ModuleResp
import logging.Logger

object GetVideoInfoBatch {
    const val TAG = "GetVideoInfoBatch"

    /**
     * FORMAT and the UPLOADER_ names are declared here, but normalRequired leaves them out, so
     * getRequird does not ask for them.
     */
    object REQUIRED{
        /*base*/
        const val VID = "vid"//视频vid
        const val TYPE = "type"//视频类型
        const val SID = "sid"//视频ID
        const val COVER_PIC = "cover_pic"//视频封面图片URL
        const val DURATION = "duration"//视频时长
        const val FORMAT = "format"

        /*info*/
        const val FILE_ID = "fileid"//视频文件ID
        const val FILE_SIZE = "filesize"//视频文件大小
        const val IS_FAV = "isfav"//是否收藏过该视频
        const val MSG = "msg"//信息描述
        const val VIDEO_SWITCH = "video_switch"
        const val NAME = "name"//视频名称
        const val DESC = "desc"//视频描述
        const val PLAY_CNT = "playcnt"//播放计数
        const val PUB_DATE = "pubdate"//发布日期信息
        const val SINGERS = "singers"//参与者列表
        const val PAY = "pay"//是否需要付费
        const val PAY_INFO = "pay_info"//付费标示
        const val TRACE = "trace"
        const val GLOBAL_ID = "gmid"//globalID
        const val EXTERN_ID = "extern_id"//外网vid
        const val DEFINITION_GRADE = "definition_grade"//清晰度
        const val QUALITY_LEVEL = "quality_level"
        const val UPLOADER_UIN = "uploader_uin"
        const val UPLOADER_HEAD_URL = "uploader_headurl"
        const val UPLOADER_NICK = "uploader_nick"
        const val UPLOADER_HAS_FOLLOW = "uploader_hasfollow"
        const val UPLOADER_FOLLOWER_NUM = "uploader_follower_num"
        const val UPLOADER_ENC_UIN = "uploader_encuin"

        /* Normal Required */
        val normalRequired = arrayListOf(
            VID, TYPE, SID, COVER_PIC, DURATION, FILE_ID, FILE_SIZE, IS_FAV, MSG, VIDEO_SWITCH, NAME, DESC,
            PLAY_CNT, PUB_DATE, SINGERS, PAY, PAY_INFO, TRACE, GLOBAL_ID, EXTERN_ID, DEFINITION_GRADE, QUALITY_LEVEL
        )
    }

    /**
     * Returns the shared normalRequired list itself, so a caller that changes it changes what
     * every later caller gets.
     */
    fun getRequird():ArrayList<String>{
        return REQUIRED.normalRequired
    }

    /**
     * Gson maps every top-level member of resp to an item, so resp must already be the module's
     * data object, not a whole module response.
     */
    fun parse(resp:JsonObject): HashMap<String, GetVideoInfoBatchItemGson>? {
        return Gson().fromJson(
            resp,
            object : TypeToken<HashMap<String, GetVideoInfoBatchItemGson?>?>() {}.type
        )
    }

    fun parse(resp: ModuleResp):HashMap<String, GetVideoInfoBatchItemGson>?{
        val moduleItem = resp.get("video.VideoDataServer", "get_video_info_batch")
        // Only a module item with code 0 and non-null data is parsed. A missing module, a non-zero
        // code and absent data all give null, so a caller cannot tell them apart.
        return if(moduleItem?.code == 0 && moduleItem?.data != null){
            Logger.i(TAG, "[parse] resp.data:${moduleItem.data}")
            Gson().fromJson(
                moduleItem.data,
                object : TypeToken<HashMap<String, GetVideoInfoBatchItemGson?>?>() {}.type
            )
        }else{
            Logger.d(TAG, "[parse] resp not success")
            null
        }
    }
}
