/*
 * Holds a song id, a favourite count and an optional display string for that count, built by
 * direct construction since it has no serialization annotations. Each member checks one bit of
 * SwordSwitches.switches6 before doing anything else. If the array is non-null, the bit is set and
 * SwordProxy's result is supported, that result is returned. Otherwise the member works on
 * rawSongId, rawFavNum and rawFavShow. equals, hashCode and toString all use those raw fields, so
 * proxied getter values never change identity or printing.
 */
package com.tencent.qqmusic.openapisdk.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Only rawFavShow may be null; the two Long fields always hold a number.
 */
class SongFavNum(private val rawSongId: Long,
	private val rawFavNum: Long,
	private val rawFavShow: String?
	) {

	/**
	 * Returns rawSongId unless bit 3 of switches6[626] is set and the proxy supports the call.
	 */
	val songId: Long
		get() {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[626].toInt() shr 3 and 0x1) > 0) {
				val what = 61012
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as Long
			}
			return rawSongId
		}

	/**
	 * The count is a Long, so it is kept apart from favShow, which is the string form for display.
	 */
	val favNum: Long
		get() {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[626].toInt() shr 4 and 0x1) > 0) {
				val what = 61013
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as Long
			}
			return rawFavNum
		}

	/**
	 * May be null; callers must handle that rather than assume a formatted count exists.
	 */
	val favShow: String?
		get() {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[626].toInt() shr 5 and 0x1) > 0) {
				val what = 61014
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as String?
			}
			return rawFavShow
		}

	/**
	 * First destructuring component, the song id, read from the raw field and gated by its own
	 * switch bit.
	 */
	operator fun component1(): Long {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[626].toInt() shr 6 and 0x1) > 0) {
			val what = 61015
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as Long
		}
		return rawSongId
	}

	operator fun component2(): Long {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[626].toInt() shr 7 and 0x1) > 0) {
			val what = 61016
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as Long
		}
		return rawFavNum
	}

	operator fun component3(): String? {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[627].toInt() and 0x1) > 0) {
			val what = 61017
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as String?
		}
		return rawFavShow
	}

	/**
	 * Any argument left out keeps this instance's raw value, so copy(favNum = 10) changes only the
	 * count.
	 */
	fun copy(
		songId: Long = rawSongId,
		favNum: Long = rawFavNum,
		favShow: String? = rawFavShow,
	): SongFavNum {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[627].toInt() shr 1 and 0x1) > 0) {
			val result6 = SwordProxy.proxyMoreArgs(arrayOf(songId, favNum, favShow), this, 61018)
			if (result6.isSupported) return result6.result as SongFavNum
		}
		return SongFavNum(songId, favNum, favShow)
	}

	/**
	 * Compares id, count and display string in that order and returns false at the first
	 * difference.
	 */
	override fun equals(other: Any?): Boolean {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[627].toInt() shr 4 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(other, this, 61021)
			if (result6.isSupported) return result6.result as Boolean
		}
		if (this === other) return true
		if (other !is SongFavNum) return false

		if (rawSongId != other.rawSongId) return false
		if (rawFavNum != other.rawFavNum) return false
		if (rawFavShow != other.rawFavShow) return false

		return true
	}

	/**
	 * Long.hashCode folds the high and low 32 bits, and a null favShow adds 0; e.g. id 5, count 3,
	 * null gives (5*31+3)*31+0 = 4898.
	 */
	override fun hashCode(): Int {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[627].toInt() shr 3 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(null, this, 61020)
			if (result6.isSupported) return result6.result as Int
		}
		var result = rawSongId.hashCode()
		result = 31 * result + rawFavNum.hashCode()
		result = 31 * result + (rawFavShow?.hashCode() ?: 0)
		return result
	}

	/**
	 * Shows the raw fields, so a null favShow prints as null.
	 */
	override fun toString(): String {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[627].toInt() shr 2 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(null, this, 61019)
			if (result6.isSupported) return result6.result as String
		}
		return "SongFavNum(songId=$rawSongId, favNum=$rawFavNum, favShow=$rawFavShow)"
	}

}
