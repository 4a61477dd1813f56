/*
 * Builds the request body for the vehicle IoT endpoint that exchanges song identifiers for
 * playback URLs, serialised through Gson field annotations. IotReqGson's init turns every fetch
 * entry into one ReqInfo. Session, channel and fixed values are read once, at construction.
 * ReqParam holds the JSON key names.
 */
package com.tencent.qqmusiccar.v2.network.jce.iotvkey

import com.google.gson.annotations.SerializedName
import com.tencent.config.ChannelConfig
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusicplayerprocess.url.IotSongUrlManager

/**
 * 云控设备的vkey换取url接口
 */
class IotVkeyReq {
    /**
     * extra becomes iotctl and the enc flag becomes 1 or 0. All other top-level values are fixed
     * or read from global state here.
     */
    class IotReqGson(
        fetchInfoList: List<IotSongUrlManager.FetchInfo>,
        uin: String?,
        extra: Int = 0,
        enc: Boolean = false
    ) {

        @SerializedName(ReqParam.IOT_CTL)
        var iotCtl = extra
            /**
             * Only this class can set iotCtl, so every request built here serialises "iotctl" as
             * the extra value it was given.
             */
            private set

        @SerializedName("requesttype")
        var requestType = 0

        @SerializedName("uin")
        val uin = uin

        @SerializedName("guid")
        val guid = SessionHelper.getCurrentSession()?.openUdid2

        @SerializedName("platform")
        val platform = "iot_vehicle"

        @SerializedName("fromatag")
        val fromTag = ChannelConfig.getChannelId().toIntOrNull() ?: 0

        @SerializedName("info")
        val info: MutableList<ReqInfo> = mutableListOf()

        @SerializedName("bid")
        val bid = "10022"

        @SerializedName("addrtype")
        val addrType = 3

        @SerializedName("enc")
        val enc = if (enc) 1 else 0

        init {
            // 空的 mid / path 以 null 传递
            fetchInfoList.forEach {
                // A null song mid is sent as an empty string, while the media ids below become
                // null.
                val songMid = it.songInfo.songMid ?: ""
                // mid fills mediaMid and path fills tryMediaMid. An empty value becomes null,
                // which Gson omits by default.
                info.add(ReqInfo(songMid, it.mid.takeIf { mid -> mid.isNotEmpty() },
                    it.path.takeIf { path -> path.isNotEmpty() }, it.fileName))
            }
        }
    }

    data class ReqInfo(
            @SerializedName(ReqParam.SONG_MID) val songMid: String,
            @SerializedName(ReqParam.MEDIAMID) val mediaMid: String? = null,
            @SerializedName(ReqParam.TRY_MEDIAMID) val tryMediaMid: String? = null,
            @SerializedName(ReqParam.FILE_NAME) val filename: String = ""
    )

    /**
     * Annotations take SONG_MID, MEDIAMID, TRY_MEDIAMID, FILE_NAME and IOT_CTL from here, and the
     * other fields use literal keys.
     */
    object ReqParam {
        // 下列的参数为通用的参数，和具体的歌曲无关
        const val IOT_CTL = "iotctl"

        // 请求的类型
        const val REQUEST_TYPE = "requesttype"

        // uin用户id
        const val UIN = "uin"

        // openUdid，同 guid
        const val GUID = "guid"

        const val PLATFORM = "platform"

        const val FROM_TAG = "fromatag"

        // 具体的内容，一次请求可以请求多条数据
        const val REQ_INFO = "info"
        //固定10022
        const val BID = "bid"
        //地址类型
        const val ADDR_TYPE = "addrtype"

        const val EXPIRE = "expire"

        const val SOURCE_FORMAT = "sourceformat"

        // 下面的参数为具体歌曲相关的
        // songmid
        const val SONG_MID = "songmid"

        // mediamid
        const val MEDIAMID = "mediamid"

        const val TRY_MEDIAMID = "try30sMediamid"

        // filename
        const val FILE_NAME = "filename"

        const val IS_ENC = "enc"

    }
}
