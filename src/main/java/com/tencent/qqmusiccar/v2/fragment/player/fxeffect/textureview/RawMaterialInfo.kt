/*
 * Carries one raw material entry, made of an index, a download URL and a format code, with
 * value-based equality, hashing and text form. The index and format getters and every override
 * first defer to SwordProxy when their bit in SwordSwitches.switches1 is set and the proxy
 * supports the call; otherwise they return the stored fields. The fields are private vars, and
 * this class has no setters for them. The download URL is read only by equals, hashCode and
 * toString.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class RawMaterialInfo(private var indexField: Int = 0,
    private var downloadUrl: String = "",
    private var formatField: Int = 0) {
  public val format: Int
    get() {
      val swordSwitches1: ByteArray? = SwordSwitches.switches1
      if (swordSwitches1 != null && (swordSwitches1[1140].toInt() shr 6 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9127)
        if (proxyResult.isSupported) {
          return proxyResult.result as Int
        }
      }
      return this.formatField
    }

  public val index: Int
    get() {
      val swordSwitches1: ByteArray? = SwordSwitches.switches1
      if (swordSwitches1 != null && (swordSwitches1[1140].toInt() shr 4 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9125)
        if (proxyResult.isSupported) {
          return proxyResult.result as Int
        }
      }
      return this.indexField
    }

  override fun equals(other: Any?): Boolean {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1141].toInt() shr 5 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 9134)
      if (proxyResult.isSupported) {
        return proxyResult.result as Boolean
      }
    }
    if (this === other) {
      return true
    }
    if (other !is RawMaterialInfo) {
      return false
    }
    // Compares fields in declaration order and returns false at the first mismatch; the URL is
    // compared by string content, the two Ints by value.
    if (this.indexField != other.indexField) {
      return false
    }
    if (this.downloadUrl != other.downloadUrl) {
      return false
    }
    return this.formatField == other.formatField
  }

  override fun hashCode(): Int {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1141].toInt() shr 4 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9133)
      if (proxyResult.isSupported) {
        return proxyResult.result as Int
      }
    }
    // Example: index 1, format 3 and URL hash h give (1 * 31 + h) * 31 + 3 = 964 + 31h, and any
    // Int overflow wraps around without error.
    var result: Int = this.indexField
    result = result * 31 + this.downloadUrl.hashCode()
    result = result * 31 + this.formatField
    return result
  }

  override fun toString(): String {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1141].toInt() shr 3 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9132)
      if (proxyResult.isSupported) {
        return proxyResult.result as String
      }
    }
    // Prints the backing fields, so proxied getter results never appear in this text.
    return "RawMaterialInfo(index=$indexField, downloadUrl=$downloadUrl, format=$formatField)"
  }
}
