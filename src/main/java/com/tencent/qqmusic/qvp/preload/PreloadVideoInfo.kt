/*
 * Describes one video to preload. Equality and hash depend on url alone, so sets or maps of these
 * keep one entry per url.
 */
package com.tencent.qqmusic.qvp.preload

class PreloadVideoInfo {
    lateinit var url: String
        private set
    private lateinit var vid: String
    var fileSize: Long = 0
        private set
    private var fp2p: Int = 0
    var duration: Long = 0
        private set
    lateinit var name: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PreloadVideoInfo

        // Reading url before it is set throws UninitializedPropertyAccessException.
        return url == other.url
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        // Reads every lateinit field, so it throws until url, vid and name are all set.
        return "PreloadVideoInfo(url=$url, vid=$vid, fileSize=$fileSize, fp2p=$fp2p, duration=$duration, name=$name)"
    }
}
