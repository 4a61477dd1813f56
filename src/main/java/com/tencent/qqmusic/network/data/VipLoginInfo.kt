/*
 * Holds the response model that Gson fills from a login reply carrying membership and entitlement
 * data, with @SerializedName tying each JSON key to a Kotlin property, so JSON keys such as
 * "alterlist", "pd" or "send" must stay unchanged even when properties are renamed. The root class
 * nests five data classes for sub-objects and lists. Every constructor parameter has a default, so
 * Kotlin also emits a no-argument constructor that Gson can use, and keys missing from the reply
 * keep these defaults. Flags and counters are plain Ints and times are unparsed Strings, with no
 * conversion done here.
 */
package com.tencent.qqmusic.network.data

import com.google.gson.annotations.SerializedName

/**
 * Root of the parsed reply. Properties marked private are still filled by Gson through reflection
 * and still take part in equals, hashCode, toString and copy, but no code outside the class can
 * read them. Integer fields default to 0 and objects or strings to null, so a missing key and a
 * key sent as 0 look the same to callers. Callers must null-check alertList, identity and
 * userinfo, because none of them is required to appear.
 */
data class VipLoginInfo(
    @SerializedName("alterlist")
    val alertList: AlertList? = null,
    @SerializedName("autodown")
    private val autoDown: Int = 0,
    @SerializedName("canRenew")
    private val canRenew: Int = 0,
    @SerializedName("grayuin")
    private val grayUin: Int = 0,
    @SerializedName("highdown")
    private val highDown: Int = 0,
    @SerializedName("identity")
    val identity: Identity? = null,
    @SerializedName("maxdirnum")
    private val maxDirNum: Int = 0,
    @SerializedName("maxsongnum")
    private val maxSongNum: Int = 0,
    @SerializedName("music_lev_hq")
    val levelHQ: Int = 0,
    @SerializedName("music_lev_sq")
    val levelSQ: Int = 0,
    @SerializedName("music_lev_hires")
    val levelHires: Int = 0,
    @SerializedName("music_lev_dolby")
    private val levelDolby: Int = 0,
    @SerializedName("mygreen")
    private val myGreen: String? = null,
    @SerializedName("offeridflag")
    private val offerIdFlag: Int = 0,
    @SerializedName("paydown")
    val payDown: Int = 0,
    @SerializedName("pd")
    private val pdl: Int = 0,
    @SerializedName("pneed")
    private val pneed: Int = 0,
    @SerializedName("pneedbuy")
    private val pneedBuy: Int = 0,
    @SerializedName("premain")
    private val premain: Int = 0,
    @SerializedName("showLimitUrl")
    val showLimitUrl: String? = null,
    @SerializedName("showlimit")
    val showLimit: Int = 0,
    @SerializedName("song_limit_msg")
    val songLimitMsg: String? = null,
    @SerializedName("song_limit_url")
    val songLimitUrl: String? = null,
    @SerializedName("star")
    val star: Int = 0,
    @SerializedName("svip")
    private val sVip: Int = 0,
    @SerializedName("sstart")
    val sVipStart: String? = null,
    @SerializedName("send")
    val sVipEnd: String? = null,
    @SerializedName("userinfo")
    val userinfo: UserInfo? = null,
    @SerializedName("global_dtsconfig")
    private val globalDts: DtsConfig? = null,
    @SerializedName("user_dtsconfig")
    private val userDts: DtsConfig? = null,
    @SerializedName("ystar")
    private val yStar: Int = 0,
    @SerializedName("ystarend")
    private val yStarEnd: String? = null,
    @SerializedName("ystarstart")
    private val yStarStart: String? = null
) {

    // Mapped from the "userinfo" object. Only buyUrl, context, expire, score and vecIcons are
    // public; the rest are deserialized but hidden. vecIcons stays null when the key is absent, so
    // an empty list and a missing list are different states for anyone iterating it.
    data class UserInfo(
        @SerializedName("buyurl")
        val buyUrl: String? = null,
        @SerializedName("context")
        val context: String? = null,
        @SerializedName("expire")
        val expire: Int = 0,
        @SerializedName("expireid")
        private val expireId: Int = 0,
        @SerializedName("music_level")
        private val musicLevel: Int = 0,
        @SerializedName("music_level_url")
        private val musicLevelUrl: String? = null,
        @SerializedName("myvipurl")
        private val myVipUrl: String? = null,
        @SerializedName("radio")
        private val radio: Int = 0,
        @SerializedName("score")
        val score: Int = 0,
        @SerializedName("tipsicon")
        private val tipsIcon: String? = null,
        @SerializedName("vecIcon")
        val vecIcons: List<VecIcon>? = null,
    )

    // One entry of the "vecIcon" array. size is declared as a String, not a number, so Gson
    // expects a JSON string there. An absent id or aidId parses as 0 and cannot be told apart from
    // a sent 0.
    data class VecIcon(
        @SerializedName("aidid")
        val aidId: Int = 0,
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("pic")
        val pic: String? = null,
        @SerializedName("size")
        val size: String? = null,
        @SerializedName("jumpurl")
        val jumpurl: String? = null,
    )

    // Shared shape of the "global_dtsconfig" and "user_dtsconfig" objects. Both fields are private
    // and the class declares no members, so their values reach other code only through the
    // generated equals, hashCode and toString, or through the enclosing private properties.
    data class DtsConfig(
        @SerializedName("can_trial")
        private val canTrial: Int = 0,
        @SerializedName("expiration")
        private val expiration: Int = 0
    )

    // Mapped from the JSON key "alterlist", whose spelling differs from the property name
    // alertList. All fields are public Ints defaulting to 0, grouped by quality tier and by wifi
    // or no-wifi variants, and nothing here combines or checks them. Adding a field needs its
    // exact JSON key in @SerializedName, or Gson will look for the property name instead and leave
    // the field at its default.
    data class AlertList(
        @SerializedName("download_sq")
        val downloadSQ: Int = 0,
        @SerializedName("download_hq")
        val downloadHQ: Int = 0,
        @SerializedName("download_hires")
        val downloadHires: Int = 0,
        @SerializedName("download_dolby")
        val downloadDolby: Int = 0,
        @SerializedName("download_360ra")
        val downloadRa360: Int = 0,
        @SerializedName("gdt_ad")
        val gdtAd: Int = 0,
        @SerializedName("listen_hq_nowifi")
        val listenHQNoWifi: Int = 0,
        @SerializedName("listen_hq_wifi")
        val listenHQWifi: Int = 0,
        @SerializedName("listen_sq_nowifi")
        val listenSQNoWifi: Int = 0,
        @SerializedName("listen_sq_wifi")
        val listenSQWifi: Int = 0,
        @SerializedName("listen_hires_nowifi")
        val listenHiresNoWifi: Int = 0,
        @SerializedName("listen_hires_wifi")
        val listenHiresWifi: Int = 0,
        @SerializedName("listen_dolby_nowifi")
        val listenDolbyNoWifi: Int = 0,
        @SerializedName("listen_dolby_wifi")
        val listenDolbyWifi: Int = 0,
        @SerializedName("listen_360ra_nowifi")
        val listen360RaNoWifi: Int = 0,
        @SerializedName("listen_360ra_wifi")
        val listen360RaWifi: Int = 0,
        @SerializedName("mv_ad")
        val mvAd: Int = 0,
        @SerializedName("player_actionsheet_setbgmusic")
        val playerSetBg: Int = 0,
        @SerializedName("songlist_actionsheet_setbgmusic")
        val listActionSetBg: Int = 0,
        @SerializedName("songlist_multiselect_setbgmusic")
        val listSelectSetBg: Int = 0,
        @SerializedName("download_while_listen_paysong")
        val downloadWhileListenPaySong: Int = 0,
        @SerializedName("bubble_captions_alertId")
        val bubbleAlertId: Int = 0,
        @SerializedName("lyric_poster_alertId")
        val lyricPosterAlertId: Int = 0,
        @SerializedName("dts_pay_alertId")
        val dtsAlertId: Int = 0,
        @SerializedName("custom_pay_alertid")
        val customAlertId: Int = 0
    )

    // Mapped from the "identity" object. HugeVip, HugeVipStart and HugeVipEnd keep their
    // capitalized names, so Kotlin exposes getHugeVip and similar getters. HugeVipStart and
    // HugeVipEnd are the only non-nullable String properties here, unlike the other nullable text
    // fields. The Rt, Used and Left triples for each sound type are stored as three independent
    // Ints, and no value is computed from the others here. For example, excSoundLeft is not
    // derived from excSoundRt minus excSoundUsed in this class.
    data class Identity(
        @SerializedName("androidurl")
        private val androidUrl: String? = null,
        @SerializedName("btn_flag")
        private val btnFlag: Int = 0,
        @SerializedName("btn_msg")
        private val btnMsg: String? = null,
        @SerializedName("btn_url")
        private val btnUrl: String? = null,
        @SerializedName("cuifei")
        private val cuiFei: Int = 0,
        @SerializedName("debugmsg")
        private val debugMsg: String? = null,
        @SerializedName("eight")
        val eight: Int = 0,
        @SerializedName("eightEnd")
        val eightEnd: String? = null,
        @SerializedName("eightStart")
        val eightStart: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("level")
        val level: Int = 0,
        @SerializedName("nextlevel")
        private val nextLevel: Int = 0,
        @SerializedName("overdate")
        val overDate: String? = null,
        @SerializedName("payType")
        private val payType: Int = 0,
        @SerializedName("payway")
        val payWay: Int = 0,
        @SerializedName("paywaydetail")
        private val payWayDetail: String? = null,
        @SerializedName("punlimit")
        private val punLimit: Int = 0,
        @SerializedName("purchaseCode")
        val purchaseCode: String? = null,
        @SerializedName("purchaseMonth")
        private val purchaseMonth: Int = 0,
        @SerializedName("purchaseType")
        private val purchaseType: Int = 0,
        @SerializedName("purchaseUrl")
        private val purchaseUrl: String? = null,
        @SerializedName("twelve")
        val twelve: Int = 0,
        @SerializedName("twelveEnd")
        val twelveEnd: String? = null,
        @SerializedName("twelveStart")
        val twelveStart: String? = null,
        @SerializedName("upgradeday")
        val upgradeDay: Int = 0,
        @SerializedName("upgradepct")
        private val upgradePct: Int = 0,
        @SerializedName("vendor")
        val vendor: String? = null,
        @SerializedName("vip")
        val vip: Int = 0,
        @SerializedName("weixinflag")
        private val weixinFlag: Int = 0,
        @SerializedName("yearffb")
        val yearFFB: Int = 0,
        @SerializedName("yearflag")
        val yearFlag: Int = 0,
        @SerializedName("LMEnd")
        private val longTrackEnd: String? = null,
        @SerializedName("LMFlag")
        val longTrackFlag: Int = 0,
        @SerializedName("LMStart")
        private val longTrackStart: String? = null,
        @SerializedName("LMTiyan")
        val longTrackTempVip: Int = 0,
        @SerializedName("AdSigned")
        val adSigned: Int = 0,
        @SerializedName("SongTiyan")
        val songTiyan: Int = 0,
        @SerializedName("HugeVip")
        val HugeVip: Int = 0,
        @SerializedName("HugeVipStart")
        val HugeVipStart: String = "",
        @SerializedName("HugeVipEnd")
        val HugeVipEnd: String = "",
        @SerializedName("ExcSoundRt")
        val excSoundRt: Int = 0,
        @SerializedName("ExcSoundUsed")
        val excSoundUsed: Int = 0,
        @SerializedName("ExcSoundLeft")
        val excSoundLeft: Int = 0,
        @SerializedName("ExcSnd2Rt")
        val excSound2Rt: Int = 0,
        @SerializedName("ExcSnd2Used")
        val excSound2Used: Int = 0,
        @SerializedName("ExcSnd2Left")
        val excSound2Left: Int = 0,
        @SerializedName("DbySoundRt")
        val dbySoundRt: Int = 0,
        @SerializedName("DbySoundUsed")
        val dbySoundUsed: Int = 0,
        @SerializedName("DbySoundLeft")
        val dbySoundLeft: Int = 0,
        @SerializedName("Ra360SoundRt")
        val ra360SoundRt: Int = 0,
        @SerializedName("Ra360SoundUsed")
        val ra360SoundUsed: Int = 0,
        @SerializedName("Ra360SoundLeft")
        val ra360SoundLeft: Int = 0,
    )
}
