/*
 * Models a JSON reply as three nested Gson-mapped classes. IotRespGson holds a map from string
 * keys to RespInfo. Each RespInfo holds a list of RespUrlItem entries plus an optional switch
 * string, and each RespUrlItem carries one entry's code, songmid, file name, purl, size, expiry,
 * quality and ekey. Every JSON key comes from the RespParam constants through @SerializedName, so
 * renaming a Kotlin property leaves the wire format unchanged. Every getter, componentN, copy,
 * equals, hashCode and toString first reads the shared SwordSwitches.switches2 byte array and
 * tests one bit; when that bit is set and SwordProxy reports the call as supported, the proxy's
 * result is returned instead. With the array null or the bit clear, the classes behave like Kotlin
 * data classes over their private backing fields.
 */
package com.tencent.qqmusiccar.v2.network.jce.iotvkey

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Acts only as a namespace with no members of its own. The nested classes are not inner, so each
 * can be created without an IotVkeyResp instance.
 */
class IotVkeyResp {

    /**
     * Top-level reply object. Every constructor parameter has a default, so Kotlin also emits a
     * no-argument constructor. Gson can therefore build the object, and any key missing from the
     * JSON keeps its default: an empty HashMap for urls and an empty string for msg.
     */
    class IotRespGson(
        @SerializedName(RespParam.URLS)
        private val urlsValue: Map<String, RespInfo> = HashMap(),

        @SerializedName(RespParam.MSG)
        private val msgValue: String = ""
    ) : QQMusicCarBaseRepo() {
        /**
         * Public read access to urlsValue. The private constructor fields are reached from outside
         * only through these getters, componentN and copy.
         */
        val urls: Map<String, RespInfo>
            get() {
                // Reading the static field into a local once means the null check and the bit test
                // see the same array, even if the static field is replaced meanwhile.
                val switches2 = SwordSwitches.switches2
                // Tests bit 7 of byte 622. toInt() sign-extends the byte, but shifting right by 7
                // and masking with 1 still yields exactly that bit: byte 0x80 becomes -128, shr 7
                // gives -1, and and 1 keeps 1. A null array skips the proxy entirely.
                if (switches2 != null && (switches2[622].toInt() shr 7 and 1) > 0) {
                    // Passes null as the single argument, this as the receiver, and a fixed
                    // numeric id. Each member in this file uses its own id and its own bit.
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16184)
                    // Even with the bit set, an unsupported result falls through to the plain
                    // field read below.
                    if (proxyOneArg.isSupported) {
                        // The generic cast is unchecked, so a proxy result of the wrong type
                        // surfaces only where a caller uses the map's contents.
                        return proxyOneArg.result as Map<String, RespInfo>
                    }
                }
                return this.urlsValue
            }
        /**
         * Tests bit 0 of byte 623. The members of this class use consecutive bits: bit 7 of byte
         * 622, then bits 0 to 6 of byte 623.
         */
        val msg: String
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[623].toInt() and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16185)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String
                    }
                }
                return this.msgValue
            }

        /**
         * Lets callers destructure, as in val (urls, msg) = resp. It returns the same backing
         * field as the urls getter but is switched by a separate bit.
         */
        operator fun component1(): Map<String, RespInfo> {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[623].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16186)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Map<String, RespInfo>
                }
            }
            return this.urlsValue
        }

        /**
         * Mirrors the msg getter but under bit 2 of byte 623, so the two can be proxied
         * independently.
         */
        operator fun component2(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[623].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16187)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return this.msgValue
        }

        /**
         * Defaults come from the backing fields, not from the getters, so a proxied getter result
         * is never carried into the copy unless passed explicitly.
         */
        fun copy(
            urls: Map<String, RespInfo> = this.urlsValue,
            msg: String = this.msgValue
        ): IotRespGson {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[623].toInt() shr 3 and 1) > 0) {
                // Both arguments are boxed into an array in declaration order, so the proxy
                // receives the values the caller actually chose, defaults included.
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(urls, msg), this, 16188)
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as IotRespGson
                }
            }
            // The map is passed by reference, so the copy and the original share the same map
            // object.
            return IotRespGson(urls, msg)
        }

        /**
         * Unlike the other members, this passes the compared object to the proxy as its argument.
         */
        override fun equals(other: Any?): Boolean {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[623].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(other, this, 16191)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is IotRespGson) return false
            // Compares the backing fields directly. Two instances are equal when their maps hold
            // equal entries and their msg strings match, whatever the proxied getters would
            // return.
            if (urlsValue != other.urlsValue) return false
            if (msgValue != other.msgValue) return false
            return true
        }

        /**
         * Uses only the same two backing fields as equals, so equal instances hash alike unless
         * one of the two methods is proxied.
         */
        override fun hashCode(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[623].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16190)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            // Combines the two field hashes as 31 * map hash + msg hash. For an empty map (hash 0)
            // and an empty msg (hash 0) the result is 0. Int multiplication wraps silently on
            // overflow.
            var result = urlsValue.hashCode()
            result = result * 31 + msgValue.hashCode()
            return result
        }

        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[623].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16189)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            // Built from the backing fields, so the text shows exactly what equals compares.
            return "IotRespGson(urls=$urlsValue, msg=$msgValue)"
        }
    }

    /**
     * One value of the urls map. Missing keys leave songUrlValue as an empty ArrayList and
     * switchesValue as null, the only nullable field of this class.
     */
    class RespInfo(
        @SerializedName(RespParam.SONG_URLS)
        private val songUrlValue: List<RespUrlItem> = ArrayList(),

        @SerializedName(RespParam.SWITCHES)
        private val switchesValue: String? = null
    ) {
        /**
         * Bits for this class run from bit 2 of byte 625 through bit 1 of byte 626.
         */
        val songUrl: List<RespUrlItem>
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[625].toInt() shr 2 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16203)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as List<RespUrlItem>
                    }
                }
                return this.songUrlValue
            }
        /**
         * May be null both when the JSON lacks the key and when the proxy returns null, since the
         * cast is to String?.
         */
        val switches: String?
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[625].toInt() shr 3 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16204)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String?
                    }
                }
                return this.switchesValue
            }

        /**
         * Destructuring counterpart of songUrl, switched by bit 4 of byte 625.
         */
        operator fun component1(): List<RespUrlItem> {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[625].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16205)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<RespUrlItem>
                }
            }
            return this.songUrlValue
        }

        operator fun component2(): String? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[625].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16206)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return this.switchesValue
        }

        /**
         * As in IotRespGson.copy, defaults are the backing fields, and the list is shared with the
         * new instance rather than duplicated.
         */
        fun copy(
            songUrl: List<RespUrlItem> = this.songUrlValue,
            switches: String? = this.switchesValue
        ): RespInfo {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[625].toInt() shr 6 and 1) > 0) {
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songUrl, switches), this, 16207)
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as RespInfo
                }
            }
            return RespInfo(songUrl, switches)
        }

        /**
         * List equality is element-wise through RespUrlItem.equals and depends on order, so the
         * same items in a different order do not compare equal.
         */
        override fun equals(other: Any?): Boolean {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[626].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(other, this, 16210)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is RespInfo) return false
            if (songUrlValue != other.songUrlValue) return false
            if (switchesValue != other.switchesValue) return false
            return true
        }

        override fun hashCode(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[626].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16209)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            // Uses the same 31-based scheme, with a null switch contributing 0. Example: an empty
            // list has hash 1 and a null switch adds 0, giving 1 * 31 + 0 = 31.
            var result = songUrlValue.hashCode()
            result = result * 31 + (switchesValue?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[625].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16208)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return "RespInfo(songUrl=$songUrlValue, switches=$switchesValue)"
        }
    }

    /**
     * One item of the songurl list. With all defaults, code is -1, the three strings are empty,
     * fileSize and expire are 0, and quality and ekey are null.
     */
    class RespUrlItem(
        @SerializedName(RespParam.CODE)
        private val codeValue: Int = -1,

        @SerializedName(RespParam.SONG_MID)
        private val songMidValue: String = "",

        @SerializedName(RespParam.FILE_NAME)
        private val fileNameValue: String = "",

        @SerializedName(RespParam.PURL)
        private val purlValue: String = "",

        @SerializedName(RespParam.FILE_SIZE)
        private val fileSizeValue: Int = 0,

        @SerializedName(RespParam.EXPIRE)
        private val expireValue: Int = 0,

        @SerializedName(RespParam.QUALITY)
        private val qualityValue: Int? = null,

        @SerializedName(RespParam.EKEY)
        private val ekeyValue: String? = null
    ) {
        /**
         * The getters of this class test bits 2 to 7 of byte 626 and then bits 0 and 1 of byte
         * 627, in declaration order.
         */
        val code: Int
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[626].toInt() shr 2 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16211)
                    if (proxyOneArg.isSupported) {
                        // The cast to non-null Int throws if the proxy yields null or a value that
                        // is not an Int.
                        return proxyOneArg.result as Int
                    }
                }
                return this.codeValue
            }
        val songMid: String
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[626].toInt() shr 3 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16212)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String
                    }
                }
                return this.songMidValue
            }
        val fileName: String
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[626].toInt() shr 4 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16213)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String
                    }
                }
                return this.fileNameValue
            }
        val purl: String
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[626].toInt() shr 5 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16214)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String
                    }
                }
                return this.purlValue
            }
        /**
         * fileSize and expire are Int, so Gson cannot read a JSON number above Int.MAX_VALUE into
         * them and fails the parse.
         */
        val fileSize: Int
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[626].toInt() shr 6 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16215)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
                return this.fileSizeValue
            }
        val expire: Int
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[626].toInt() shr 7 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16216)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
                return this.expireValue
            }
        /**
         * Returns null when the key was absent, when the JSON held null, or when the proxy returns
         * null.
         */
        val quality: Int?
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[627].toInt() and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16217)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int?
                    }
                }
                return this.qualityValue
            }
        val ekey: String?
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[627].toInt() shr 1 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16218)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String?
                    }
                }
                return this.ekeyValue
            }

        /**
         * component1 to component8 follow constructor order, so val (code, songMid, fileName,
         * purl) = item picks the first four. Reordering the constructor would silently reshuffle
         * every destructuring call site.
         */
        operator fun component1(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[627].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16219)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return this.codeValue
        }

        operator fun component2(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[627].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16220)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return this.songMidValue
        }

        operator fun component3(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[627].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16221)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return this.fileNameValue
        }

        operator fun component4(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[627].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16222)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return this.purlValue
        }

        operator fun component5(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[627].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16223)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return this.fileSizeValue
        }

        operator fun component6(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[627].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16224)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return this.expireValue
        }

        /**
         * Only component7 and component8 sit in byte 628, at bits 0 and 1.
         */
        operator fun component7(): Int? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[628].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16225)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            return this.qualityValue
        }

        operator fun component8(): String? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[628].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16226)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return this.ekeyValue
        }

        /**
         * All eight defaults read backing fields. Passing only the changed value, as in
         * copy(expire = 0), keeps the other seven as stored.
         */
        fun copy(
            code: Int = this.codeValue,
            songMid: String = this.songMidValue,
            fileName: String = this.fileNameValue,
            purl: String = this.purlValue,
            fileSize: Int = this.fileSizeValue,
            expire: Int = this.expireValue,
            quality: Int? = this.qualityValue,
            ekey: String? = this.ekeyValue
        ): RespUrlItem {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[628].toInt() shr 2 and 1) > 0) {
                // Arguments are boxed in constructor order; quality and ekey may appear as null
                // entries in the array.
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(code, songMid, fileName, purl, fileSize, expire, quality, ekey), this, 16227
                )
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as RespUrlItem
                }
            }
            return RespUrlItem(code, songMid, fileName, purl, fileSize, expire, quality, ekey)
        }

        /**
         * Compares all eight backing fields in constructor order and stops at the first
         * difference. Nullable quality and ekey compare equal when both are null.
         */
        override fun equals(other: Any?): Boolean {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[628].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(other, this, 16230)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is RespUrlItem) return false
            if (codeValue != other.codeValue) return false
            if (songMidValue != other.songMidValue) return false
            if (fileNameValue != other.fileNameValue) return false
            if (purlValue != other.purlValue) return false
            if (fileSizeValue != other.fileSizeValue) return false
            if (expireValue != other.expireValue) return false
            if (qualityValue != other.qualityValue) return false
            if (ekeyValue != other.ekeyValue) return false
            return true
        }

        override fun hashCode(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[628].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16229)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            // Starts from codeValue itself, which equals an Int's hash. With all defaults the
            // steps run -1, -31, -961, -29791, -923521, -28629151, -887503681, and the last
            // multiplication by 31 overflows, wrapping to -1742810335.
            var result = codeValue
            result = result * 31 + songMidValue.hashCode()
            result = result * 31 + fileNameValue.hashCode()
            result = result * 31 + purlValue.hashCode()
            result = result * 31 + fileSizeValue
            result = result * 31 + expireValue
            // A null quality or ekey contributes 0, matching how equals treats two nulls as equal.
            result = result * 31 + (qualityValue?.hashCode() ?: 0)
            result = result * 31 + (ekeyValue?.hashCode() ?: 0)
            return result
        }

        /**
         * Built from the backing fields and includes purl and ekey verbatim, so logging this
         * string writes those values out in full.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[628].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16228)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return "RespUrlItem(code=$codeValue, songMid=$songMidValue, fileName=$fileNameValue, purl=$purlValue," +
                " fileSize=$fileSizeValue, expire=$expireValue, quality=$qualityValue, ekey=$ekeyValue)"
        }
    }

    object RespParam {
        const val URLS = "urls"
        /**
         * Changing any of these strings changes which JSON key Gson reads. A key that no longer
         * matches leaves its field at the constructor default.
         */
        const val SONG_URLS = "songurl"
        const val SWITCHES = "switch"
        const val SONG_MID = "songmid"
        const val FILE_NAME = "filename"
        const val MSG = "msg"
        const val CODE = "code"
        const val PURL = "purl"
        const val FILE_SIZE = "filesize"
        const val EXPIRE = "expire"
        const val QUALITY = "quality"
        const val EKEY = "ekey"
    }
}
