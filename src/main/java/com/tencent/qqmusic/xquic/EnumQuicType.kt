/*
 * Two QUIC type constants carrying the integer codes 0 and 1. Reading value first tests a bit in
 * SwordSwitches.switches7; when set and SwordProxy supports the call, its integer replaces the
 * stored code.
 */
package com.tencent.qqmusic.xquic

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

enum class EnumQuicType private constructor(value: Int) {

    QuicTypeEncrypt(0),
    QuicTypeSelfBuild(1);

    val value: Int = value
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[780].toInt() shr 4) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 73445)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
}
