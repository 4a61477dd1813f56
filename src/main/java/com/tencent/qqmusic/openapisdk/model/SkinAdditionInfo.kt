/*
 * Holds three values that Gson reads from the JSON keys label_url, can_overlay_atomsphere and
 * skinMode, and carries them through Android Parcels. Every method, including those of the nested
 * Creator, first tests one bit of SwordSwitches.switches6. When that array is non-null and the bit
 * is set, the call goes to SwordProxy, and its result is returned if isSupported. Otherwise the
 * method falls through to plain behaviour on the raw constructor fields. writeToParcel and
 * Creator.createFromParcel share a field order of string, int, int, and the two must change
 * together.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All constructor parameters have defaults, so a JSON object that lacks a key leaves null, 0 or 0
 * for that field.
 */
@Keep
class SkinAdditionInfo(
	@SerializedName("label_url")
		private val rawLabelUrl: String? = null,
	@SerializedName("can_overlay_atomsphere")
		private val rawCanCoverAtmosphere: Int = 0,
	@SerializedName("skinMode")
		private val rawSkinMode: Int = 0,
) : Parcelable {

	/**
	 * Returns rawLabelUrl unless bit 6 of switches6[623] is set and the proxy reports isSupported,
	 * in which case the proxy's value is returned as is.
	 */
	val labelUrl: String?
		get() {
			val swordClassDef = SwordSwitches.switches6
			// Example of the bit test: an entry of 0x40 gives 64 shr 6 = 1, then 1 and 1 = 1 > 0,
			// so the call is proxied; 0x3F gives 0, so the raw field is returned.
			if (swordClassDef != null && (swordClassDef[623].toInt() shr 6 and 0x1) > 0) {
				val what = 60991
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as String?
			}
			return rawLabelUrl
		}

	/**
	 * An Int, not a Boolean, so callers compare against numbers; 0 is the default when the key is
	 * absent.
	 */
	val canCoverAtmosphere: Int
		get() {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[623].toInt() shr 7 and 0x1) > 0) {
				val what = 60992
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as Int
			}
			return rawCanCoverAtmosphere
		}

	val skinMode: Int
		get() {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[624].toInt() and 0x1) > 0) {
				val what = 60993
				val result6 = SwordProxy.proxyOneArg(null, this, what)
				if (result6.isSupported) return result6.result as Int
			}
			return rawSkinMode
		}

	/**
	 * Used by destructuring such as val (url, cover, mode) = info. It reads the raw field directly
	 * rather than through labelUrl, so its own switch bit decides the proxying independently of
	 * the getter.
	 */
	operator fun component1(): String? {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[624].toInt() shr 1 and 0x1) > 0) {
			val what = 60994
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as String?
		}
		return rawLabelUrl
	}

	operator fun component2(): Int {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[624].toInt() shr 2 and 0x1) > 0) {
			val what = 60995
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as Int
		}
		return rawCanCoverAtmosphere
	}

	operator fun component3(): Int {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[624].toInt() shr 3 and 0x1) > 0) {
			val what = 60996
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as Int
		}
		return rawSkinMode
	}

	/**
	 * Defaults are the raw fields, so omitted arguments keep this instance's values. The result is
	 * a new object and the receiver is not changed.
	 */
	fun copy(
		labelUrl: String? = rawLabelUrl,
		canCoverAtmosphere: Int = rawCanCoverAtmosphere,
		skinMode: Int = rawSkinMode,
	): SkinAdditionInfo {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[624].toInt() shr 4 and 0x1) > 0) {
			val result6 = SwordProxy.proxyMoreArgs(arrayOf(labelUrl, canCoverAtmosphere, skinMode), this, 60997)
			if (result6.isSupported) return result6.result as SkinAdditionInfo
		}
		return SkinAdditionInfo(labelUrl, canCoverAtmosphere, skinMode)
	}

	/**
	 * Returns 0 because no file descriptors are written by writeToParcel.
	 */
	override fun describeContents(): Int {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[625].toInt() and 0x1) > 0) {
			val what = 61001
			val result6 = SwordProxy.proxyOneArg(null, this, what)
			if (result6.isSupported) return result6.result as Int
		}
		return 0
	}

	/**
	 * Compares the three raw fields, not the getters, so a value the proxy returns from a getter
	 * never affects equality.
	 */
	override fun equals(other: Any?): Boolean {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[624].toInt() shr 7 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(other, this, 61000)
			if (result6.isSupported) return result6.result as Boolean
		}
		if (this === other) return true
		if (other !is SkinAdditionInfo) return false

		if (rawLabelUrl != other.rawLabelUrl) return false
		if (rawCanCoverAtmosphere != other.rawCanCoverAtmosphere) return false
		if (rawSkinMode != other.rawSkinMode) return false

		return true
	}

	/**
	 * Uses the same three raw fields as equals, so equal objects hash alike; a null label hashes
	 * to 0, e.g. null, 1, 2 gives (0*31+1)*31+2 = 33.
	 */
	override fun hashCode(): Int {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[624].toInt() shr 6 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(null, this, 60999)
			if (result6.isSupported) return result6.result as Int
		}
		var result = rawLabelUrl.hashCode()
		result = 31 * result + rawCanCoverAtmosphere
		result = 31 * result + rawSkinMode
		return result
	}

	override fun toString(): String {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[624].toInt() shr 5 and 0x1) > 0) {
			val result6 = SwordProxy.proxyOneArg(null, this, 60998)
			if (result6.isSupported) return result6.result as String
		}
		return "SkinAdditionInfo(labelUrl=$rawLabelUrl, canCoverAtmosphere=$rawCanCoverAtmosphere, skinMode=$rawSkinMode)"
	}

	/**
	 * When the proxy handles this call, nothing is written here, so the proxy alone decides the
	 * parcel contents.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val swordClassDef = SwordSwitches.switches6
		if (swordClassDef != null && (swordClassDef[625].toInt() shr 1 and 0x1) > 0) {
			val result6 = SwordProxy.proxyMoreArgs(arrayOf(parcel, flags), this, 61002)
			if (result6.isSupported) return
		}
		parcel.writeString(rawLabelUrl)
		parcel.writeInt(rawCanCoverAtmosphere)
		parcel.writeInt(rawSkinMode)
	}

	/**
	 * Rebuilds instances from parcels produced by writeToParcel.
	 */
	class Creator : Parcelable.Creator<SkinAdditionInfo> {

		override fun createFromParcel(parcel: Parcel): SkinAdditionInfo {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[623].toInt() shr 5 and 0x1) > 0) {
				val what = 60990
				val result6 = SwordProxy.proxyOneArg(parcel, this, what)
				if (result6.isSupported) return result6.result as SkinAdditionInfo
			}
			// Reads in the order written, string then int then int; readString may yield null,
			// which fits the nullable label.
			return SkinAdditionInfo(
				parcel.readString(),
				parcel.readInt(),
				parcel.readInt(),
			)
		}

		/**
		 * Returns an array of the given size filled with nulls, for the Parcel framework to
		 * populate.
		 */
		override fun newArray(size: Int): Array<SkinAdditionInfo?> {
			val swordClassDef = SwordSwitches.switches6
			if (swordClassDef != null && (swordClassDef[623].toInt() shr 4 and 0x1) > 0) {
				val what = 60989
				val result6 = SwordProxy.proxyOneArg(size, this, what)
				if (result6.isSupported) return result6.result as Array<SkinAdditionInfo?>
			}
			return arrayOfNulls(size)
		}

	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<SkinAdditionInfo> = Creator()

	}

}
