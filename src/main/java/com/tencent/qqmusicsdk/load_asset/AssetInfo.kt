/*
 * Holds the name, download URL, expected MD5 and expected byte size of one asset, which
 * AssetDownloader uses to fetch and validate it. The getters return the constructor values unless
 * a SwordSwitches bit routes them through SwordProxy, while equals, hashCode and toString read the
 * fields directly. md5 and size are internal, so code in the same module can also read them
 * without going through the getters.
 */
package com.tencent.qqmusicsdk.load_asset

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * No field is checked on construction: an empty URL is only caught later by downloadAsset, and
 * size must equal the downloaded length exactly.
 */
class AssetInfo(
    private val assetName: String,
    private val url: String,
    internal val md5: String,
    internal val size: Long,
) {
    fun getAssetName(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[183].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 57465)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return assetName
    }

    fun getMd5(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[183].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 57467)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return md5
    }

    fun getSize(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[183].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 57468)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return size
    }

    fun getUrl(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[183].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 57466)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return url
    }

    /**
     * Equal only when all four fields match, so the same name with a different URL, MD5 or size
     * counts as a different asset.
     */
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[189].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 57516)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AssetInfo) return false

        if (assetName != other.assetName) return false
        if (url != other.url) return false
        if (md5 != other.md5) return false
        if (size != other.size) return false
        return true
    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier, so equal objects hash
     * alike; Long.hashCode folds the high and low 32 bits of size together.
     */
    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[188].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 57509)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var result = assetName.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[184].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 57474)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "AssetInfo(assetName=$assetName, url=$url, md5=$md5, size=$size)"
    }
}
