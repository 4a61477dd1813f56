package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.config.CommonConfigEntryImpl

/**
 * 专辑模型
 */
data class Album(
    /** 专辑id（别名: albumId, id） */
    @SerializedName(value = "album_id", alternate = ["albumId", "id"])
    val id: String = "",

    /** 专辑Mid（别名: mid） */
    @SerializedName(value = "album_mid", alternate = ["mid"])
    val mid: String? = null,

    /** 专辑名（别名: title, name） */
    @SerializedName(value = "album_name", alternate = ["title", "name"])
    val name: String = "",

    /** 专辑描述 */
    @SerializedName("album_desc")
    val albumDesc: String? = null,

    /** 专辑subTitle（别名: subtitle） */
    @SerializedName(value = "subTitle", alternate = ["subtitle"])
    val subName: String? = null,

    /** 专辑封面图片url（别名: cover, pic） */
    @SerializedName(value = "album_pic", alternate = ["cover", "pic"])
    val pic: String? = null,

    /** vip专辑封面图片url */
    @SerializedName("vipPic")
    val vipPic: String? = null,

    /** 图片url-缩略图(尺寸150x150)（别名: pic150x150, cover150x150） */
    @SerializedName(value = "album_pic_150x150", alternate = ["pic150x150", "cover150x150"])
    val pic150x150: String? = null,

    /** 图片url-缩略图(尺寸300x300)（别名: pic300x300, cover300x300） */
    @SerializedName(value = "album_pic_300x300", alternate = ["pic300x300", "cover300x300"])
    val pic300x300: String? = null,

    /** 图片url-缩略图(尺寸500x500)（别名: pic500x500, cover500x500） */
    @SerializedName(value = "album_pic_500x500", alternate = ["pic500x500", "cover500x500"])
    val pic500x500: String? = null,

    /** 专辑译名 */
    @SerializedName("album_translator_name")
    val translatorName: String? = null,

    /** 公司id */
    @SerializedName("company_id")
    val companyId: Int? = null,

    /** 公司名字 */
    @SerializedName("company_name")
    val companyName: String? = null,

    /** display 标志 */
    @SerializedName("display")
    val display: Int? = null,

    /** 播放量 */
    @SerializedName("listen_num")
    val listenNum: Long? = null,

    /** 发行时间（别名: releaseTime） */
    @SerializedName(value = "public_time", alternate = ["releaseTime"])
    val publicTime: String? = null,

    /** 歌手id */
    @SerializedName("singer_id")
    val singerId: Int? = null,

    /** 歌手Mid */
    @SerializedName("singer_mid")
    val singerMid: String? = null,

    /** 歌手名字（别名: singerName, singer） */
    @SerializedName(value = "singer_name", alternate = ["singerName", "singer"])
    val singerName: String? = null,

    /** 歌曲id列表 */
    @SerializedName("song_id_list")
    val songIdList: String? = null,

    /** 专辑中歌曲数（别名: totalNum, count, trackNums, song_num） */
    @SerializedName(value = "total_num", alternate = ["totalNum", "count", "trackNums", "song_num"])
    val songNum: Int? = null,

    /** 专辑封面大图url */
    @SerializedName("album_big_url")
    val albumBigUrl: String? = null,

    /** 专辑封面中图url */
    @SerializedName("album_medium_url")
    val albumMediumUrl: String? = null,

    /** 专辑封面小图url */
    @SerializedName("album_small_url")
    val albumSmallUrl: String? = null,

    /** 用户最近听到的专辑的时间（字串） */
    @SerializedName("lastTime")
    val lastTimeForRecentRadio: String? = null,

    /** 歌手 */
    @SerializedName("singers")
    val singers: List<Singer>? = null,

    /** 专辑收藏数 */
    @SerializedName("fav_cnt")
    val favCount: Long? = null,

    /** 专辑收藏状态 */
    @SerializedName("fav_state")
    val favState: Int = 0,

    /** 听全本权限 */
    @SerializedName("lr_pay_type")
    val lrPayType: Int = 0,

    /** 长音频标签 */
    @SerializedName("long_audio_tag")
    val longAudioTag: String? = null,

    /** 专辑类型 */
    @SerializedName("album_type")
    val albumType: Int? = null,
) {
    // ---- 聚合属性 ----

    /**
     * 获取专辑封面图片URL
     *
     * 优先顺序：pic > pic300x300 > pic500x500 > pic150x150。
     * 如果所有图片字段均为 null，返回 null。
     */
    fun getAlbumPic(): String? = pic ?: pic300x300 ?: pic500x500 ?: pic150x150

    /**
     * 专辑的歌手列表
     *
     * 当 [singers] 列表不为空时直接返回；否则在有 singerId 或 singerName 时，
     * 从顶层 singerId/singerMid/singerName 构造单个歌手；都没有则返回空列表。
     */
    val singerList: List<Singer>
        get() {
            // A non-empty singers list always wins over the top-level singer fields, even when
            // those fields disagree with it. An empty list falls through to the top-level fields
            // instead.
            if (!singers.isNullOrEmpty()) return singers
            // A singerId of 0 or below counts the same as a missing one. With singerId = 0 and
            // singerName = "", the list is empty and no placeholder Singer is built.
            if ((singerId ?: 0) <= 0 && singerName.isNullOrEmpty()) return emptyList()
            // Reached only when singerId is positive or singerName is non-empty. A missing id
            // becomes 0 and a missing name becomes "", so the built Singer never receives null for
            // either. singerMid is passed through as-is and may be null.
            return listOf(Singer(singerId ?: 0, singerMid, singerName ?: ""))
        }

    /**
     * 根据尺寸获取专辑封面图片URL
     *
     * 基础 URL 优先顺序：pic500x500 > pic300x300 > pic150x150 > pic，
     * 再交由配置按 [picSize] 生成目标尺寸 URL。
     *
     * @param picSize 图片尺寸字符串
     * @return 目标尺寸的封面图 URL，或 null
     */
    fun getAlbumPicUrlBySize(picSize: String?): String? {
        // A null size returns null straight away, even when cover URLs exist. Callers must pass a
        // size to get any URL from this method.
        if (picSize == null) return null

        // The order here is the reverse of getAlbumPic: the largest cover comes first. This gives
        // the resizing step the most detailed source. When every cover field is null, the result
        // is null and the config lookup is never reached.
        val url = pic500x500 ?: pic300x300 ?: pic150x150 ?: pic ?: return null

        // Turning the base URL into the target-size URL is left entirely to the config.
        return CommonConfigEntryImpl.getUrl(url, picSize)
    }
}
