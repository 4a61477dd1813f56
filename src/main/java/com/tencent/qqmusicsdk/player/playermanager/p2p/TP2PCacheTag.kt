package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusicplayerprocess.QQMusicConfigNew

/**
 * audio：Tag，话音数据区，封面、歌词等数据无Tag，可作为区分。用于生成缓存目录。
 * 与QMPlayCodeDefine.emTencentP2PCacheTag对应
 */
enum class TP2PCacheTag(val tag : String) {
    TAG_AUDIO("audio"),
    TAG_VIDEO("video"),
    TAG_RES("res")
    ;

    /** Tag under which the P2P downloader keeps this kind of cache. */
    fun getCacheTag(): String = tag

    /** Tag the P2P downloader reports this kind of task under: the fixed folder name of the tag. */
    fun getReportTag(): String = when (this) {
        TAG_AUDIO -> "CommonAudio"
        TAG_VIDEO -> "CommonVideo"
        TAG_RES -> "CommonResource"
    }

    fun getTagName(): String = tag

    /**
     * Every tag gives the same custom directory when one is set, so tags then share one cache
     * location.
     */
    fun getCacheDir(): String
    {
        // Without a custom directory each tag gets its own fixed folder name, keeping audio, video
        // and resource caches apart.
        return when (this) {
            TAG_AUDIO -> {
                if(QQMusicConfigNew.useCustomCacheDir())
                    QQMusicConfigNew.getCustomCacheDir()
                else "CommonAudio"
            }
            TAG_VIDEO -> {
                if(QQMusicConfigNew.useCustomCacheDir())
                    QQMusicConfigNew.getCustomCacheDir()
                else "CommonVideo"
            }
            TAG_RES -> {
                if(QQMusicConfigNew.useCustomCacheDir())
                    QQMusicConfigNew.getCustomCacheDir()
                else "CommonResource"
            }
        }
    }
}
