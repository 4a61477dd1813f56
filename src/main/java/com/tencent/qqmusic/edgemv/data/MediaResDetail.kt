/*
 * Holds one music video's details as parsed by Gson from the server's field names, and carries
 * them between Android components as a Parcelable. Per-quality sizes come in through the
 * constructor, while per-quality URLs, the id and the write time are body properties set after
 * construction. getInfoPairByQuality maps a quality to its size and URL, and isHaveQuality,
 * isCanPlayQuality, getQualitySize and getQualityIdentity all build on it. Blocking rules are
 * delegated to MediaResDetailHelper, with this object passed in. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.tencent.qqmusic.edgemv.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.util.MediaResDetailHelper
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager

/**
 * Only primary-constructor properties count in the generated equals, hashCode, toString and copy.
 * So id, the URL fields, dataCreateTime and extraData are ignored when comparing, and copy()
 * resets them to their initial values.
 */
data class MediaResDetail(
    @SerializedName("mv_vid")
    val vid: String? = "",
    @SerializedName("playable")
    private val playable: Int = 0,     //0不能播放，1可以播放
    @SerializedName(value = "mv_fileid")
    private val fileId: String? = "",
    @SerializedName("mv_title")
    val title: String? = "",
    @SerializedName("mv_LQ_size")
    val mvLQSize: Int? = 0,
    @SerializedName("mv_HQ_size")
    val mvHQSize: Int? = 0,
    @SerializedName("mv_SQ_size")
    val mvSQSize: Int? = 0,
    @SerializedName("mv_BlueRay_size")
    val mvBRSize: Int? = 0,
    @SerializedName("mv_1080_high_size")
    val mv1080HSize: Int? = 0,
    @SerializedName("mv_4k_size")
    val mv4KSize: Int? = 0,
    @SerializedName("mv_4k_hdr_size")
    val mvExcellentSize: Int? = 0,
    @SerializedName("mv_4k_dolby_size")
    val mvDolby4KSize: Int? = 0,
    @SerializedName("mv_play_time")
    val playTime: String? = "",
    @SerializedName("public_time")
    val publicTime: String? = "",
    @SerializedName("status")
    val shelvesStatus: Int? = null, //上架状态
    @SerializedName("file_type")
    val mediaType: Int? = null, //音视频类型
    @SerializedName("play_count")
    val playCount: Int? = null,  //播放次数
    @SerializedName("singer_name")
    private val singerNameText: String? = "",//歌手名称
    @SerializedName("uploader_nick")
    private val uploaderNick: String? = "",//上传者名称
    @SerializedName("singer_id")
    val singerID: String? = "",//歌手ID
    @SerializedName("singers")
    val singers: List<MediaSinger>? = emptyList(),
    @SerializedName("unplayable_code")
    private val unplayableCode: Int? = 0,
    @SerializedName("pic_url")
    val coverImage: String? = "",//封面
    @SerializedName("is_fav")
    val isCollect: Int = 0,//是否收藏
    @SerializedName("action")
    val action: Action? = null,
    @SerializedName("token")
    val token: String? = null,
) : Parcelable {
    // Reads fields in exactly the order writeToParcel writes them, constructor fields first and
    // then the body fields in the block below. playable and isCollect use readInt because they are
    // non-null; the nullable Ints use readValue so that a written null comes back as null, not 0.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(MediaSinger.CREATOR),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(Action::class.java.classLoader),
        parcel.readString(),
    ) {
        // These body properties are not constructor parameters, so they have to be restored after
        // delegation, in the same order as the tail of writeToParcel.
        id = parcel.readString()
        dataCreateTime = parcel.readLong()
        mvLQUrl = parcel.readString()
        mvHQUrl = parcel.readString()
        mvSQUrl = parcel.readString()
        mvBRUrl = parcel.readString()
        mv1080HUrl = parcel.readString()
        mv4KUrl = parcel.readString()
        mvExcellentUrl = parcel.readString()
        mvDolby4KUrl = parcel.readString()
    }

    // Gson fills this from either the "mv_id" or the "id" key.
    @SerializedName(value = "mv_id", alternate = ["id"])
    var id: String? = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * 资源写入时间
     */
    internal var dataCreateTime: Long = 0

    // Each quality has a URL here that pairs with a size field in the constructor;
    // getInfoPairByQuality joins the two.
    @SerializedName("mv_LQ_url")
    internal var mvLQUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("mv_HQ_url")
    internal var mvHQUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("mv_SQ_url")
    internal var mvSQUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("mv_BlueRay_url")
    internal var mvBRUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("mv_1080_high_url")
    internal var mv1080HUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("mv_4k_url")
    internal var mv4KUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("mv_4k_hdr_url")
    internal var mvExcellentUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("mv_4k_dolby_url")
    internal var mvDolby4KUrl: String? = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * 额外数据
     */
    var extraData: Any? = null

    /**
     * 应该拦截的原因
     */
    val blockReason: BlockReason
        get() {
            // Walks the enum constants in declaration order and keeps the first whose code equals
            // unplayableCode. A null unplayableCode never matches, so the loop finds nothing.
            var reason: BlockReason? = null
            for (value in BlockReason.values()) {
                //遍历找出相同的值
                val code = value.code
                if ((unplayableCode != null) && (code == unplayableCode)) {
                    reason = value
                    break
                }
            }
            // Falls back to OTHER when nothing matched. It carries the raw code, so unplayableCode
            // 5 with no matching constant gives OTHER with code 5, and a null code gives -1.
            if (reason == null) {
                // OTHER is a shared enum constant, so setting its code changes it for every caller; the
                // code it reports is whichever detail read it last.
                reason = BlockReason.OTHER
                reason.code = unplayableCode ?: -1
            }
            return reason
        }

    // Built only from vid; a null vid is inserted as the text "null".
    val buyQRUrl: String?
        get() = "https://share.example/n2/m/share/details/mv.html?vid=${vid}"

    // Exposes the internal write time read-only; it is the same value isExpired measures from.
    val resCrateTime: Long
        get() = dataCreateTime

    /**
     * 获取歌手名称
     */
    val singerName: String?
        get() = if (mediaType != 1) {
            singerNameText
        } else {
            uploaderNick
        }

    /**
     * 判断资源是否过期，超过24小时则判断为过期
     */
    val isExpired: Boolean
        get() {
            // The limit is 24 * 3600 * 1000 = 86,400,000 ms, measured against NTP-corrected time.
            // If dataCreateTime is left at 0, the difference is the whole clock reading, so the
            // detail counts as expired.
            return NTPTimeManager.getCurrentTimeMillis() - dataCreateTime > 24 * 3600 * 1000L
        }

    /**
     * 资源能否播放
     */
    fun canPlay(): Boolean {
        // Only the value 1 means playable; 0 or any other value reads as not playable.
        return playable == 1
    }

    /**
     * 获取指定质量视频的大小以及url
     * @param quality MediaQuality
     * @return Pair<Int?, String?> Int - 视频大小 String - 视频查询的url
     */
    internal fun getInfoPairByQuality(quality: MediaQuality?):Pair<Int?, String?> {
        // A null quality, or any quality not listed here, gives (null, null). Callers then see
        // size 0 through their `?: 0` defaults.
        return when (quality) {
            MediaQuality.LQ -> Pair(mvLQSize, mvLQUrl)
            MediaQuality.HQ -> Pair(mvHQSize, mvHQUrl)
            MediaQuality.SQ -> Pair(mvSQSize, mvSQUrl)
            MediaQuality.BR_1080 -> Pair(mvBRSize, mvBRUrl)
            MediaQuality.HIGH_1080 -> Pair(mv1080HSize, mv1080HUrl)
            MediaQuality.NORMAL_4K -> Pair(mv4KSize, mv4KUrl)
            MediaQuality.EXCELLENT -> Pair(mvExcellentSize, mvExcellentUrl)
            MediaQuality.DOLBY_4K -> Pair(mvDolby4KSize, mvDolby4KUrl)
            else -> Pair(null, null)
        }
    }

    // Returns whatever list the helper builds for this detail and quality; this class adds no
    // filtering.
    fun getQualityBlockReason(quality: MediaQuality?): List<QualityBlockReason> {
        return MediaResDetailHelper.getBlockReasons(this, quality)
    }

    fun getQualityIdentity(quality: MediaQuality?): UserIdentity? {
        // A null quality, or a quality whose size is missing or 0, has no identity.
        return if (quality == null) {
            null
        } else if (!isHaveQuality(quality)) {
            null
        } else {
            var reason: QualityBlockReason? = null
            // Keeps the reason with the smallest value among the permission block reasons. On ties
            // the first one seen stays, because the comparison is strict.
            for (element in MediaResDetailHelper.getPermissionBlockReasons(this, quality)) {
                if (reason == null || reason.value > element.value) {
                    reason = element
                }
            }
            // With no permission reasons, value is -1. The when below checks its bounds top to
            // bottom and returns the first one that value does not exceed, so the order of the
            // branches decides the identity.
            val value = reason?.value ?: -1
            when {
                value <= QualityBlockReason.NORMAL_USER.value -> UserIdentity.NORMAL
                value <= QualityBlockReason.NEED_SUPER_GREEN_VIP.value -> UserIdentity.VIP
                value <= QualityBlockReason.NEED_IOT_VIP.value -> UserIdentity.IOT_VIP
                value <= QualityBlockReason.NEED_SUPER_VIP.value -> UserIdentity.SUPER_VIP
                value <= QualityBlockReason.NEED_PAY_FOR_MEDIA.value -> UserIdentity.PAY_FOR_MEDIA
                else -> null
            }
        }
    }

    fun getQualitySize(quality: MediaQuality?):Int? {
        // Only the size half of the pair is used, so a quality with a size but no URL still
        // reports its size.
        return getInfoPairByQuality(quality).first
    }

    fun getSwitchBitPass(reason: MediaSwitchBlockReason): Boolean {
        // Hands the reason and this detail to the helper and returns its result unchanged.
        return MediaResDetailHelper.isSwitchBlocked(reason, this)
    }

    fun isCanPlayQuality(quality:MediaQuality?):Boolean {
        val pair = getInfoPairByQuality(quality)
        // Needs both a positive size and a non-empty URL. For example, size 1024 with URL "" gives
        // false here, while isHaveQuality gives true.
        return (pair.first ?: 0) > 0 && pair.second.isNullOrEmpty().not()
    }

    fun isHaveQuality(quality: MediaQuality?): Boolean {
        // Checks only the size, so a quality counts as present before its URL has been filled in.
        return (getQualitySize(quality) ?: 0) > 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order is the contract with the Parcel constructor; adding or moving a field means
        // changing both in step.
        parcel.writeString(vid)
        parcel.writeInt(playable)
        parcel.writeString(fileId)
        parcel.writeString(title)
        parcel.writeValue(mvLQSize)
        parcel.writeValue(mvHQSize)
        parcel.writeValue(mvSQSize)
        parcel.writeValue(mvBRSize)
        parcel.writeValue(mv1080HSize)
        parcel.writeValue(mv4KSize)
        parcel.writeValue(mvExcellentSize)
        parcel.writeValue(mvDolby4KSize)
        parcel.writeString(playTime)
        parcel.writeString(publicTime)
        parcel.writeValue(shelvesStatus)
        parcel.writeValue(mediaType)
        parcel.writeValue(playCount)
        parcel.writeString(singerNameText)
        parcel.writeString(uploaderNick)
        parcel.writeString(singerID)
        // Written as a typed list so the constructor can rebuild it with createTypedArrayList and
        // MediaSinger.CREATOR.
        parcel.writeTypedList(singers)
        parcel.writeValue(unplayableCode)
        parcel.writeString(coverImage)
        parcel.writeInt(isCollect)
        parcel.writeParcelable(action, flags)
        parcel.writeString(token)
        // The body properties go last, after every constructor field, matching the init block of
        // the Parcel constructor.
        parcel.writeString(id)
        parcel.writeLong(dataCreateTime)
        parcel.writeString(mvLQUrl)
        parcel.writeString(mvHQUrl)
        parcel.writeString(mvSQUrl)
        parcel.writeString(mvBRUrl)
        parcel.writeString(mv1080HUrl)
        parcel.writeString(mv4KUrl)
        parcel.writeString(mvExcellentUrl)
        parcel.writeString(mvDolby4KUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Named CREATOR, so Android finds the static CREATOR field that it needs to unparcel this
    // type.
    companion object CREATOR : Parcelable.Creator<MediaResDetail> {
        override fun createFromParcel(parcel: Parcel): MediaResDetail {
            return MediaResDetail(parcel)
        }

        override fun newArray(size: Int): Array<MediaResDetail?> {
            return arrayOfNulls(size)
        }
    }

}
