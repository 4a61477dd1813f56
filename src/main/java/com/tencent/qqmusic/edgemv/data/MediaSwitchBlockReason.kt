package com.tencent.qqmusic.edgemv.data

/**
 * 分辨率禁播码
 */
enum class MediaSwitchBlockReason(val bit:Int) {
    /**
     * 无禁播
     */
    VALID(0),

    /**
     * 禁止播放360p
     */
    PLAY_360(1),

    /**
     * 禁止播放480p
     */
    PLAY_480(2),

    /**
     * 禁止播放720p
     */
    PLAY_720(3),

    /**
     * 禁止播放1080p
     */
    PLAY_1080(4),

    /**
     * 禁止播放1080p高画质
     */
    PLAY_1080_HIGH(5),

    /**
     * 禁止播放4K
     */
    PLAY_4K(6),

    /**
     * 禁止播放4K HDR
     */
    PLAY_4K_HDR(7),

    /**
     * 禁止播放4K(杜比)
     */
    PLAY_4K_DOLBY(8),




    /**
     * 禁止下载360p
     */
    DOWNLOAD_360(9),

    /**
     * 禁止下载480p
     */
    DOWNLOAD_480(10),

    /**
     * 禁止下载720p
     */
    DOWNLOAD_720(11),

    /**
     * 禁止下载1080p
     */
    DOWNLOAD_1080(12),

    /**
     * 禁止下载1080p高画质
     */
    DOWNLOAD_1080_HIGH(13),

    /**
     * 禁止下载4K
     */
    DOWNLOAD_4K(14),

    /**
     * 禁止下载4K HDR
     */
    DOWNLOAD_4K_HDR(15),

    /**
     * 禁止下载4K(杜比)
     */
    DOWNLOAD_4K_DOLBY(16),



    /**
     * 禁止预缓存360p
     */
    CACHE_360(17),

    /**
     * 禁止预缓存480p
     */
    CACHE_480(18),

    /**
     * 禁止预缓存720p
     */
    CACHE_720(19),

    /**
     * 禁止预缓存1080p
     */
    CACHE_1080(20),

    /**
     * 禁止预缓存1080p高画质
     */
    CACHE_1080_HIGH(21),

    /**
     * 禁止预缓存4K
     */
    CACHE_4K(22),

    /**
     * 禁止预缓存4K HDR
     */
    CACHE_4K_HDR(23),

    /**
     * 禁止预缓存4K(杜比)
     */
    CACHE_4K_DOLBY(24),


    /**
     * 禁止分享
     */
    SHARE(25),
    /**
     * 禁止收藏
     */
    FAVORITE(26),
    /**
     * 禁播试看
     */
    TRY(27),


    /**
     * 禁投播
     */
    AIR_PLAY(28)
}
