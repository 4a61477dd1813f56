/*
 * Holds a singer's description text and a DescMore value that Gson reads from the JSON keys Desc
 * and DescMore, and gives them data-class behaviour written out by hand: accessors, destructuring,
 * copy, equals, hashCode and toString. Every member first reads SwordSwitches.switches2 and tests
 * one bit. When the array is present, the bit is set and SwordProxy reports isSupported, the
 * proxy's result is returned instead. Otherwise the member works only from the two private fields,
 * which are never changed after construction.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Gson fills the private fields through the SerializedName keys, and the public properties below
 * are read-only views of them.
 */
class SingerExtInfo(
    @SerializedName("Desc")
    private val descValue: String,
    @SerializedName("DescMore")
    private val descMoreValue: DescMore
) {

  val desc: String
    get() {
      val switches2 = SwordSwitches.switches2
      // The bit test shifts right and masks with 1: if switches2[1259] holds 0x80, shifting by 7
      // leaves 1 after masking, so the proxy is tried; if it holds 0x7F, the result is 0 and the
      // field is returned directly.
      if (switches2 != null && (switches2[1259].toInt() shr 7 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21280)
        if (result.isSupported) return result.result as String
      }
      return descValue
    }

  val descMore: DescMore
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1260].toInt() and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21281)
        if (result.isSupported) return result.result as DescMore
      }
      return descMoreValue
    }

  /**
   * Destructuring follows constructor order, so val (d, more) = info gives descValue and then
   * descMoreValue.
   */
  operator fun component1(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1260].toInt() shr 1 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21282)
          if (result.isSupported) {
              return result.result as String
          }
      }
      return descValue
  }

  operator fun component2(): DescMore {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1260].toInt() shr 2 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21283)
          if (result.isSupported) {
              return result.result as DescMore
          }
      }
      return descMoreValue
  }

  /**
   * The defaults are the current fields, so copy(desc = "x") keeps descMore and builds a new
   * instance while this one is left unchanged.
   */
  fun copy(desc: String = descValue, descMore: DescMore = descMoreValue): SingerExtInfo {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1260].toInt() shr 3 and 1) > 0) {
          val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(desc, descMore), this, 21284)
          if (result.isSupported) {
              return result.result as SingerExtInfo
          }
      }
      return SingerExtInfo(desc, descMore)
  }

  override fun equals(other: Any?): Boolean {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1260].toInt() shr 6 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(other, this, 21287)
          if (result.isSupported) {
              return result.result as Boolean
          }
      }
      if (this === other) return true
      if (other !is SingerExtInfo) return false

      if (descValue != other.descValue) return false
      if (descMoreValue != other.descMoreValue) return false

      return true
  }

  /**
   * Combines the same two fields that equals compares, so equal objects hash alike; for field
   * hashes 2 and 5 the result is 31 * 2 + 5 = 67.
   */
  override fun hashCode(): Int {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1260].toInt() shr 5 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21286)
          if (result.isSupported) {
              return result.result as Int
          }
      }
      var result = descValue.hashCode()
      result = 31 * result + descMoreValue.hashCode()
      return result
  }

  override fun toString(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1260].toInt() shr 4 and 1) > 0) {
          val result2 = SwordProxy.proxyOneArg(null, this, 21285)
          if (result2.isSupported) {
              return result2.result as String
          }
      }
      // Reads the backing fields directly, so the text does not pass through the proxied getters.
      return "SingerExtInfo(desc=$descValue, descMore=$descMoreValue)"
  }
}
