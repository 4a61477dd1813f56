package com.tencent.qqmusic.openapisdk.core.download

/**
 * 下载失败原因:
 * 登录相关
 * code 308:需要登录
 *
 * 权限相关
 * code 305:当前用户已没有下载配额
 * code 315:当前歌曲不支持下载
 * code 310:需要绿钻
 * code 311:需要超级会员
 * code 312：需要购买专辑
 * code 313:需要购买单曲
 * code 316:设备不支持杜比
 * code 317：已为您下载最高音质
 * code 318：设备不支持DTS音质
 * code 319：IOT会员
 * code 320：联合会员
 */
enum class DownloadError(val code: Int, val msg: String, var extraCode: Int? = null) {
    /**
     * Codes run from 300 to 319 in declaration order; OK (309) sits among them even though it
     * signals no failure.
     */
    QUALITY_NOT_SUPPORT(300, "当前所选择的音质不支持下载"),
    QUERY_SONG_FAIL(301, "查询歌曲信息失败"),
    EMPTY_DOWNLOAD_URL(302, "没有获取到下载链接"),
    SONG_HAS_DOWNLOADED(303, "该歌曲已下载"),
    DOWNLOAD_SERVICE_ERROR(304, "下载服务出错"),
    USER_NO_QUOTA(305, "当前用户已没有下载配额"),
    PROCESS_FILE_ERROR(306, "处理下载文件时失败"),
    DOWNLOAD_TASK_FAIL(307, "执行下载任务时失败"),

    NEED_LOGIN(308, "需要先登录"),
    /**
     * Success marker with an empty message, so toString prints "code: 309, msg: ".
     */
    OK(309, ""),
    NEED_GREEN_VIP(310, "需要绿钻"),
    NEED_SUPER_VIP(311, "需要超级会员"),
    NEED_PAY_ALBUM(312, "需要购买专辑"),
    NEED_PAY_TRACK(313, "需要购买单曲"),

    NO_NETWORK(314, "当前网络不可用"),

    SONG_CANNOT_DOWNLOAD(315, "当前歌曲不支持下载"),

    DEVICE_NOT_SUPPORT_DOLBY(316, "设备不支持杜比"),

    HAS_DOWNLOAD_HIGHEST_QUALITY(317, "已为您下载最高音质"),

    DEVICE_NOT_SUPPORT_DTS(318, "设备不支持DTS音质"),

    NEED_IOT_VIP(319, "需要IOT会员"),

    NEED_UNION_VIP(320, "需要联合会员")

    ;

    /**
     * extraCode is a mutable field on a shared enum constant, so a value set once shows up for
     * every user of that constant until it is reset.
     */
    override fun toString(): String {
        // A null extraCode leaves the extraCode part out of the text entirely.
        return extraCode?.let {
            "code: $code, msg: $msg, extraCode: $it"
        } ?: "code: $code, msg: $msg"
    }
}
