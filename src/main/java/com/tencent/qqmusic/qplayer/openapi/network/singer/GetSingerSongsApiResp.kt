/*
 * Holds the result of a singer-songs query as Gson fills it from JSON, with each value kept in a
 * private constructor field named after its JSON key and exposed through a read-only getter. Every
 * getter, every componentN function, copy, toString, hashCode and equals first tests one bit of a
 * byte in SwordSwitches.switches6. When that bit is set, the call goes to SwordProxy with this
 * object and a fixed id, and the proxy's result is returned if it reports isSupported. Otherwise,
 * and whenever switches6 is null, the member runs its plain field logic, so with no bits set the
 * class behaves like an ordinary Kotlin data class.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The eleven constructor parameters are the stored state. Only songSum, songlist and wikiInfo are
 * nullable in the Kotlin types, and the parameter order here fixes the order used by component1 to
 * component11, copy and toString.
 */
class GetSingerSongsApiResp(
	@SerializedName("area")
	private val _area: String,
	
	@SerializedName("singer_id")
	private val _singerId: Int,
	
	@SerializedName("singer_mid")
	private val _singerMid: String,
	
	@SerializedName("singer_name")
	private val _singerName: String,
	
	@SerializedName("singer_pic")
	private val _singerPic: String,
	
	@SerializedName("singer_translator_name")
	private val _singerTranslatorName: String,
	
	@SerializedName("song_sum")
	private val _songSum: Int?,
	
	@SerializedName("songlist")
	private val _songlist: List<SongInfo>?,
	
	@SerializedName("wikiInfo")
	private val _wikiInfo: String?,
	
	@SerializedName("fav_state")
	private val _favState: Int,
	
	@SerializedName("has_more")
	private val _hasMore: Int
) : BaseResponse() {
	val area: String
		get() {
			val switches6 = SwordSwitches.switches6
			// Tests bit 1 of byte 1168. A byte of 6 (binary 110) gives 6 shr 1 = 3, and 3 and 1 =
			// 1, so the proxy path is tried. A byte of 4 gives 2, and 2 and 1 = 0, so it is
			// skipped. The other members use the same test with their own byte index and shift.
			if (switches6 != null && (switches6[1168].toInt() shr 1 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65346)
				// An unsupported proxy result is ignored and the stored field is returned, so the
				// proxy can only replace a value and never blocks the read.
				if (result.isSupported) return result.result as String
			}
			return _area
		}
	
	val singerId: Int
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1168].toInt() shr 2 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65347)
				if (result.isSupported) return result.result as Int
			}
			return _singerId
		}
	
	val singerMid: String
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1168].toInt() shr 3 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65348)
				if (result.isSupported) return result.result as String
			}
			return _singerMid
		}
	
	val singerName: String
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1168].toInt() shr 4 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65349)
				if (result.isSupported) return result.result as String
			}
			return _singerName
		}
	
	val singerPic: String
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1168].toInt() shr 5 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65350)
				if (result.isSupported) return result.result as String
			}
			return _singerPic
		}
	
	val singerTranslatorName: String
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1168].toInt() shr 7 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65352)
				if (result.isSupported) return result.result as String
			}
			return _singerTranslatorName
		}
	
	val songSum: Int?
		get() {
			val switches6 = SwordSwitches.switches6
			// With no shift, the test reads bit 0 of byte 1169. That byte is shared at different
			// bit positions by songSum, songlist, wikiInfo, favState, hasMore, component1 and
			// component2.
			if (switches6 != null && (switches6[1169].toInt() and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65353)
				// The cast keeps the nullable type, so a null proxy result comes back as a null
				// count.
				if (result.isSupported) return result.result as Int?
			}
			return _songSum
		}
	
	val songlist: List<SongInfo>?
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1169].toInt() shr 2 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65355)
				if (result.isSupported) return result.result as List<SongInfo>?
			}
			return _songlist
		}
	
	val wikiInfo: String?
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1169].toInt() shr 3 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65356)
				if (result.isSupported) return result.result as String?
			}
			return _wikiInfo
		}
	
	val favState: Int
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1169].toInt() shr 4 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65357)
				if (result.isSupported) return result.result as Int
			}
			return _favState
		}
	
	val hasMore: Int
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1169].toInt() shr 5 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65358)
				if (result.isSupported) return result.result as Int
			}
			return _hasMore
		}
	
	/**
	 * Allows destructuring such as val (area, singerId) = resp. Each componentN checks its own
	 * switch bit and id, separate from the matching getter's, so a proxy can answer one without
	 * the other.
	 */
	operator fun component1(): String {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1169].toInt() shr 6 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65359)
			if (result.isSupported) return result.result as String
		}
		return _area
	}
	
	operator fun component2(): Int {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1169].toInt() shr 7 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65360)
			if (result.isSupported) return result.result as Int
		}
		return _singerId
	}
	
	operator fun component3(): String {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65361)
			if (result.isSupported) return result.result as String
		}
		return _singerMid
	}
	
	operator fun component4(): String {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() shr 1 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65362)
			if (result.isSupported) return result.result as String
		}
		return _singerName
	}
	
	operator fun component5(): String {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() shr 2 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65363)
			if (result.isSupported) return result.result as String
		}
		return _singerPic
	}
	
	operator fun component6(): String {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() shr 3 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65364)
			if (result.isSupported) return result.result as String
		}
		return _singerTranslatorName
	}
	
	operator fun component7(): Int? {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() shr 4 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65365)
			if (result.isSupported) return result.result as Int?
		}
		return _songSum
	}
	
	operator fun component8(): List<SongInfo>? {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() shr 5 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65366)
			if (result.isSupported) return result.result as List<SongInfo>?
		}
		return _songlist
	}
	
	operator fun component9(): String? {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() shr 6 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65367)
			if (result.isSupported) return result.result as String?
		}
		return _wikiInfo
	}
	
	operator fun component10(): Int {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1170].toInt() shr 7 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65368)
			if (result.isSupported) return result.result as Int
		}
		return _favState
	}
	
	operator fun component11(): Int {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1171].toInt() and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65369)
			if (result.isSupported) return result.result as Int
		}
		return _hasMore
	}
	
	/**
	 * Every parameter defaults to the current private field, so copy(hasMore = 0) builds a new
	 * instance that differs only in hasMore, and the receiver itself is not changed.
	 */
	fun copy(
		area: String = _area,
		singerId: Int = _singerId,
		singerMid: String = _singerMid,
		singerName: String = _singerName,
		singerPic: String = _singerPic,
		singerTranslatorName: String = _singerTranslatorName,
		songSum: Int? = _songSum,
		songlist: List<SongInfo>? = _songlist,
		wikiInfo: String? = _wikiInfo,
		favState: Int = _favState,
		hasMore: Int = _hasMore
	): GetSingerSongsApiResp {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1171].toInt() shr 1 and 1) > 0) {
			// The proxy receives all eleven arguments, with defaults already resolved, in
			// constructor order. Its result must be a GetSingerSongsApiResp for the cast to
			// succeed.
			val result = SwordProxy.proxyMoreArgs(
				arrayOf<Any?>(area, singerId, singerMid, singerName, singerPic, singerTranslatorName, songSum, songlist, wikiInfo, favState, hasMore),
				this,
				65370
			)
			if (result.isSupported) return result.result as GetSingerSongsApiResp
		}
		return GetSingerSongsApiResp(area, singerId, singerMid, singerName, singerPic, singerTranslatorName, songSum, songlist, wikiInfo, favState, hasMore)
	}
	
	/**
	 * Reads the private fields directly rather than the getters, so a proxied getter value never
	 * shows up in the text.
	 */
	override fun toString(): String {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1172].toInt() shr 1 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65378)
			if (result.isSupported) return result.result as String
		}
		return "GetSingerSongsApiResp(area=$_area, singerId=$_singerId, singerMid=$_singerMid, singerName=$_singerName, singerPic=$_singerPic, singerTranslatorName=$_singerTranslatorName, songSum=$_songSum, songlist=$_songlist, wikiInfo=$_wikiInfo, favState=$_favState, hasMore=$_hasMore)"
	}
	
	override fun hashCode(): Int {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1176].toInt() and 1) > 0) {
			val result = SwordProxy.proxyOneArg(null, this, 65409)
			if (result.isSupported) return result.result as Int
		}
		// Folds the fields in constructor order as h = h * 31 + next, starting from the area hash.
		// A null songlist or wikiInfo adds 0, and songSum adds its own value or 0 when null. So
		// songSum null and songSum 0 give the same hash, while equals still tells them apart.
		return _area.hashCode().times(31).plus(_singerId).times(31).plus(_singerMid.hashCode()).times(31).plus(_singerName.hashCode()).times(31).plus(_singerPic.hashCode()).times(31).plus(_singerTranslatorName.hashCode()).times(31).plus((_songSum ?: 0)).times(31).plus((_songlist?.hashCode() ?: 0)).times(31).plus((_wikiInfo?.hashCode() ?: 0)).times(31).plus((_favState.hashCode())).times(31).plus((_hasMore.hashCode()))
	}
	
	/**
	 * Unlike the other single-argument proxy calls, this one passes other instead of null.
	 */
	override fun equals(other: Any?): Boolean {
		val switches6 = SwordSwitches.switches6
		if (switches6 != null && (switches6[1176].toInt() shr 4 and 1) > 0) {
			val result = SwordProxy.proxyOneArg(other, this, 65413)
			if (result.isSupported) return result.result as Boolean
		}
		if (this === other) return true
		// Past the identity and type checks, the comparison runs field by field in constructor
		// order and returns false at the first mismatch.
		if (other !is GetSingerSongsApiResp) return false
		
		// Reads the other object's private fields rather than its getters, so proxied getters on
		// either side do not affect equality. The lists are compared with List.equals.
		val arg0 = other._area
		if (_area != arg0) return false
		val arg1 = other._singerId
		if (_singerId != arg1) return false
		val arg2 = other._singerMid
		if (_singerMid != arg2) return false
		val arg3 = other._singerName
		if (_singerName != arg3) return false
		val arg4 = other._singerPic
		if (_singerPic != arg4) return false
		val arg5 = other._singerTranslatorName
		if (_singerTranslatorName != arg5) return false
		val arg6 = other._songSum
		if (_songSum != arg6) return false
		val arg7 = other._songlist
		if (_songlist != arg7) return false
		val arg8 = other._wikiInfo
		if (_wikiInfo != arg8) return false
		val arg9 = other._favState
		if (_favState != arg9) return false
		val arg10 = other._hasMore
		if (_hasMore != arg10) return false
		
		return true
	}
}
