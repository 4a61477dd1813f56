/*
 * Holds the login result the backend sends back, filled by Gson, which matches each field to the
 * JSON key in its @SerializedName rather than to the Kotlin name. Gson builds it through the
 * no-argument constructor, so a key missing from the reply leaves the initial value shown here.
 * Public properties have private setters and the rest are private fields, so once parsed no
 * outside code can change a value. equals, hashCode and toString all cover the same nineteen
 * fields in one shared order.
 */
package com.tencent.qqmusic.network.data

import com.google.gson.annotations.SerializedName

/**
 * 后台返回的登录信息
 */
class CommonLoginInfo {

    /**
     * 错误码
     */
    @SerializedName("code")
    private var code: Int = 0

    /**
     * 子错误码
     */
    @SerializedName("subcode")
    private var subCode: Int = 0

    /**
     * 错误提示
     */
    @SerializedName("errortip")
    private var errorTips: String = ""

    /**
     * 反馈链接
     */
    @SerializedName("feedbackurl")
    var feedbackUrl: String = ""
        /**
         * The private setter lets callers read the value while only Gson, which writes fields by
         * reflection, fills it; the same pattern holds for every public property below.
         */
        private set

    /**
     * ip
     */
    @SerializedName("userip")
    private var ip: String? = null

    /**
     * 用户的密文uin
     */
    @SerializedName("encrypt_uin")
    var encryptUin: String? = null
        private set

    /**
     * 灰度标记
     */
    @SerializedName("gray")
    var gray: Int = 0
        private set

    /**
     * 用户上次登录时间
     */
    @SerializedName("last_login_time")
    var lastLoginTime: Long = 0
        /**
         * Stays 0 when the reply has no last_login_time key, so 0 cannot be told apart from a
         * missing value.
         */
        private set

    @SerializedName("fPersonality")
    var fPersonality: Int = 0
        private set

    /**
     * Kept as the raw Int the server sends rather than a Boolean, and, being private, read only by
     * equals, hashCode and toString in this class.
     */
    @SerializedName("is_show_mlive_tab")
    private var isShowLiveTab: Int = 0

    /**
     * Filled from the is_show_record_entry key, whose name differs from this property, so trace it
     * by the JSON key.
     */
    @SerializedName("is_show_record_entry")
    private var hasAnchorSettled: Int = 0


    /**
     * 直播相关属性,是否展示直播的引导
     */
    @SerializedName("guide_user")
    private var isShowLiveGuide: Int = 0

    /**
     * 直播相关属性，是否展示直播tab在最底部
     */
    @SerializedName("live_tab_at_bottom")
    private var isShowLiveBottomTab: Int = 0

    /**
     * 直播相关属性，直播最底部tab的abt测试
     */
    @SerializedName("abtid_live_tab_at_bottom")
    private var liveBottomTabAbtTest: String = ""

    /**
     * 是否展示podcast tab
     */
    @SerializedName("needshow_podcast_tab")
    private var needShowPodCastTab: Int = 0

    /**
     * 登录使用的Key
     */
    @SerializedName("musicKey")
    var musicKey: String = ""
        private set

    @SerializedName("refreshKey")
    var refreshKey: String = ""
        private set

    @SerializedName("isUseNewKey")
    private var isUseNewKey: Int = 0

    /**
     * 服务器下发的 removeWtloginSDK 开关
     */
    @SerializedName("removeWtloginSDK")
    private var removeWtLoginSDK: Int = 0


    /**
     * Compares the fields in the same order hashCode mixes them, so two equal objects always give
     * equal hash codes; for the nullable ip and encryptUin, != treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this is check admits only CommonLoginInfo itself and equality
        // stays symmetric.
        if (other !is CommonLoginInfo) return false

        if (this.code != other.code) return false
        if (this.subCode != other.subCode) return false
        if (this.errorTips != other.errorTips) return false
        if (this.feedbackUrl != other.feedbackUrl) return false
        if (this.ip != other.ip) return false
        if (this.encryptUin != other.encryptUin) return false
        if (this.gray != other.gray) return false
        if (this.lastLoginTime != other.lastLoginTime) return false
        if (this.fPersonality != other.fPersonality) return false
        if (this.isShowLiveTab != other.isShowLiveTab) return false
        if (this.hasAnchorSettled != other.hasAnchorSettled) return false
        if (this.isShowLiveGuide != other.isShowLiveGuide) return false
        if (this.isShowLiveBottomTab != other.isShowLiveBottomTab) return false
        if (this.liveBottomTabAbtTest != other.liveBottomTabAbtTest) return false
        if (this.needShowPodCastTab != other.needShowPodCastTab) return false
        if (this.isUseNewKey != other.isUseNewKey) return false
        if (this.removeWtLoginSDK != other.removeWtLoginSDK) return false
        if (this.musicKey != other.musicKey) return false
        if (this.refreshKey != other.refreshKey) return false

        return true
    }

    /**
     * Folds each field in as 31 * result + value, wrapping silently on Int overflow, with null
     * strings adding 0 and the Long lastLoginTime reduced by its own hashCode. Example: code 0 and
     * subCode 2 give 31 * 0 + 2 = 2 before errorTips is mixed in.
     */
    override fun hashCode(): Int {
        var result = code
        result = 31 * result + subCode
        result = 31 * result + errorTips.hashCode()
        result = 31 * result + feedbackUrl.hashCode()
        result = 31 * result + (ip?.hashCode() ?: 0)
        result = 31 * result + (encryptUin?.hashCode() ?: 0)
        result = 31 * result + gray
        result = 31 * result + lastLoginTime.hashCode()
        result = 31 * result + fPersonality
        result = 31 * result + isShowLiveTab
        result = 31 * result + hasAnchorSettled
        result = 31 * result + isShowLiveGuide
        result = 31 * result + isShowLiveBottomTab
        result = 31 * result + liveBottomTabAbtTest.hashCode()
        result = 31 * result + needShowPodCastTab
        result = 31 * result + isUseNewKey
        result = 31 * result + removeWtLoginSDK
        result = 31 * result + musicKey.hashCode()
        result = 31 * result + refreshKey.hashCode()

        return result
    }

    /**
     * Lists the fields in the same order as equals and hashCode, not declaration order, and prints
     * a null ip or encryptUin as null.
     */
    override fun toString(): String {
        return "CommonLoginInfo(" +
                "code=$code, " +
                "subCode=$subCode, " +
                "errorTips=$errorTips, " +
                "feedbackUrl=$feedbackUrl, " +
                "ip=$ip, " +
                "encryptUin=$encryptUin, " +
                "gray=$gray, " +
                "lastLoginTime=$lastLoginTime, " +
                "fPersonality=$fPersonality, " +
                "isShowLiveTab=$isShowLiveTab, " +
                "hasAnchorSettled=$hasAnchorSettled, " +
                "isShowLiveGuide=$isShowLiveGuide, " +
                "isShowLiveBottomTab=$isShowLiveBottomTab, " +
                "liveBottomTabAbtTest=$liveBottomTabAbtTest, " +
                "needShowPodCastTab=$needShowPodCastTab, " +
                "isUseNewKey=$isUseNewKey, " +
                "removeWtLoginSDK=$removeWtLoginSDK, " +
                "musicKey=$musicKey, " +
                "refreshKey=$refreshKey)"
    }
}
