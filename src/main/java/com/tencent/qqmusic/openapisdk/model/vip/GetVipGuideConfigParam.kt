/*
 * Wraps a single integer position as a parameter that Gson serializes under the key given by the
 * file-level constant. As in the other models, the getter, component, copy, equals, hashCode and
 * toString each test a bit of entry 884 or 885 in SwordSwitches.switches6. SwordProxy answers when
 * it reports isSupported; otherwise the stored field is used.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * This constant is shared with the SerializedName annotation, so the JSON key is defined in one
 * place.
 */
private const val PARAM_POSITION = "position"

@Keep
public class GetVipGuideConfigParam(
  position: Int,
) {
  /**
   * Gson reads this private field by its annotated name rather than through the public getter, so
   * the proxy check never affects serialized output.
   */
  @SerializedName(PARAM_POSITION)
  private val positionField: Int = position

  public val position: Int
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[884].toInt() shr 4) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63077)
        if (result.isSupported) {
          return result.result as Int
        }
      }
      return positionField
    }

  public operator fun component1(): Int {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[884].toInt() shr 5) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63078)
      if (result.isSupported) {
        return result.result as Int
      }
    }
    return positionField
  }

  public fun copy(position: Int = this.positionField): GetVipGuideConfigParam {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[884].toInt() shr 6) and 0x01) > 0) {
      // With only one argument, the value is passed to proxyOneArg directly instead of being
      // packed into an array.
      val result = SwordProxy.proxyOneArg(position, this, 63079)
      if (result.isSupported) {
        return result.result as GetVipGuideConfigParam
      }
    }
    return GetVipGuideConfigParam(position)
  }

  public override fun equals(other: Any?): Boolean {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[885].toInt() shr 2) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(other, this, 63083)
      if (result.isSupported) {
        return result.result as Boolean
      }
    }
    if (this === other) return true
    if (other !is GetVipGuideConfigParam) return false
    if (this.positionField != other.positionField) return false
    return true
  }

  public override fun hashCode(): Int {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[885].toInt() shr 1) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63082)
      if (result.isSupported) {
        return result.result as Int
      }
    }
    // The hash is simply the position, so position 3 hashes to 3. This agrees with equals, which
    // compares only that field.
    return positionField
  }

  public override fun toString(): String {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[884].toInt() shr 7) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63080)
      if (result.isSupported) {
        return result.result as String
      }
    }
    return "GetVipGuideConfigParam(position=$positionField)"
  }
}
