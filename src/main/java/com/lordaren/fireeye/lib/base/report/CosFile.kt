/*
 * Names one file for upload by pairing a BizDomain with a file path, both fixed at construction.
 * Two instances are equal when both parts match. hashCode uses the same two parts, so instances
 * can serve as keys in hashed sets and maps.
 */
package com.lordaren.fireeye.lib.base.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.cosupload.BizDomain

class CosFile(bizDomain: BizDomain, filePath: String) {
    val bizDomain: BizDomain = bizDomain
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[668].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72551)
                if (result.isSupported) {
                    return result.result as BizDomain
                }
            }
            return field
        }
    val filePath: String = filePath
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[668].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72552)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[670].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 72565)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // After the identity check, both fields must match; the fields are read through their
        // getters, so proxied values take part in the comparison.
        if (this === other) {
            return true
        }
        if (other !is CosFile) {
            return false
        }
        if (bizDomain != other.bizDomain) {
            return false
        }
        return filePath == other.filePath
    }

    override fun hashCode(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[670].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 72564)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Combines the two hashes as h * 31 + p, so instances that equals treats as equal get the
        // same hash; the Int product wraps on overflow.
        return bizDomain.hashCode() * 31 + filePath.hashCode()
    }

    override fun toString(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[669].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 72557)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Gives e.g. "CosFile(bizDomain=…, filePath=/a/b.log)", with the domain shown through its
        // own toString.
        return "CosFile(bizDomain=$bizDomain, filePath=$filePath)"
    }
}
