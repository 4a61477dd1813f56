/*
 * Holds an immutable description of one effect material: an effect style, a material index that
 * defaults to 1, a resource URL and a minibar flag, with value-based equality, hashing and text
 * form. Every getter and override first checks one bit of SwordSwitches.switches1. When that bit
 * is set and SwordProxy reports the call as supported, the proxy's result is returned in place of
 * the normal one. Otherwise the code after the check runs on the private backing fields. The
 * resource URL has no public getter and is read only by equals, hashCode and toString.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class MaterialInfo(private val effectStyleField: EffectStyle,
    private val materialIndexField: Int = 1,
    private val resourceUrlField: String = "",
    private val minibarField: Boolean = false) {
  public val effectStyle: EffectStyle
    get() {
      val swordSwitches1: ByteArray? = SwordSwitches.switches1
      if (swordSwitches1 != null && (swordSwitches1[1148].toInt() and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9185)
        if (proxyResult.isSupported) {
          return proxyResult.result as EffectStyle
        }
      }
      return this.effectStyleField
    }

  public val materialIndex: Int
    get() {
      val swordSwitches1: ByteArray? = SwordSwitches.switches1
      if (swordSwitches1 != null && (swordSwitches1[1148].toInt() shr 1 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9186)
        if (proxyResult.isSupported) {
          return proxyResult.result as Int
        }
      }
      return this.materialIndexField
    }

  public val isMinibar: Boolean
    get() {
      val swordSwitches1: ByteArray? = SwordSwitches.switches1
      if (swordSwitches1 != null && (swordSwitches1[1148].toInt() shr 3 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9188)
        if (proxyResult.isSupported) {
          return proxyResult.result as Boolean
        }
      }
      return this.minibarField
    }

  override fun equals(other: Any?): Boolean {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1149].toInt() shr 3 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 9196)
      if (proxyResult.isSupported) {
        return proxyResult.result as Boolean
      }
    }
    if (this === other) {
      return true
    }
    if (other !is MaterialInfo) {
      return false
    }
    // The style is compared by reference, so two instances match only when they hold the same
    // EffectStyle object; hashCode stays consistent with this because the same object always gives
    // the same hash.
    if (this.effectStyleField !== other.effectStyleField) {
      return false
    }
    // The remaining fields are compared in declaration order, and the first mismatch returns
    // false; the URL is compared by string content.
    if (this.materialIndexField != other.materialIndexField) {
      return false
    }
    if (this.resourceUrlField != other.resourceUrlField) {
      return false
    }
    return this.minibarField == other.minibarField
  }

  override fun hashCode(): Int {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1149].toInt() shr 2 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9195)
      if (proxyResult.isSupported) {
        return proxyResult.result as Int
      }
    }
    // Folds the four fields together with the multiplier 31. On the JVM a Boolean hashes to 1231
    // for true and 1237 for false, so flipping only the minibar flag changes the result by 6.
    var result: Int = this.effectStyleField.hashCode()
    result = result * 31 + this.materialIndexField
    result = result * 31 + this.resourceUrlField.hashCode()
    result = result * 31 + this.minibarField.hashCode()
    return result
  }

  override fun toString(): String {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1149].toInt() shr 1 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 9194)
      if (proxyResult.isSupported) {
        return proxyResult.result as String
      }
    }
    // Prints the backing fields directly, including the URL, so proxied getter results never
    // appear here.
    return "MaterialInfo(effectStyle=$effectStyleField, materialIndex=$materialIndexField, resourceUrl=$resourceUrlField, isMinibar=$minibarField)"
  }
}
