/*
 * Models one folder record that Gson fills from JSON by each private field's SerializedName key,
 * and exposes it through read-only properties, numbered component functions, copy, equals,
 * hashCode and toString. Each of these members reads the global SwordSwitches.switches2 array,
 * tests one bit of one byte, and hands the call to SwordProxy under a fixed numeric id; when
 * switches2 is null or the bit is clear, or the proxy reports no support, it uses the stored
 * field. The 32 properties use bytes 1324 to 1327 and the 32 components use bytes 1328 to 1331,
 * eight bits per byte in declaration order. copy, toString, hashCode and equals use bits 0 to 3 of
 * byte 1332. Apart from that shared switch array, the members share only the immutable fields, so
 * no call order is required.
 */
package com.tencent.qqmusiccar.v2.model.folder

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every constructor parameter is a private val tied to a Gson key, and only _adTag has a default,
 * so a direct constructor call, as in copy, must supply the other 31. The Kotlin names often
 * differ from the keys: "dv2" lands in _redSongUpdateTime, "ext1" in _detailLayerUrl and "owndir"
 * in _isOwner. Match server fields by the SerializedName string, not the property name.
 */
class FolderBasicInfoGson (
	@SerializedName("ai_uin")
	private val _aiUin: Long,
	@SerializedName("ctime")
	private val _createTime: Long,
	@SerializedName("creator")
	private val _creator: CreatorInfo,
	@SerializedName("desc")
	private val _desc: String,
	@SerializedName("dir_show")
	private val _showType: Int,
	@SerializedName("dirid")
	private val _dirId: Long,
	@SerializedName("dirtype")
	private val _dirType: Int,
	@SerializedName("disstype")
	private val _dissType: Int,
	@SerializedName("encrypt_ai_uin")
	private val _encryptAiUin: String,
	@SerializedName("encrypt_uin")
	private val _encryptUin: String,
	@SerializedName("headurl")
	private val _headUrl: String,
	@SerializedName("host_nick")
	private val _hostNickName: String,
	@SerializedName("id")
	private val _id: Long,
	@SerializedName("listennum")
	private val _listenNum: Int,
	@SerializedName("ordernum")
	private val _orderNum: Int,
	@SerializedName("mtime")
	private val _motifyTime: Long,
	@SerializedName("owndir")
	private val _isOwner: Int,
	@SerializedName("picurl")
	private val _picUrl: String,
	@SerializedName("picurl2")
	private val _picUrl2: String,
	@SerializedName("bigpic")
	private val _bigPicUrl: String,
	@SerializedName("songnum")
	private val _songNum: Int,
	@SerializedName("tag")
	private val _tagList: List<Tag>,
	@SerializedName("title")
	private val _title: String,
	@SerializedName("edge_mark")
	private val _edgeMark: String,
	@SerializedName("dv2")
	private val _redSongUpdateTime: Long,
	@SerializedName("song_update_time")
	private val _songUpdateTime: Long,
	@SerializedName("song_update_num")
	private val _songUpdateNum: Int,
	@SerializedName("status")
	private val _status: Int,
	@SerializedName("layer_url")
	private val _layerUrl: String,
	@SerializedName("ext1")
	private val _detailLayerUrl: String,
	@SerializedName("origin_title")
	private val _originTitle: String,
	@SerializedName("ad_tag")
    private val _adTag: Boolean? = false
)  {
	// Every member first lets an installed SwordProxy patch answer in its place when its switch bit is set.
	val aiUin: Long
	    get() {
		// The array is read once into a local, so the null test and the indexing below use the
		// same reference.
		val switches2 = SwordSwitches.switches2
		// Only bit 0 of byte 1324 matters here; the byte's other seven bits belong to the next
		// seven getters, so a byte value of 6 (binary 110) leaves aiUin unproxied.
		if (switches2 != null && (switches2[1324].toInt() and 1) > 0) {
			// The argument slot is null and the receiver is this; property ids run from 21793 to
			// 21824 in declaration order.
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21793)
			// A result without isSupported is ignored, and execution falls through exactly as if
			// the bit were clear.
			if (result.isSupported) {
			    // The cast throws if the proxy returns null or anything other than a Long, because
			    // the declared type is non-null Long.
			    return result.result as Long
			}
		}
		// Fallback path: the value stored at construction, returned unchanged on every call.
		return _aiUin
	}

	val createTime: Long
	    get() {
		val switches2 = SwordSwitches.switches2
		// shr and `and` are infix calls evaluated left to right, so this is (byte shr 1) and 1.
		// With byte 6 that gives 3 and 1 = 1, so createTime is proxied, while aiUin, which tests
		// bit 0, is not.
		if (switches2 != null && (switches2[1324].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21794)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _createTime
	}

	val creator: CreatorInfo
	    get() {
		val switches2 = SwordSwitches.switches2
		// Bit 2 of the same byte. The CreatorInfo is returned by reference, so every caller shares
		// the object this instance holds.
		if (switches2 != null && (switches2[1324].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21795)
			if (result.isSupported) {
			    return result.result as CreatorInfo
			}
		}
		return _creator
	}

	val desc: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1324].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21796)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _desc
	}

	val showType: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1324].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21797)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _showType
	}

	val dirId: Long
	    get() {
		val switches2 = SwordSwitches.switches2
		// dirId is bit 5, so a byte value of 32 (binary 100000) enables this getter and none of
		// the other seven in byte 1324.
		if (switches2 != null && (switches2[1324].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21798)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _dirId
	}

	val dirType: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1324].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21799)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _dirType
	}

	val dissType: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		// Bit 7 is the byte's sign bit. A byte of -128 widens to the Int -128, shifting right by 7
		// gives -1, and -1 and 1 is 1, so any negative byte enables this getter.
		if (switches2 != null && (switches2[1324].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21800)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _dissType
	}

	val encryptAiUin: String
	    get() {
		val switches2 = SwordSwitches.switches2
		// After eight getters the index moves to byte 1325, starting again at bit 0, while the id
		// keeps counting up from 21801.
		if (switches2 != null && (switches2[1325].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21801)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _encryptAiUin
	}

	val encryptUin: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1325].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21802)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _encryptUin
	}

	val headUrl: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1325].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21803)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _headUrl
	}

	val hostNickName: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1325].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21804)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _hostNickName
	}

	val id: Long
	    get() {
		val switches2 = SwordSwitches.switches2
		// id and dirId are separate fields read from the keys "id" and "dirid"; neither getter
		// derives its value from the other.
		if (switches2 != null && (switches2[1325].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21805)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _id
	}

	val listenNum: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1325].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21806)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _listenNum
	}

	val orderNum: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1325].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21807)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _orderNum
	}

	val motifyTime: Long
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1325].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21808)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _motifyTime
	}

	val isOwner: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		// Byte 1326 starts here. isOwner returns the raw Int from "owndir" with no Boolean
		// conversion, so callers do the comparison themselves.
		if (switches2 != null && (switches2[1326].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21809)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _isOwner
	}

	val picUrl: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1326].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21810)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _picUrl
	}

	val picUrl2: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1326].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21811)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _picUrl2
	}

	val bigPicUrl: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1326].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21812)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _bigPicUrl
	}

	val songNum: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1326].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21813)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _songNum
	}

	val tagList: List<Tag>
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1326].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21814)
			if (result.isSupported) {
			    // The cast to List<Tag> checks only that the value is a List, because element
			    // types are erased. A list with the wrong element type passes here and fails later
			    // where an element is used.
			    return result.result as List<Tag>
			}
		}
		return _tagList
	}

	val title: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1326].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21815)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _title
	}

	val edgeMark: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1326].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21816)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _edgeMark
	}

	val redSongUpdateTime: Long
	    get() {
		val switches2 = SwordSwitches.switches2
		// Byte 1327 covers the last eight properties, ids 21817 to 21824.
		if (switches2 != null && (switches2[1327].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21817)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _redSongUpdateTime
	}

	val songUpdateTime: Long
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1327].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21818)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _songUpdateTime
	}

	val songUpdateNum: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1327].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21819)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _songUpdateNum
	}

	val status: Int
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1327].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21820)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _status
	}

	val layerUrl: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1327].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21821)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _layerUrl
	}

	val detailLayerUrl: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1327].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21822)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _detailLayerUrl
	}

	val originTitle: String
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1327].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21823)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _originTitle
	}

	val adTag: Boolean?
	    get() {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1327].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21824)
			if (result.isSupported) {
			    // Casting to Boolean? lets the proxy return null, and the stored field can be null
			    // too, so callers must handle null as well as true and false.
			    return result.result as Boolean?
			}
		}
		// The default false is used only when the constructor is called without this argument.
		return _adTag
	}

	// componentN functions let callers destructure, for example val (uin, ctime) = info, in
	// constructor order. They have their own bits (bytes 1328 to 1331) and ids (21825 to 21856),
	// so a proxy answering for a property does not change the matching component.
	operator fun component1(): Long {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21825)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		// Reads the field directly rather than through aiUin, so the property's switch bit and
		// proxy id play no part here.
		return _aiUin
	}

	operator fun component2(): Long {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21826)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _createTime
	}

	operator fun component3(): CreatorInfo {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21827)
			if (result.isSupported) {
			    return result.result as CreatorInfo
			}
		}
		return _creator
	}

	operator fun component4(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21828)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _desc
	}

	operator fun component5(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21829)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _showType
	}

	operator fun component6(): Long {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21830)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _dirId
	}

	operator fun component7(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21831)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _dirType
	}

	operator fun component8(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1328].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21832)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _dissType
	}

	// Components 9 to 16 move to byte 1329, bit 0 upward.
	operator fun component9(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21833)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _encryptAiUin
	}

	operator fun component10(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21834)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _encryptUin
	}

	operator fun component11(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21835)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _headUrl
	}

	operator fun component12(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21836)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _hostNickName
	}

	operator fun component13(): Long {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21837)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _id
	}

	operator fun component14(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21838)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _listenNum
	}

	operator fun component15(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21839)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _orderNum
	}

	operator fun component16(): Long {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1329].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21840)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _motifyTime
	}

	// Components 17 to 24 use byte 1330.
	operator fun component17(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21841)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _isOwner
	}

	operator fun component18(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21842)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _picUrl
	}

	operator fun component19(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21843)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _picUrl2
	}

	operator fun component20(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21844)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _bigPicUrl
	}

	operator fun component21(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21845)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _songNum
	}

	operator fun component22(): List<Tag> {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21846)
			if (result.isSupported) {
			    return result.result as List<Tag>
			}
		}
		return _tagList
	}

	operator fun component23(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21847)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _title
	}

	operator fun component24(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1330].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21848)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _edgeMark
	}

	// Components 25 to 32 use byte 1331, ending at id 21856.
	operator fun component25(): Long {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21849)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _redSongUpdateTime
	}

	operator fun component26(): Long {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21850)
			if (result.isSupported) {
			    return result.result as Long
			}
		}
		return _songUpdateTime
	}

	operator fun component27(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21851)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _songUpdateNum
	}

	operator fun component28(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21852)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		return _status
	}

	operator fun component29(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() shr 4 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21853)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _layerUrl
	}

	operator fun component30(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() shr 5 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21854)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _detailLayerUrl
	}

	operator fun component31(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() shr 6 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21855)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		return _originTitle
	}

	// This is the last component. A destructuring declaration needs 32 names to reach it, and
	// names may be skipped with underscores.
	operator fun component32(): Boolean? {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1331].toInt() shr 7 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21856)
			if (result.isSupported) {
			    return result.result as Boolean?
			}
		}
		return _adTag
	}

	// Each parameter defaults to the raw backing field, not the possibly proxied property, so
	// copy(title = "x") keeps every other value as stored. The List and CreatorInfo defaults are
	// passed on by reference.
	fun copy(
		aiUin: Long = _aiUin,
		createTime: Long = _createTime,
		creator: CreatorInfo = _creator,
		desc: String = _desc,
		showType: Int = _showType,
		dirId: Long = _dirId,
		dirType: Int = _dirType,
		dissType: Int = _dissType,
		encryptAiUin: String = _encryptAiUin,
		encryptUin: String = _encryptUin,
		headUrl: String = _headUrl,
		hostNickName: String = _hostNickName,
		id: Long = _id,
		listenNum: Int = _listenNum,
		orderNum: Int = _orderNum,
		motifyTime: Long = _motifyTime,
		isOwner: Int = _isOwner,
		picUrl: String = _picUrl,
		picUrl2: String = _picUrl2,
		bigPicUrl: String = _bigPicUrl,
		songNum: Int = _songNum,
		tagList: List<Tag> = _tagList,
		title: String = _title,
		edgeMark: String = _edgeMark,
		redSongUpdateTime: Long = _redSongUpdateTime,
		songUpdateTime: Long = _songUpdateTime,
		songUpdateNum: Int = _songUpdateNum,
		status: Int = _status,
		layerUrl: String = _layerUrl,
		detailLayerUrl: String = _detailLayerUrl,
		originTitle: String = _originTitle,
		adTag: Boolean? = _adTag
	): FolderBasicInfoGson {
		val switches2 = SwordSwitches.switches2
		// Gated by bit 0 of byte 1332 with id 21857. proxyMoreArgs receives all 32 arguments in
		// constructor order, so a new field has to be added here, in the constructor call, and in
		// equals, hashCode and toString together.
		if (switches2 != null && (switches2[1332].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(aiUin, createTime, creator, desc,
				showType, dirId, dirType, dissType, encryptAiUin, encryptUin, headUrl, hostNickName, id, listenNum,
				orderNum, motifyTime, isOwner, picUrl, picUrl2, bigPicUrl, songNum, tagList, title, edgeMark,
				redSongUpdateTime, songUpdateTime, songUpdateNum, status, layerUrl, detailLayerUrl, originTitle,
				adTag), this, 21857)
			if (result.isSupported) {
			    // A supported result replaces the fresh instance entirely, and the cast throws if
			    // it is not a FolderBasicInfoGson.
			    return result.result as FolderBasicInfoGson
			}
		}
		// Builds a new instance through the primary constructor. adTag is passed explicitly, so
		// its default false never applies and a null adTag carries over into the copy.
		return FolderBasicInfoGson(aiUin, createTime, creator, desc, showType, dirId, dirType, dissType,
			encryptAiUin, encryptUin, headUrl, hostNickName, id, listenNum, orderNum, motifyTime, isOwner, picUrl,
			picUrl2, bigPicUrl, songNum, tagList, title, edgeMark, redSongUpdateTime, songUpdateTime, songUpdateNum,
			status, layerUrl, detailLayerUrl, originTitle, adTag)
	}

	// Unlike every other member, this proxy call receives other as its argument; it is gated by
	// bit 3 of byte 1332 with id 21860.
	override fun equals(other: Any?): Boolean {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1332].toInt() shr 3 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 21860)
			if (result.isSupported) {
			    return result.result as Boolean
			}
		}
		// Identity check first, so x.equals(x) returns true without comparing any fields.
		if (this === other) return true
		// Rejects null and every other type; the smart cast then gives access to other's private
		// fields, which is allowed because both objects are the same class.
		if (other !is FolderBasicInfoGson) return false

		// Fields are compared in constructor order with !=, which calls equals for String,
		// CreatorInfo and List and compares values for primitives. Only backing fields are read,
		// so proxied getters never affect equality.
		if (this._aiUin != other._aiUin) return false
		if (this._createTime != other._createTime) return false
		if (this._creator != other._creator) return false
		if (this._desc != other._desc) return false
		if (this._showType != other._showType) return false
		if (this._dirId != other._dirId) return false
		if (this._dirType != other._dirType) return false
		if (this._dissType != other._dissType) return false
		if (this._encryptAiUin != other._encryptAiUin) return false
		if (this._encryptUin != other._encryptUin) return false
		if (this._headUrl != other._headUrl) return false
		if (this._hostNickName != other._hostNickName) return false
		if (this._id != other._id) return false
		if (this._listenNum != other._listenNum) return false
		if (this._orderNum != other._orderNum) return false
		if (this._motifyTime != other._motifyTime) return false
		if (this._isOwner != other._isOwner) return false
		if (this._picUrl != other._picUrl) return false
		if (this._picUrl2 != other._picUrl2) return false
		if (this._bigPicUrl != other._bigPicUrl) return false
		if (this._songNum != other._songNum) return false
		// List equality depends on order, so the same tags in a different order make two records
		// unequal.
		if (this._tagList != other._tagList) return false
		if (this._title != other._title) return false
		if (this._edgeMark != other._edgeMark) return false
		if (this._redSongUpdateTime != other._redSongUpdateTime) return false
		if (this._songUpdateTime != other._songUpdateTime) return false
		if (this._songUpdateNum != other._songUpdateNum) return false
		if (this._status != other._status) return false
		if (this._layerUrl != other._layerUrl) return false
		if (this._detailLayerUrl != other._detailLayerUrl) return false
		if (this._originTitle != other._originTitle) return false
		// Nullable comparison: null equals only null, so a record with a null adTag differs from
		// one with false.
		if (this._adTag != other._adTag) return false

		return true
	}

	// Gated by bit 2 of byte 1332 with id 21859. The fallback covers the same 32 fields as equals,
	// so equal records get equal hashes; changing one method without the other breaks HashMap and
	// HashSet lookups.
	override fun hashCode(): Int {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1332].toInt() shr 2 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21859)
			if (result.isSupported) {
			    return result.result as Int
			}
		}
		// Worked example: _aiUin = 5L hashes to 5, because a Long hash folds its upper and lower
		// 32 bits and the upper half is zero. With _createTime = 0L, the next step gives 31 * 5 +
		// 0 = 155.
		var result = _aiUin.hashCode()
		result = 31 * result + _createTime.hashCode()
		result = 31 * result + _creator.hashCode()
		result = 31 * result + _desc.hashCode()
		// Int fields are added directly because an Int's hash code is its own value.
		result = 31 * result + _showType
		result = 31 * result + _dirId.hashCode()
		result = 31 * result + _dirType
		result = 31 * result + _dissType
		result = 31 * result + _encryptAiUin.hashCode()
		result = 31 * result + _encryptUin.hashCode()
		result = 31 * result + _headUrl.hashCode()
		result = 31 * result + _hostNickName.hashCode()
		result = 31 * result + _id.hashCode()
		result = 31 * result + _listenNum
		result = 31 * result + _orderNum
		result = 31 * result + _motifyTime.hashCode()
		result = 31 * result + _isOwner
		result = 31 * result + _picUrl.hashCode()
		result = 31 * result + _picUrl2.hashCode()
		result = 31 * result + _bigPicUrl.hashCode()
		result = 31 * result + _songNum
		// Int arithmetic wraps silently on overflow, so large intermediate sums still give a
		// valid, if negative, hash.
		result = 31 * result + _tagList.hashCode()
		result = 31 * result + _title.hashCode()
		result = 31 * result + _edgeMark.hashCode()
		result = 31 * result + _redSongUpdateTime.hashCode()
		result = 31 * result + _songUpdateTime.hashCode()
		result = 31 * result + _songUpdateNum
		result = 31 * result + _status
		result = 31 * result + _layerUrl.hashCode()
		result = 31 * result + _detailLayerUrl.hashCode()
		result = 31 * result + _originTitle.hashCode()
		// A null _adTag adds 0, while true and false add their JVM Boolean hash codes, 1231 and
		// 1237.
		result = 31 * result + (_adTag?.hashCode() ?: 0)

		return result
	}

	// Gated by bit 1 of byte 1332 with id 21858. The fallback labels values with the Kotlin
	// property names, not the JSON keys, and reads backing fields rather than getters.
	override fun toString(): String {
		val switches2 = SwordSwitches.switches2
		if (switches2 != null && (switches2[1332].toInt() shr 1 and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 21858)
			if (result.isSupported) {
			    return result.result as String
			}
		}
		// String templates call toString on each field, so creator and tagList print through their
		// own toString and a null _adTag prints as the text null.
		return "FolderBasicInfoGson(aiUin=$_aiUin, createTime=$_createTime, creator=$_creator, desc=$_desc, showType=$_showType, dirId=$_dirId, dirType=$_dirType, dissType=$_dissType, encryptAiUin=$_encryptAiUin, encryptUin=$_encryptUin, headUrl=$_headUrl, hostNickName=$_hostNickName, id=$_id, listenNum=$_listenNum, orderNum=$_orderNum, motifyTime=$_motifyTime, isOwner=$_isOwner, picUrl=$_picUrl, picUrl2=$_picUrl2, bigPicUrl=$_bigPicUrl, songNum=$_songNum, tagList=$_tagList, title=$_title, edgeMark=$_edgeMark, redSongUpdateTime=$_redSongUpdateTime, songUpdateTime=$_songUpdateTime, songUpdateNum=$_songUpdateNum, status=$_status, layerUrl=$_layerUrl, detailLayerUrl=$_detailLayerUrl, originTitle=$_originTitle, adTag=$_adTag)"
	}

	// const val is inlined at each use site, so code that reads DELETE_CODE keeps the value it was
	// built with until it is rebuilt.
	companion object {
		const val DELETE_CODE = -100006
	}
}
