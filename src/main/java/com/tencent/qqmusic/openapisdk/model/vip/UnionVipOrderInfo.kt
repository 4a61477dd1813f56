/*
 * Describes one order: an id, creation and payment times, a state with its description and a list
 * of UnionVipOrderItem entries, every value optional. Gson maps JSON keys onto the private fields
 * by their SerializedName. The public getters, six destructuring components, copy, equals,
 * hashCode and toString all read those fields. Each of these members first checks its own bit in
 * entries 885 to 887 of SwordSwitches.switches6. When that bit is set and SwordProxy reports
 * isSupported, the proxy's value is returned instead of the field.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Because every constructor parameter defaults to null, Kotlin also emits a no-argument
 * constructor. A key absent from the JSON therefore leaves its field null.
 */
@Keep
public class UnionVipOrderInfo(
  id: String? = null,
  createTime: Long? = null,
  state: String? = null,
  stateDesc: String? = null,
  items: List<UnionVipOrderItem>? = null,
  payTime: Long? = null,
) {
  /**
   * The annotation value, not the Kotlin field name, is the JSON key. A field can be renamed
   * without changing which key it binds to.
   */
  @SerializedName("id")
  private val idField: String? = id
  @SerializedName("createTime")
  private val createTimeField: Long? = createTime
  @SerializedName("state")
  private val stateField: String? = state
  @SerializedName("stateDesc")
  private val stateDescField: String? = stateDesc
  @SerializedName("items")
  private val itemsField: List<UnionVipOrderItem>? = items
  @SerializedName("payTime")
  private val payTimeField: Long? = payTime

  public val createTime: Long?
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[885].toInt() shr 5) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63086)
        if (result.isSupported) {
          return result.result as Long?
        }
      }
      return createTimeField
    }

  public val id: String?
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[885].toInt() shr 4) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63085)
        if (result.isSupported) {
          return result.result as String?
        }
      }
      return idField
    }

  /**
   * The unchecked cast checks only that the proxy returned a List. Whether its elements are
   * UnionVipOrderItem is not checked until they are read.
   */
  @Suppress("UNCHECKED_CAST")
  public val items: List<UnionVipOrderItem>?
    get() {
      val switches6 = SwordSwitches.switches6
      // This getter reads bit 0 of entry 886, while the id, createTime, state and stateDesc
      // getters use entry 885. Each member has its own bit and id, so enabling one does not affect
      // the others.
      if (switches6 != null && (switches6[886].toInt() and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63089)
        if (result.isSupported) {
          return result.result as List<UnionVipOrderItem>?
        }
      }
      return itemsField
    }

  public val payTime: Long?
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[886].toInt() shr 1) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63090)
        if (result.isSupported) {
          return result.result as Long?
        }
      }
      return payTimeField
    }

  public val state: String?
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[885].toInt() shr 6) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63087)
        if (result.isSupported) {
          return result.result as String?
        }
      }
      return stateField
    }

  public val stateDesc: String?
    get() {
      val switches6 = SwordSwitches.switches6
      if (switches6 != null && ((switches6[885].toInt() shr 7) and 0x01) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 63088)
        if (result.isSupported) {
          return result.result as String?
        }
      }
      return stateDescField
    }

  /**
   * Components follow constructor order, from component1 for id to component6 for payTime. So val
   * (id, created) = order takes the first two values.
   */
  public operator fun component1(): String? {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[886].toInt() shr 2) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63091)
      if (result.isSupported) {
        return result.result as String?
      }
    }
    return idField
  }

  public operator fun component2(): Long? {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[886].toInt() shr 3) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63092)
      if (result.isSupported) {
        return result.result as Long?
      }
    }
    return createTimeField
  }

  public operator fun component3(): String? {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[886].toInt() shr 4) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63093)
      if (result.isSupported) {
        return result.result as String?
      }
    }
    return stateField
  }

  public operator fun component4(): String? {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[886].toInt() shr 5) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63094)
      if (result.isSupported) {
        return result.result as String?
      }
    }
    return stateDescField
  }

  @Suppress("UNCHECKED_CAST")
  public operator fun component5(): List<UnionVipOrderItem>? {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[886].toInt() shr 6) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63095)
      if (result.isSupported) {
        return result.result as List<UnionVipOrderItem>?
      }
    }
    return itemsField
  }

  public operator fun component6(): Long? {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[886].toInt() shr 7) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63096)
      if (result.isSupported) {
        return result.result as Long?
      }
    }
    return payTimeField
  }

  /**
   * Each default is the current field, so copy(state = newState) keeps the other five values. The
   * items list is passed on as the same reference rather than rebuilt.
   */
  public fun copy(
    id: String? = this.idField,
    createTime: Long? = this.createTimeField,
    state: String? = this.stateField,
    stateDesc: String? = this.stateDescField,
    items: List<UnionVipOrderItem>? = this.itemsField,
    payTime: Long? = this.payTimeField,
  ): UnionVipOrderInfo {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && (switches6[887].toInt() and 0x01) > 0) {
      // The six arguments are packed into an array in constructor order before being handed to the
      // proxy.
      val result = SwordProxy.proxyMoreArgs(
        arrayOf<Any?>(id, createTime, state, stateDesc, items, payTime), this, 63097
      )
      if (result.isSupported) {
        return result.result as UnionVipOrderInfo
      }
    }
    return UnionVipOrderInfo(id, createTime, state, stateDesc, items, payTime)
  }

  public override fun equals(other: Any?): Boolean {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[887].toInt() shr 7) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(other, this, 63104)
      if (result.isSupported) {
        return result.result as Boolean
      }
    }
    // Nullable fields are compared with ==, so two nulls are equal and null never equals a value.
    // items compares list contents element by element under the List equals contract.
    if (this === other) return true
    if (other !is UnionVipOrderInfo) return false
    if (this.idField != other.idField) return false
    if (this.createTimeField != other.createTimeField) return false
    if (this.stateField != other.stateField) return false
    if (this.stateDescField != other.stateDescField) return false
    if (this.itemsField != other.itemsField) return false
    if (this.payTimeField != other.payTimeField) return false
    return true
  }

  public override fun hashCode(): Int {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[887].toInt() shr 6) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63103)
      if (result.isSupported) {
        return result.result as Int
      }
    }
    // Each null field contributes 0, so an order with every field null hashes to 0. Otherwise the
    // running value is multiplied by 31 before the next field's hash is added, keeping the result
    // consistent with equals.
    var result = idField?.hashCode() ?: 0
    result = 31 * result + (createTimeField?.hashCode() ?: 0)
    result = 31 * result + (stateField?.hashCode() ?: 0)
    result = 31 * result + (stateDescField?.hashCode() ?: 0)
    result = 31 * result + (itemsField?.hashCode() ?: 0)
    result = 31 * result + (payTimeField?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[887].toInt() shr 1) and 0x01) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 63098)
      if (result.isSupported) {
        return result.result as String
      }
    }
    // Prints the raw fields, rendering items through the list's own toString and writing null
    // literally for absent values.
    return "UnionVipOrderInfo(id=$idField, createTime=$createTimeField, state=$stateField, stateDesc=$stateDescField, items=$itemsField, payTime=$payTimeField)"
  }
}
