/*
 * Describes a library by its name, download URL, expected MD5 and byte size, with value equality
 * over all four fields so equal descriptions compare and hash alike.
 */
package com.tencent.qqmusicsdk.load_so

/**
 * 动态库加载信息
 */
class SoInfo(
    val soName: String,
    val url: String,
    val md5: String,
    val size: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoInfo) return false

        if (soName != other.soName) return false
        if (url != other.url) return false
        if (md5 != other.md5) return false
        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        var result = soName.hashCode()
        // Folds the same four fields in equals' order with multiplier 31, keeping hashCode
        // consistent with equals.
        result = 31 * result + url.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "SoInfo(soName=$soName, url=$url, md5=$md5, size=$size)"
    }
}
