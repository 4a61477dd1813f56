/*
 * Carries the size settings for the image loader's memory cache, disk cache, bitmap pool and array
 * pool, plus the RGB565 flag. The public getters, toString, equals and hashCode each may answer
 * with a SwordProxy result when their bit in SwordSwitches.switches2 is set and the proxy reports
 * isSupported. bitmapPoolSize is private with no getter, so only equals and hashCode read it.
 */
package com.tencent.qqmusiccar.v2.config.glide

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Glide三级缓存配置扩展类
 * @param memoryCacheSize init 堆内存缓存配置
 * @param diskCacheSize init 磁盘缓存配置
 * @param useRGB565 init 堆内存缓存是否开启RGB565
 * @param bitmapPoolSize init 堆外内存缓存配置
 * @param arrayPoolSize init BitmapFactory.decode() 使用的字节池缓存配置
 *
 * */
class GlideConfigData(
    memoryCacheSize: Long,
    diskCacheSize: Long,
    useRGB565: Boolean,
    bitmapPoolSize: Int,
    arrayPoolSize: Int

) {

    /**
     * [memoryCacheSize]
     * @return 堆内存缓存大小最大值
     * */
    val memoryCacheSize: Long = memoryCacheSize
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[888].toInt() shr 7 and 1) > 0) {
                // Guarded by bit 7 of switches2[888]; the proxy's result must be a Long, or the
                // cast throws.
                val swordProxy = SwordProxy.proxyOneArg(
                    null,
                    this, 18312
                )
                if (swordProxy.isSupported) {
                    return swordProxy.result as Long
                }
            }
            return field
        }

    /**
     * [diskCacheSize]
     * @return 磁盘缓存大小最大值
     * */
    val diskCacheSize: Long = diskCacheSize
        get() {
            val switches2 = SwordSwitches.switches2
            // Guarded by bit 0 of switches2[889]; toString reads this getter, so a proxied value
            // shows up there too.
            if (switches2 != null && (switches2[889].toInt() and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(
                    null,
                    this, 18313
                )
                if (swordProxy.isSupported) {
                    return swordProxy.result as Long
                }
            }
            return field
        }

    /**
     * [useRGB565]
     * @return 堆内存缓存模式
     * */
    val useRGB565: Boolean = useRGB565
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[889].toInt() shr 1 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(
                    null,
                    this, 18314
                )
                if (swordProxy.isSupported) {
                    return swordProxy.result as Boolean
                }
            }
            return field
        }

    /**
     * [bitmapPoolSize]
     * @return 堆外内存缓存配置，单位为字节
     * */
    private val bitmapPoolSize: Int = bitmapPoolSize

    val arrayPoolSize: Int = arrayPoolSize
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[889].toInt() shr 3 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(
                    null,
                    this, 18316
                )
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            return field
        }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[889].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(
                null,
                this, 18317
            )
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Integer division by 1024 twice keeps whole units only: 52428800 shows as 50 and 1048575
        // as 0. The two pool sizes are left out, so unequal instances can print the same text.
        return "{ memoryCacheSize = ${memoryCacheSize / 1024 / 1024}MB, diskCacheSize = ${diskCacheSize / 1024 / 1024}MB useRGB565 = $useRGB565 }"
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[890].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(
                other,
                this, 18325
            )
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is GlideConfigData) return false

        // Public values are read through their getters on both sides, so proxied values are what
        // gets compared; bitmapPoolSize is read as its plain field.
        if (memoryCacheSize != other.memoryCacheSize) return false
        if (diskCacheSize != other.diskCacheSize) return false
        if (useRGB565 != other.useRGB565) return false
        if (bitmapPoolSize != other.bitmapPoolSize) return false
        return arrayPoolSize == other.arrayPoolSize
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[890].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(
                null,
                this, 18324
            )
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // Long.hashCode folds the high 32 bits into the low ones, and Booleans hash to 1231 or
        // 1237. With both sizes 0, false and both pools 0, the steps give 0, 0, 1237, then 1237 *
        // 31 = 38347, then 38347 * 31 = 1188757.
        var result = memoryCacheSize.hashCode()
        result = 31 * result + diskCacheSize.hashCode()
        result = 31 * result + useRGB565.hashCode()
        result = 31 * result + bitmapPoolSize
        result = 31 * result + arrayPoolSize
        return result
    }
}
