/*
 * Holds a name/value pair of strings that Gson reads from the JSON keys name and value. Every
 * accessor, component, copy, equals, hashCode and toString first checks its own bit in
 * SwordSwitches.switches6. If that bit is set and SwordProxy reports isSupported, the proxy's
 * result is returned. Otherwise the method works on rawSlotKey and rawSlotValue. Unlike
 * SkinAdditionInfo it is not Parcelable and its constructor has no defaults.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Neither parameter has a default, so both must be given when constructing directly.
 */
class SlotItem(
	@SerializedName("name")
		private val rawSlotKey: String,
	@SerializedName("value")
		private val rawSlotValue: String,
) {

	/**
	 * Bit 2 of switches6[625] decides whether the proxy may supply the key instead of rawSlotKey.
	 */
	val slotKey: String
		get() {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[625].toInt() shr 2 and 0x1) > 0) {
				val what = 61003
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as String
			}
			return rawSlotKey
		}

	/**
	 * Bit 3 of switches6[625] decides whether the proxy may supply the value instead of
	 * rawSlotValue.
	 */
	val slotValue: String
		get() {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[625].toInt() shr 3 and 0x1) > 0) {
				val what = 61004
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as String
			}
			return rawSlotValue
		}

	/**
	 * Lets callers write val (key, value) = item; it reads rawSlotKey directly, bypassing the
	 * slotKey getter and its switch.
	 */
	operator fun component1(): String {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[625].toInt() shr 4 and 0x1) > 0) {
			val what = 61005
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as String
		}
		return rawSlotKey
	}

	operator fun component2(): String {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[625].toInt() shr 5 and 0x1) > 0) {
			val what = 61006
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as String
		}
		return rawSlotValue
	}

	/**
	 * Omitted arguments default to the current raw fields; a new SlotItem is always built on the
	 * fall-through path.
	 */
	fun copy(
		slotKey: String = rawSlotKey,
		slotValue: String = rawSlotValue,
	): SlotItem {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[625].toInt() shr 6 and 0x1) > 0) {
			val result6 = SwordProxy.proxyMoreArgs(arrayOf(slotKey, slotValue), this, 61007)
			if (result6.isSupported) return result6.result as SlotItem
		}
		return SlotItem(slotKey, slotValue)
	}

	/**
	 * Two items are equal when both raw strings match; proxied getter values play no part.
	 */
	override fun equals(other: Any?): Boolean {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[626].toInt() shr 2 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(other, this, 61011)
			if (result6.isSupported) return result6.result as Boolean
		}
		if (this === other) return true
		if (other !is SlotItem) return false

		if (rawSlotKey != other.rawSlotKey) return false
		if (rawSlotValue != other.rawSlotValue) return false

		return true
	}

	/**
	 * Combines the two string hashes as 31*key + value, e.g. "a" (97) and "b" (98) give 31*97+98 =
	 * 3105.
	 */
	override fun hashCode(): Int {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[626].toInt() shr 1 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(null, this, 61010)
			if (result6.isSupported) return result6.result as Int
		}
		var result = rawSlotKey.hashCode()
		result = 31 * result + rawSlotValue.hashCode()
		return result
	}

	/**
	 * Prints the raw fields, not what the getters might return.
	 */
	override fun toString(): String {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[626].toInt() and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(null, this, 61009)
			if (result6.isSupported) return result6.result as String
		}
		return "SlotItem(slotKey=$rawSlotKey, slotValue=$rawSlotValue)"
	}

}
