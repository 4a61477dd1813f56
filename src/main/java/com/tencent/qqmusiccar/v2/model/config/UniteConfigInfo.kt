/*
 * Holds one configuration entry that Gson reads from JSON: a banner, a name, an on/off flag, a
 * picture, a text body and an arbitrary extra JSON element. Every getter, destructuring component,
 * copy, toString, hashCode and equals first reads the shared SwordSwitches.switches3 byte array
 * and tests a bit reserved for that method alone. When the array is non-null and the bit is set,
 * the call is offered to SwordProxy with a fixed numeric id, and a result reporting isSupported
 * replaces the local answer. Otherwise the method returns the plain field or does the usual
 * data-class computation.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class UniteConfigInfo(
    /**
     * banner信息
     */
    @SerializedName("bannerInfo")
    private val bannerInfo: BannerInfo = BannerInfo(),

    @SerializedName("name")
    private val name: String = "",
    /**
     * 是否打开
     */
    @SerializedName("open")
    private val isOpen: Boolean = false,

    @SerializedName("pic")
    private val pic: String = "",

    @SerializedName("content")
    private val content: String = "",

    /**
     * 额外下发数据
     */
    @SerializedName("extraInfo")
    private val extraInfo: JsonElement? = null,
) {
    /**
     * Bit 5 of switches3[5] gates the proxy. With switches3[5] = 0x20, (0x20 shr 5) and 1 = 1, so
     * SwordProxy is consulted. With 0x1F the test gives 0 and the stored bannerInfo is returned
     * directly.
     */
    fun getBannerInfo(): BannerInfo {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22446)
            if (result.isSupported) {
                result.result as BannerInfo
            } else {
                bannerInfo
            }
        } else {
            bannerInfo
        }
    }

    fun getName(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22447)
            if (result.isSupported) {
                result.result as String
            } else {
                name
            }
        } else {
            name
        }
    }

    /**
     * Byte.toInt sign-extends, but masking with 1 after the shift still isolates one bit. A byte
     * of -128 becomes 0xFFFFFF80, shifting right by 7 gives -1, and -1 and 1 gives 1, so the top
     * bit of switches3[5] is read correctly.
     */
    fun isOpen(): Boolean {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22448)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                isOpen
            }
        } else {
            isOpen
        }
    }

    /**
     * The gate moves to switches3[6], whose bits 0 to 7 belong, in order, to getPic, getContent,
     * getExtraInfo and component1 to component5.
     */
    fun getPic(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22449)
            if (result.isSupported) {
                result.result as String
            } else {
                pic
            }
        } else {
            pic
        }
    }

    fun getContent(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22450)
            if (result.isSupported) {
                result.result as String
            } else {
                content
            }
        } else {
            content
        }
    }

    /**
     * extraInfo stays a raw Gson JsonElement, so any extra payload passes through unparsed. It is
     * null when the key is absent, and callers need a null branch.
     */
    fun getExtraInfo(): JsonElement? {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22451)
            if (result.isSupported) {
                result.result as JsonElement?
            } else {
                extraInfo
            }
        } else {
            extraInfo
        }
    }

    /**
     * component1 to component6 follow constructor order, so val (banner, name, open, pic, content,
     * extra) = info destructures an instance. Each component has its own switch bit, so proxying a
     * getter does not proxy the matching component.
     */
    operator fun component1(): BannerInfo {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22452)
            if (result.isSupported) {
                result.result as BannerInfo
            } else {
                bannerInfo
            }
        } else {
            bannerInfo
        }
    }

    operator fun component2(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22453)
            if (result.isSupported) {
                result.result as String
            } else {
                name
            }
        } else {
            name
        }
    }

    operator fun component3(): Boolean {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22454)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                isOpen
            }
        } else {
            isOpen
        }
    }

    operator fun component4(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22455)
            if (result.isSupported) {
                result.result as String
            } else {
                pic
            }
        } else {
            pic
        }
    }

    operator fun component5(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[6].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22456)
            if (result.isSupported) {
                result.result as String
            } else {
                content
            }
        } else {
            content
        }
    }

    /**
     * component6 is the first method to use switches3[7]. Bits 0 to 4 of that byte go to
     * component6, copy, toString, hashCode and equals.
     */
    operator fun component6(): JsonElement? {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[7].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22457)
            if (result.isSupported) {
                result.result as JsonElement?
            } else {
                extraInfo
            }
        } else {
            extraInfo
        }
    }

    /**
     * Defaults take the current field values, so copy(isOpen = true) changes only the flag. The
     * new instance receives the same BannerInfo and JsonElement references, not copies of them.
     */
    fun copy(
        bannerInfo: BannerInfo = this.bannerInfo,
        name: String = this.name,
        isOpen: Boolean = this.isOpen,
        pic: String = this.pic,
        content: String = this.content,
        extraInfo: JsonElement? = this.extraInfo
    ): UniteConfigInfo {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[7].toInt() shr 1 and 1) > 0) {
            // The six arguments go to the proxy as an array in parameter order, the same values
            // the fallback constructor would receive.
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    bannerInfo,
                    name,
                    isOpen,
                    pic,
                    content,
                    extraInfo
                ), this, 22458
            )
            if (result.isSupported) {
                result.result as UniteConfigInfo
            } else {
                UniteConfigInfo(bannerInfo, name, isOpen, pic, content, extraInfo)
            }
        } else {
            UniteConfigInfo(bannerInfo, name, isOpen, pic, content, extraInfo)
        }
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[7].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22459)
            if (result.isSupported) {
                result.result as String
            } else {
                "UniteConfigInfo(bannerInfo=$bannerInfo, name=$name, isOpen=$isOpen, pic=$pic, content=$content, extraInfo=$extraInfo)"
            }
        } else {
            "UniteConfigInfo(bannerInfo=$bannerInfo, name=$name, isOpen=$isOpen, pic=$pic, content=$content, extraInfo=$extraInfo)"
        }
    }

    /**
     * The fallback folds the fields in constructor order with multiplier 31, covering the same
     * fields equals compares. A Boolean contributes 1231 for true and 1237 for false, and a null
     * extraInfo contributes 0. Two entries differing only in isOpen therefore differ by 6 at that
     * step, which the three later steps scale to 6 * 31^3 = 178746.
     */
    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[7].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22460)
            if (result.isSupported) {
                result.result as Int
            } else {
                var result = bannerInfo.hashCode()
                result = 31 * result + name.hashCode()
                result = 31 * result + isOpen.hashCode()
                result = 31 * result + pic.hashCode()
                result = 31 * result + content.hashCode()
                result = 31 * result + (extraInfo?.hashCode() ?: 0)
                result
            }
        } else {
            var result = bannerInfo.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + isOpen.hashCode()
            result = 31 * result + pic.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + (extraInfo?.hashCode() ?: 0)
            result
        }
    }

    /**
     * Unlike the getters, which pass null, equals hands other to the proxy as its first argument.
     */
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[7].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 22461)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                // The return statements inside the if expression leave equals directly. Identity
                // is tested first, then type, then each field in constructor order, stopping at
                // the first mismatch.
                if (this === other) return true
                if (other !is UniteConfigInfo) return false

                if (bannerInfo != other.bannerInfo) return false
                if (name != other.name) return false
                if (isOpen != other.isOpen) return false
                if (pic != other.pic) return false
                if (content != other.content) return false
                if (extraInfo != other.extraInfo) return false

                return true
            }
        } else {
            if (this === other) return true
            if (other !is UniteConfigInfo) return false

            if (bannerInfo != other.bannerInfo) return false
            if (name != other.name) return false
            if (isOpen != other.isOpen) return false
            if (pic != other.pic) return false
            if (content != other.content) return false
            if (extraInfo != other.extraInfo) return false

            return true
        }
    }
}
