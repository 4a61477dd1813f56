/*
 * Holds a payment URL with two expiry values and exposes them through getters, destructuring
 * components, copy, equals, hashCode and toString. Each of these members first tests its own bit
 * in entry 883 or 884 of SwordSwitches.switches6. When the array exists and the bit is set, it
 * asks SwordProxy with a member-specific id and returns the proxy's value if that reports
 * isSupported. Otherwise it falls back to the stored fields, which are set once in the
 * constructor.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

public class CheckoutUrlInfo(
  payUrl: String,
  expireSeconds: Int,
  expireAt: Long,
) {
  /**
   * The values live in private fields so that every public read passes through the switch check.
   * equals, hashCode, copy and toString read these fields directly, so they never see a value that
   * a proxied getter returned.
   */
  private val payUrlField: String = payUrl
  private val expireSecondsField: Int = expireSeconds
  private val expireAtField: Long = expireAt

  public val expireAt: Long
    get() {
      val switches6 = SwordSwitches.switches6
      // If entry 883 holds 8 (binary 1000), 8 shr 3 is 1 and 1 and 1 is 1, so the proxy is
      // consulted. If it holds 4, the result is 0 and the field is returned. A null array skips
      // the proxy altogether.
      if (switches6 != null && ((switches6[883].toInt() shr 3) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63068)
        if (result.isSupported) {
          // The proxy's value is cast, so it must be a Long whenever isSupported is true.
          return result.result as Long
        }
      }
      return expireAtField
    }

  public val expireSeconds: Int
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[883].toInt() shr 2) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63067)
        if (result.isSupported) {
          return result.result as Int
        }
      }
      return expireSecondsField
    }

  public val payUrl: String
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[883].toInt() shr 1) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63066)
        if (result.isSupported) {
          return result.result as String
        }
      }
      return payUrlField
    }

  /**
   * component1 to component3 follow constructor order, so val (url, seconds, at) = info
   * destructures all three values.
   */
  public operator fun component1(): String {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[883].toInt() shr 4) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63069)
      if (result.isSupported) {
        return result.result as String
      }
    }
    return payUrlField
  }

  public operator fun component2(): Int {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[883].toInt() shr 5) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63070)
      if (result.isSupported) {
        return result.result as Int
      }
    }
    return expireSecondsField
  }

  public operator fun component3(): Long {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[883].toInt() shr 6) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63071)
      if (result.isSupported) {
        return result.result as Long
      }
    }
    return expireAtField
  }

  /**
   * Each default is the current field value, so copy(expireSeconds = 60) keeps payUrl and expireAt
   * and builds a new instance. The proxy receives all three arguments packed into an array.
   */
  public fun copy(
    payUrl: String = this.payUrlField,
    expireSeconds: Int = this.expireSecondsField,
    expireAt: Long = this.expireAtField,
  ): CheckoutUrlInfo {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[883].toInt() shr 7) and 0x01) > 0) {
      val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(payUrl, expireSeconds, expireAt), this, 63072)
      if (result.isSupported) {
        return result.result as CheckoutUrlInfo
      }
    }
    return CheckoutUrlInfo(payUrl, expireSeconds, expireAt)
  }

  public override fun equals(other: Any?): Boolean {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[884].toInt() shr 3) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(other, this, 63076)
      if (result.isSupported) {
        return result.result as Boolean
      }
    }
    if (this === other) return true
    if (other !is CheckoutUrlInfo) return false
    if (this.payUrlField != other.payUrlField) return false
    if (this.expireSecondsField != other.expireSecondsField) return false
    if (this.expireAtField != other.expireAtField) return false
    return true
  }

  public override fun hashCode(): Int {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[884].toInt() shr 2) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63075)
      if (result.isSupported) {
        return result.result as Int
      }
    }
    // Fields are combined with multiplier 31 in the same order that equals compares them, so equal
    // objects hash equally. Long.hashCode folds the high and low 32 bits together with xor.
    var result = payUrlField.hashCode()
    result = 31 * result + expireSecondsField
    result = 31 * result + expireAtField.hashCode()
    return result
  }

  public override fun toString(): String {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && (switches6[884].toInt() and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63073)
      if (result.isSupported) {
        return result.result as String
      }
    }
    return "CheckoutUrlInfo(payUrl=$payUrlField, expireSeconds=$expireSecondsField, expireAt=$expireAtField)"
  }
}
