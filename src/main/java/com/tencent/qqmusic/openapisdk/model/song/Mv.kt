/*
 * Models a pair of nullable values, an Int id and a String vid, which Gson fills from the JSON
 * keys "id" and "vid". It gives them data-class-style members: getters, component1 and component2
 * for destructuring, copy, equals, hashCode and toString. Each member checks its own bit of
 * SwordSwitches.switches6 and returns SwordProxy's result when the proxy supports the call.
 * Otherwise it uses the private fields directly.
 */
package com.tencent.qqmusic.openapisdk.model.song

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class Mv(
        @SerializedName("id") private val _id: Int?,
        @SerializedName("vid") private val _vid: String?,
) {
    // Each member first offers the call to SwordProxy when its bit in SwordSwitches.switches6 is set.
    val id: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[813].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(
                    null,
                    this,
                    62510
                )
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int?)
                }
            }
            // equals, hashCode and toString read _id and _vid directly, so what this proxied
            // getter returns does not affect them.
            return this._id
        }
    val vid: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[813].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(
                    null,
                    this,
                    62511
                )
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
            return this._vid
        }

    operator fun component1(): Int? {
        val switches6 = SwordSwitches.switches6
        // The bits for this class run in order across elements. Bits 5 to 7 of element 813 cover
        // id, vid and component1, and counting continues at bit 0 of element 814 for component2.
        if (switches6 != null && (switches6[813].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62512
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int?)
            }
        }
        return this._id
    }

    operator fun component2(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[814].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62513
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String?)
            }
        }
        return this._vid
    }

    /**
     * The defaults take the raw fields, so copy(vid = "x") keeps the current id. Both arguments
     * are packed into one array for proxyMoreArgs.
     */
    fun copy(id: Int? = this._id, vid: String? = this._vid): Mv {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[814].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(id, vid),
                this,
                62514
            )
            if (proxyMoreArgs.isSupported) {
                return (proxyMoreArgs.result as Mv)
            }
        }
        return Mv(id, vid)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[814].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                other,
                this,
                62518
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        if (this === other) return true
        if (other !is Mv) return false

        if (_id != other._id) return false
        // Kotlin's != on nullable values is null-safe, so two instances whose id and vid are both
        // null compare equal.
        if (_vid != other._vid) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[814].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62517
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        // This mirrors equals by hashing the same two fields, with null counting as 0. For id 2
        // and vid null the result is 31 * 2 + 0 = 62, and with both fields null it is 0.
        var result = _id?.hashCode() ?: 0
        result = 31 * result + (_vid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[814].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62515
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        // Null fields show as the text null, as in Mv(id=null, vid=null).
        return "Mv(id=$_id, vid=$_vid)"
    }
}
