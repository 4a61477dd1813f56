/*
 * Models the outcome of a vocal-accompaniment operation as a numeric code plus a message, and
 * offers a fixed set of shared status instances through companion getters. Every getter and member
 * function here first tests one bit of an element of SwordSwitches.switches6. If that bit is set
 * and SwordProxy.proxyOneArg reports isSupported, the code casts and returns the proxy's result
 * instead of running its own logic. Otherwise a getter returns its private companion instance, so
 * repeated calls hand back the same object. fromCode maps a few codes onto those instances, and
 * isSuccess compares against the SUCCESS instance using data-class equality.
 */
package com.tencent.qqmusic.openapisdk.core.player

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Both constructor fields are private, so code is read only through equality and msg only through
 * getMsg. msg is a var so that setMsg can replace it in place.
 */
data class VocalAccompanyErrorStatus(
    private val code: Int,
    private var msg: String
) {

    fun getMsg(): String {
        val switches6 = SwordSwitches.switches6
        // Shifting right by 6 and masking with 1 isolates bit 6 of element 311. For example, an
        // element value of 64 gives 1 and takes the proxy path, while 63 gives 0. A null array
        // skips the proxy entirely.
        if (switches6 != null && ((switches6[311].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58495)
            // When the proxy declines, control falls through to the plain field read below.
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return msg
    }

    val isSuccess: Boolean
        get() {
            val switches6 = SwordSwitches.switches6
            // Each member uses its own bit. Element 312 holds bit 2 for this check and bit 1 for
            // setMsg.
            if (switches6 != null && ((switches6[312].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58499)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            // Data-class equality compares both code and msg. A status with code 0 is therefore
            // not a success unless its message also equals SUCCESS's current message.
            return this == SUCCESS
        }

    /**
     * A null msg keeps the current message, and any non-null value overwrites it. The same object
     * is returned rather than a copy, so calling this on an instance from a companion getter also
     * changes what that getter returns afterwards.
     */
    fun setMsg(msg: String?): VocalAccompanyErrorStatus {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[312].toInt() shr 1) and 1) > 0) {
            // Unlike the getters, this call forwards the incoming msg as the proxy's argument.
            val proxyOneArg = SwordProxy.proxyOneArg(msg, this, 58498)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as VocalAccompanyErrorStatus
            }
        }
        this.msg = msg ?: this.msg
        return this
    }

    companion object {

        /**
         * Only 200, 208 and 210 have dedicated mappings, and every other code resolves to fail
         * (code 203). For example, fromCode(208) returns needSuperMember with code 208.
         * fromCode(4) returns fail rather than noResource, and fromCode(0) returns fail even
         * though 0 is SUCCESS's code.
         */
        fun fromCode(code: Int): VocalAccompanyErrorStatus {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[310].toInt() shr 4) and 1) > 0) {
                // The code is passed as the proxy argument, and this refers to the companion
                // object.
                val proxyOneArg = SwordProxy.proxyOneArg(code, this, 58485)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as VocalAccompanyErrorStatus
                }
            }
            return when (code) {
                // Goes through the public getters, so each mapped case is also subject to that
                // getter's own switch check.
                200 -> needMember
                208 -> needSuperMember
                210 -> needLogin
                else -> fail
            }
        }

        /**
         * Yields the instance that isSuccess compares against, so a proxied result here does not
         * change what isSuccess tests.
         */
        val success: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                // With no shift, masking with 1 tests bit 0 of element 308.
                if (switches6 != null && (switches6[308].toInt() and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58465)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return SUCCESS
            }

        val fail: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                // Bit 0 of element 310, which fromCode's own check does not use (it reads bit 4).
                if (switches6 != null && (switches6[310].toInt() and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58481)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return FAIL
            }

        /**
         * Private constant with code 6. Only the emptySong getter below exposes it.
         */
        private val EMPTY_SONG =
            VocalAccompanyErrorStatus(6, "当前播放歌曲为空，无法开启伴唱")

        val emptySong: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[308].toInt() shr 1) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58466)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return EMPTY_SONG
            }

        /**
         * Code 4. fromCode does not map it, so fromCode(4) yields fail.
         */
        private val NO_RESOURCE =
            VocalAccompanyErrorStatus(4, "当前歌曲暂无伴唱资源")

        val noResource: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[308].toInt() shr 3) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58468)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return NO_RESOURCE
            }

        /**
         * Code 201. fromCode does not map this one either.
         */
        private val NO_PERMISSION =
            VocalAccompanyErrorStatus(201, "抱歉,没有权限开启伴唱")

        val noPermission: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[308].toInt() shr 4) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58469)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return NO_PERMISSION
            }

        private val NOT_ENABLED =
            VocalAccompanyErrorStatus(221, "伴唱模式当前处于未开启状态")

        val notEnabled: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                // Element 308 is shared by seven getters through separate bits. Bit 0 serves
                // success, bit 1 emptySong, bit 3 noResource, bit 4 noPermission, bit 5
                // notEnabled, bit 6 notReady and bit 7 needLogin.
                if (switches6 != null && ((switches6[308].toInt() shr 5) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58470)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return NOT_ENABLED
            }

        private val NOT_READY =
            VocalAccompanyErrorStatus(222, "伴唱模式处于暂未准备好，请稍后重试")

        val notReady: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[308].toInt() shr 6) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58471)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return NOT_READY
            }

        /**
         * Code 210. fromCode(210) resolves here through the needLogin getter.
         */
        private val NEED_LOGIN =
            VocalAccompanyErrorStatus(210, "开启伴唱模式需要登录")

        val needLogin: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                // Shifting by 7 reads the top bit of the element. After toInt, the mask with 1
                // still keeps just that bit.
                if (switches6 != null && ((switches6[308].toInt() shr 7) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58472)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return NEED_LOGIN
            }

        private val TRIAL_EXPIRED =
            VocalAccompanyErrorStatus(211, "伴唱试听有效期已过")

        private val REFRESH_FAILED =
            VocalAccompanyErrorStatus(223, "伴唱试听刷新歌曲信息失败")

        /**
         * Code 200. fromCode(200) resolves here through the needMember getter.
         */
        private val NEED_MEMBER =
            VocalAccompanyErrorStatus(200, "伴唱需要会员身份")

        val needMember: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[309].toInt() shr 3) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58476)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return NEED_MEMBER
            }

        /**
         * Code 208. fromCode(208) resolves here through the needSuperMember getter.
         */
        private val NEED_SUPER_MEMBER =
            VocalAccompanyErrorStatus(208, "伴唱需要超级会员身份")

        val needSuperMember: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[309].toInt() shr 4) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58477)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return NEED_SUPER_MEMBER
            }

        /**
         * Equality covers msg as well as code, so this instance and NEED_SUPER_MEMBER compare
         * unequal despite having the same code.
         */
        private val ALREADY_ENABLED =
            VocalAccompanyErrorStatus(208, "当前伴唱模式已经处于开启状态")

        val alreadyEnabled: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[309].toInt() shr 5) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58478)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return ALREADY_ENABLED
            }

        private val VIP_SONG =
            VocalAccompanyErrorStatus(224, "当前歌曲为VIP歌曲，无法使用伴唱功能")

        val vipSong: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[309].toInt() shr 6) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58479)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return VIP_SONG
            }

        private val COPYRIGHT_LIMIT =
            VocalAccompanyErrorStatus(236, "应版权方要求暂不支持纯人声/伴奏")

        val copyrightLimit: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[309].toInt() shr 7) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58480)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return COPYRIGHT_LIMIT
            }

        /**
         * Returned for every code that fromCode does not map, and by the fail getter.
         */
        private val FAIL =
            VocalAccompanyErrorStatus(203, "fail")

        private val MUSIC_MODE_LIMIT =
            VocalAccompanyErrorStatus(237, "乐航模式下不能开启伴唱")

        val musicModeLimit: VocalAccompanyErrorStatus
            get() {
                val switches6 = SwordSwitches.switches6
                // Bit 1 of element 310 is taken here, next to fail's bit 0 and fromCode's bit 4.
                if (switches6 != null && ((switches6[310].toInt() shr 1) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58482)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalAccompanyErrorStatus
                    }
                }
                return MUSIC_MODE_LIMIT
            }

        /**
         * This instance is declared after the getters that read it. That order works because a
         * getter reads the instance only when called, after all companion initializers have run.
         */
        private val SUCCESS =
            VocalAccompanyErrorStatus(0, "操作成功")
    }
}
