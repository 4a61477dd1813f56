/*
 * Holds one singer's identity and display data, which Gson reads from eight JSON keys, and gives
 * it data-class behaviour written out by hand: read-only properties, component1 to component8,
 * copy, equals, hashCode and toString. Each member first checks its own bit in
 * SwordSwitches.switches2. When that bit is set and SwordProxy reports isSupported, the proxy's
 * result replaces the member's normal result. Otherwise every member reads only the eight private
 * fields, which are fixed at construction. Constructor order, not property declaration order,
 * decides destructuring, copy arguments, comparison and hashing.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Gson maps ForeignName through SingerType onto these private fields, and this order fixes
 * component numbering, the order of copy's arguments, the checks in equals, hashCode's mixing
 * order and the toString layout.
 */
class SingerInfo(
    @SerializedName("ForeignName")
    private val foreignNameValue: String,
    @SerializedName("IsDead")
    private val isDeadValue: Int,
    @SerializedName("Name")
    private val nameValue: String,
    @SerializedName("SingerID")
    private val singerIDValue: Int,
    @SerializedName("SingerMid")
    private val singerMidValue: String,
    @SerializedName("SingerPMid")
    private val singerPMidValue: String,
    @SerializedName("SingerPic")
    private val singerPicValue: String,
    @SerializedName("SingerType")
    private val singerTypeValue: Int
) {

  val foreignName: String
    get() {
      val switches2 = SwordSwitches.switches2
      // Each member tests a distinct bit. The properties use bits 1 to 7 of switches2[1274] and
      // bit 0 of [1275]. The components use bits 1 to 7 of [1275] and bit 0 of [1276]. copy,
      // toString, hashCode and equals use bits 1 to 4 of [1276]. If two members shared a bit they
      // would be switched together.
      if (switches2 != null && (switches2[1274].toInt() shr 1 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21394)
        if (result.isSupported) return result.result as String
      }
      return foreignNameValue
    }

  val name: String
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1274].toInt() shr 3 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21396)
        if (result.isSupported) return result.result as String
      }
      return nameValue
    }

  val singerID: Int
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1274].toInt() shr 4 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21397)
        if (result.isSupported) return result.result as Int
      }
      return singerIDValue
    }

  val singerMid: String
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1274].toInt() shr 5 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21398)
        if (result.isSupported) return result.result as String
      }
      return singerMidValue
    }

  val singerPMid: String
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1274].toInt() shr 6 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21399)
        if (result.isSupported) return result.result as String
      }
      return singerPMidValue
    }

  val singerPic: String
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1274].toInt() shr 7 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21400)
        if (result.isSupported) return result.result as String
      }
      return singerPicValue
    }

  val singerType: Int
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21401)
        if (result.isSupported) return result.result as Int
      }
      return singerTypeValue
    }

  /**
   * isDead is declared last among the properties but holds the second constructor field, so it is
   * component2, not component8.
   */
  val isDead: Int
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1274].toInt() shr 2 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21395)
        if (result.isSupported) return result.result as Int
      }
      return isDeadValue
    }

  /**
   * Destructuring uses constructor order, not property order: val (foreign, dead, name) = info
   * yields foreignNameValue, isDeadValue and nameValue.
   */
  operator fun component1(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() shr 1 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21402)
          if (result.isSupported) {
              return result.result as String
          }
      }
      return foreignNameValue
  }

  operator fun component2(): Int {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() shr 2 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21403)
          if (result.isSupported) {
              return result.result as Int
          }
      }
      return isDeadValue
  }

  operator fun component3(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() shr 3 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21404)
          if (result.isSupported) {
              return result.result as String
          }
      }
      return nameValue
  }

  operator fun component4(): Int {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() shr 4 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21405)
          if (result.isSupported) {
              return result.result as Int
          }
      }
      return singerIDValue
  }

  operator fun component5(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() shr 5 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21406)
          if (result.isSupported) {
              return result.result as String
          }
      }
      return singerMidValue
  }

  operator fun component6(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() shr 6 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21407)
          if (result.isSupported) {
              return result.result as String
          }
      }
      return singerPMidValue
  }

  operator fun component7(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1275].toInt() shr 7 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21408)
          if (result.isSupported) {
              return result.result as String
          }
      }
      return singerPicValue
  }

  /**
   * Returns singerTypeValue, the last constructor field, even though singerType is not the last
   * property declared.
   */
  operator fun component8(): Int {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1276].toInt() and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21409)
          if (result.isSupported) {
              return result.result as Int
          }
      }
      return singerTypeValue
  }

  /**
   * Every parameter defaults to the current field, so copy(name = "B") yields a new SingerInfo
   * that differs only in name, and the receiver stays unchanged.
   */
  fun copy(
      foreignName: String = foreignNameValue,
      isDead: Int = isDeadValue,
      name: String = nameValue,
      singerID: Int = singerIDValue,
      singerMid: String = singerMidValue,
      singerPMid: String = singerPMidValue,
      singerPic: String = singerPicValue,
      singerType: Int = singerTypeValue
  ): SingerInfo {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1276].toInt() shr 1 and 1) > 0) {
          // The proxy receives all eight arguments in constructor order, with any defaults already
          // filled in.
          val result = SwordProxy.proxyMoreArgs(
              arrayOf<Any?>(foreignName, isDead, name, singerID, singerMid, singerPMid, singerPic, singerType),
              this,
              21410
          )
          if (result.isSupported) {
              return result.result as SingerInfo
          }
      }
      return SingerInfo(foreignName, isDead, name, singerID, singerMid, singerPMid, singerPic, singerType)
  }

  override fun equals(other: Any?): Boolean {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1276].toInt() shr 4 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(other, this, 21413)
          if (result.isSupported) {
              return result.result as Boolean
          }
      }
      // Identity returns true at once, and anything that is not a SingerInfo, null included, is
      // never equal.
      if (this === other) return true
      if (other !is SingerInfo) return false

      // Fields are compared in constructor order and the first mismatch returns false; != on the
      // String fields compares content, not identity.
      if (foreignNameValue != other.foreignNameValue) return false
      if (isDeadValue != other.isDeadValue) return false
      if (nameValue != other.nameValue) return false
      if (singerIDValue != other.singerIDValue) return false
      if (singerMidValue != other.singerMidValue) return false
      if (singerPMidValue != other.singerPMidValue) return false
      if (singerPicValue != other.singerPicValue) return false
      if (singerTypeValue != other.singerTypeValue) return false

      return true
  }

  override fun hashCode(): Int {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1276].toInt() shr 3 and 1) > 0) {
          val result = SwordProxy.proxyOneArg(null, this, 21412)
          if (result.isSupported) {
              return result.result as Int
          }
      }
      // Mirrors equals field for field, so equal objects hash alike. The Int fields are added as
      // they are, because an Int's hash is its own value. Seven multiplications by 31 quickly
      // exceed the Int range, and Int arithmetic then wraps silently, so large or negative results
      // are expected.
      var result = foreignNameValue.hashCode()
      result = 31 * result + isDeadValue
      result = 31 * result + nameValue.hashCode()
      result = 31 * result + singerIDValue
      result = 31 * result + singerMidValue.hashCode()
      result = 31 * result + singerPMidValue.hashCode()
      result = 31 * result + singerPicValue.hashCode()
      result = 31 * result + singerTypeValue
      return result
  }

  override fun toString(): String {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1276].toInt() shr 2 and 1) > 0) {
          val result2 = SwordProxy.proxyOneArg(null, this, 21411)
          if (result2.isSupported) {
              return result2.result as String
          }
      }
      // Reads the backing fields directly, so the output does not pass through the proxied
      // getters.
      return "SingerInfo(foreignName=$foreignNameValue, isDead=$isDeadValue, name=$nameValue, singerID=$singerIDValue, singerMid=$singerMidValue, singerPMid=$singerPMidValue, singerPic=$singerPicValue, singerType=$singerTypeValue)"
  }
}
