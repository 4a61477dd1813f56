/*
 * Carries one hot-creation entry parsed by Gson into nine nullable private fields, exposing each
 * through a getter and a componentN function, with copy, equals, hashCode and toString built over
 * the same fields. Every one of these members first checks its own bit of an element of
 * SwordSwitches.switches4. When the array is non-null and the bit is set, SwordProxy receives the
 * call with a member-specific id and, if isSupported, its result is cast and returned in place of
 * the normal path. All normal paths read the backing fields, never the public getters.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class HotCreateWorkInfo(
    @SerializedName("work_id")
    private val taskIdValue: String? = null,
    @SerializedName("song_name")
    private val songNameValue: String? = null,
    @SerializedName("song_id")
    private val songIdValue: Long? = null,
    @SerializedName("song_mid")
    private val songMIdValue: String? = null,
    @SerializedName("cover_url")
    private val coverUrlValue: String? = null,
    @SerializedName("tag")
    private val tagValue: Tag? = null,
    @SerializedName("prompt")
    private val promptValue: String? = null,
    @SerializedName("creater_info")
    private val userInfoValue: CreateUserInfo? = null,
    @SerializedName("listen_cnt")
    private val playCountValue: Long? = null,
) {
	/**
	 * Each getter returns its backing field unless intercepted. Every getter and every componentN
	 * has a separate switch bit and id, so the getter and the componentN for the same field can be
	 * intercepted independently.
	 */
	val taskId: String?
	    get() {
	        // Tests bit 7 of element 1071 as ((b shr 7) and 1) > 0. An element equal to -128
	        // becomes -128 as an Int, shifts to -1 and masks to 1, so the call is handed to the
	        // proxy.
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1071].toInt() shr 7 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42176)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as String?
	            }
	        }
	        return taskIdValue
	    }
	val songName: String?
	    get() {
	        // There is no shift here, so this tests bit 0 of element 1072, and any odd value
	        // selects the proxy.
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42177)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as String?
	            }
	        }
	        return songNameValue
	    }
	val songId: Long?
	    get() {
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() shr 1 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42178)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as Long?
	            }
	        }
	        return songIdValue
	    }
	val songMId: String?
	    get() {
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() shr 2 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42179)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as String?
	            }
	        }
	        return songMIdValue
	    }
	val coverUrl: String?
	    get() {
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() shr 3 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42180)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as String?
	            }
	        }
	        return coverUrlValue
	    }
	val tag: Tag?
	    get() {
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() shr 4 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42181)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as Tag?
	            }
	        }
	        return tagValue
	    }
	val prompt: String?
	    get() {
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() shr 5 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42182)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as String?
	            }
	        }
	        return promptValue
	    }
	val userInfo: CreateUserInfo?
	    get() {
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() shr 6 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42183)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as CreateUserInfo?
	            }
	        }
	        return userInfoValue
	    }
	/**
	 * Filled from the listen_cnt key, so the Kotlin name and the JSON name differ. It is null when
	 * that key was absent or null.
	 */
	val playCount: Long?
	    get() {
	        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1072].toInt() shr 7 and 1 > 0) {
	            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42184)
	            if (proxyOneArg.isSupported) {
	                return proxyOneArg.result as Long?
	            }
	        }
	        return playCountValue
	    }

	/**
	 * component1 to component9 follow constructor order, so val (taskId, songName) = info
	 * destructures the first two fields. Like the getters, they return backing fields unless their
	 * own switch bit routes the call to the proxy.
	 */
	operator fun component1(): String? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42185)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as String?
	        }
	    }
	    return taskIdValue
	}

	operator fun component2(): String? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() shr 1 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42186)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as String?
	        }
	    }
	    return songNameValue
	}

	operator fun component3(): Long? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() shr 2 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42187)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as Long?
	        }
	    }
	    return songIdValue
	}

	operator fun component4(): String? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() shr 3 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42188)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as String?
	        }
	    }
	    return songMIdValue
	}

	operator fun component5(): String? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() shr 4 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42189)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as String?
	        }
	    }
	    return coverUrlValue
	}

	operator fun component6(): Tag? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() shr 5 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42190)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as Tag?
	        }
	    }
	    return tagValue
	}

	operator fun component7(): String? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() shr 6 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42191)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as String?
	        }
	    }
	    return promptValue
	}

	operator fun component8(): CreateUserInfo? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1073].toInt() shr 7 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42192)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as CreateUserInfo?
	        }
	    }
	    return userInfoValue
	}

	/**
	 * Element 1074 is also consulted by copy (bit 1) and toString (bit 2). Each member therefore
	 * reads a different bit of the same element, and this one reads bit 0.
	 */
	operator fun component9(): Long? {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1074].toInt() and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42193)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as Long?
	        }
	    }
	    return playCountValue
	}

	/**
	 * The parameter defaults read the backing fields, not the getters, so any argument left out
	 * keeps the stored value even when its getter would be proxied. The new instance is built
	 * positionally in constructor order.
	 */
	fun copy(
	    taskId: String? = this.taskIdValue,
	    songName: String? = this.songNameValue,
	    songId: Long? = this.songIdValue,
	    songMId: String? = this.songMIdValue,
	    coverUrl: String? = this.coverUrlValue,
	    tag: Tag? = this.tagValue,
	    prompt: String? = this.promptValue,
	    userInfo: CreateUserInfo? = this.userInfoValue,
	    playCount: Long? = this.playCountValue,
	): HotCreateWorkInfo {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1074].toInt() shr 1 and 1 > 0) {
	        // All nine arguments are packed into one array in constructor order, because
	        // proxyMoreArgs takes an array where proxyOneArg takes a single argument.
	        val proxyMoreArgs = SwordProxy.proxyMoreArgs(
	            arrayOf<Any?>(taskId, songName, songId, songMId, coverUrl, tag, prompt, userInfo, playCount),
	            this,
	            42194
	        )
	        if (proxyMoreArgs.isSupported) {
	            return proxyMoreArgs.result as HotCreateWorkInfo
	        }
	    }
	    return HotCreateWorkInfo(taskId, songName, songId, songMId, coverUrl, tag, prompt, userInfo, playCount)
	}

	/**
	 * Compares the nine backing fields in constructor order and stops at the first difference.
	 * songId and playCount are boxed Long? values, so != compares their values. tag and userInfo
	 * use whatever equals Tag and CreateUserInfo define.
	 */
	override fun equals(other: Any?): Boolean {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1077].toInt() shr 1 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42218)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as Boolean
	        }
	    }
	    if (this === other) {
	        return true
	    }
	    if (other !is HotCreateWorkInfo) {
	        return false
	    }
	    if (taskIdValue != other.taskIdValue) {
	        return false
	    }
	    if (songNameValue != other.songNameValue) {
	        return false
	    }
	    if (songIdValue != other.songIdValue) {
	        return false
	    }
	    if (songMIdValue != other.songMIdValue) {
	        return false
	    }
	    if (coverUrlValue != other.coverUrlValue) {
	        return false
	    }
	    if (tagValue != other.tagValue) {
	        return false
	    }
	    if (promptValue != other.promptValue) {
	        return false
	    }
	    if (userInfoValue != other.userInfoValue) {
	        return false
	    }
	    if (playCountValue != other.playCountValue) {
	        return false
	    }
	    return true
	}

	override fun hashCode(): Int {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1075].toInt() shr 4 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42205)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as Int
	        }
	    }
	    // A null field contributes 0. With every field null, the result is 0. With only playCount
	    // = 5, it is 31 * 0 + 5 = 5, because Long.hashCode of a small non-negative value is the
	    // value itself.
	    val result24 = taskIdValue?.hashCode() ?: 0
	    val result23 = 31 * result24 + (songNameValue?.hashCode() ?: 0)
	    val result22 = 31 * result23 + (songIdValue?.hashCode() ?: 0)
	    val result21 = 31 * result22 + (songMIdValue?.hashCode() ?: 0)
	    // Folds two steps into one expression: it equals computing 31 * result21 plus the coverUrl
	    // hash, then 31 times that plus the tag hash. This keeps the same field order as equals.
	    val result19 = 31 * (31 * result21 + (coverUrlValue?.hashCode() ?: 0)) + (tagValue?.hashCode() ?: 0)
	    val result18 = 31 * (31 * result19 + (promptValue?.hashCode() ?: 0)) + (userInfoValue?.hashCode() ?: 0)
	    return 31 * result18 + (playCountValue?.hashCode() ?: 0)
	}

	/**
	 * Prints the backing fields under the public names, so a value a proxied getter would return
	 * does not appear here unless toString itself is proxied.
	 */
	override fun toString(): String {
	    if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1074].toInt() shr 2 and 1 > 0) {
	        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42195)
	        if (proxyOneArg.isSupported) {
	            return proxyOneArg.result as String
	        }
	    }
	    return "HotCreateWorkInfo(taskId=$taskIdValue, songName=$songNameValue, songId=$songIdValue, songMId=$songMIdValue, coverUrl=$coverUrlValue, tag=$tagValue, prompt=$promptValue, userInfo=$userInfoValue, playCount=$playCountValue)"
	}
}
