package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One quality (bit-rate level) of a song as the server lists it: whether it may be played,
 * downloaded and cached, its file size and, once requested, its play url.
 */
data class SongQuality(
    /** 音质类型 */
    @SerializedName("quality")
    var quality: Int = 0,

    /** 播放权限（付费模式位掩码，见 PayAccessInfo） */
    @SerializedName(value = "play_access", alternate = ["playAccess"])
    var playAccess: Int = 0,

    /** 下载权限（付费模式位掩码） */
    @SerializedName(value = "download_access", alternate = ["downloadAccess"])
    var downloadAccess: Int = 0,

    /** 文件大小（字节） */
    @SerializedName("size")
    var size: Int = 0,

    /** 缓存权限（付费模式位掩码） */
    @SerializedName(value = "cache_access", alternate = ["cacheAccess"])
    var cacheAccess: Int = 0,

    /** 播放链接 */
    @SerializedName("url")
    @get:JvmName("urlValue") @set:JvmName("urlValue")
    var url: String? = null,

    /** 媒体文件mid */
    @SerializedName(value = "media_mid", alternate = ["mediaMid"])
    var mediaMid: String? = null,

    /** 码率（kbps），0 表示服务端未给出 */
    @SerializedName(value = "bitrate", alternate = ["bitRate"])
    var bitRate: Int = 0,

    /** 加密文件的解密key */
    @SerializedName(value = "ekey", alternate = ["eKey"])
    @get:JvmName("eKeyValue") @set:JvmName("eKeyValue")
    var eKey: String? = null,
) : Serializable {
    fun getUrl(): String? = url

    fun getEKey(): String? = eKey

    @JvmName("sizeOf")
    fun getSize(): Int = size

    fun canPlay(): Boolean = playAccess == 1

    fun canDownload(): Boolean = downloadAccess == 1

    fun canCache(): Boolean = cacheAccess == 1
}
