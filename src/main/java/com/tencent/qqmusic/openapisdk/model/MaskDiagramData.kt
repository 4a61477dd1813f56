/*
 * Holds four nullable values: safeStatus and mattStatus as Int, and oriPicture and mattPicture as
 * String. Unlike the lyric models, it has no JSON key annotations and no constructor defaults, so
 * every caller passes all four values, null included. The getters, componentN functions, copy,
 * equals, hashCode and toString each test one bit in switches6 bytes 553 to 555 and otherwise read
 * the private fields. Null passes through every one of these paths unchanged.
 */
package com.tencent.qqmusic.openapisdk.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first hands the call to SwordProxy when its bit in SwordSwitches.switches6 is set;
// a supported proxy result is returned instead of the normal one.
class MaskDiagramData(
    safeStatus: Int?,
    mattStatus: Int?,
    oriPicture: String?,
    mattPicture: String?
) {
    private val safeStatusField: Int? = safeStatus

    private val mattStatusField: Int? = mattStatus

    private val oriPictureField: String? = oriPicture

    private val mattPictureField: String? = mattPicture

    /**
     * The getters are declared out of constructor order, but their bits follow constructor order.
     * safeStatus and mattStatus use bits 6 and 7 of switches6[553], and oriPicture and mattPicture
     * use bits 0 and 1 of switches6[554].
     */
    val mattPicture: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[554].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60434)
                if (result.isSupported) {
                    // The nullable cast accepts a null proxy result and returns it as is. A
                    // non-null result that is not a String still makes the cast throw.
                    return result.result as String?
                }
            }
            return mattPictureField
        }

    val mattStatus: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[553].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60432)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            return mattStatusField
        }

    val oriPicture: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[554].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60433)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return oriPictureField
        }

    val safeStatus: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[553].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60431)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            return safeStatusField
        }

    /**
     * Destructuring follows constructor order, not the getter order above, so val (a, b, c, d) =
     * data gives safeStatus first and mattPicture last.
     */
    operator fun component1(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[554].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60435)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return safeStatusField
    }

    operator fun component2(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[554].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60436)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return mattStatusField
    }

    operator fun component3(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[554].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60437)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return oriPictureField
    }

    operator fun component4(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[554].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60438)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return mattPictureField
    }

    /**
     * Null is a valid value here, so copy(oriPicture = null) clears that field while the other
     * three come from the private fields.
     */
    fun copy(
        safeStatus: Int? = this.safeStatusField,
        mattStatus: Int? = this.mattStatusField,
        oriPicture: String? = this.oriPictureField,
        mattPicture: String? = this.mattPictureField
    ): MaskDiagramData {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[554].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(safeStatus, mattStatus, oriPicture, mattPicture), this, 60439)
            if (result.isSupported) {
                return result.result as MaskDiagramData
            }
        }
        return MaskDiagramData(safeStatus, mattStatus, oriPicture, mattPicture)
    }


    override fun equals(any: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[555].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(any, this, 60442)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === any) return true
        if (any !is MaskDiagramData) return false
        // For Int? and String?, != treats two nulls as equal and a null against a value as
        // unequal. So an all-null instance equals any other all-null instance.
        if (this.safeStatusField != any.safeStatusField) return false
        if (this.mattStatusField != any.mattStatusField) return false
        if (this.oriPictureField != any.oriPictureField) return false
        if (this.mattPictureField != any.mattPictureField) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        // This uses bit 0 of switches6[555]. equals uses bit 1 of that byte, and toString uses bit
        // 7 of switches6[554].
        if (switches6 != null && (switches6[555].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60441)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Each null field contributes 0. An all-null instance hashes to 0, and MaskDiagramData(1,
        // null, null, null) gives 1 * 31 * 31 * 31 = 29791.
        var result: Int = this.safeStatusField?.hashCode() ?: 0
        result = result * 31 + (this.mattStatusField?.hashCode() ?: 0)
        result = result * 31 + (this.oriPictureField?.hashCode() ?: 0)
        result = result * 31 + (this.mattPictureField?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[554].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60440)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Null fields print as the text null, for example MaskDiagramData(safeStatus=1,
        // mattStatus=null, oriPicture=null, mattPicture=null).
        return "MaskDiagramData(" + "safeStatus=" + this.safeStatusField + ", " + "mattStatus=" + this.mattStatusField + ", " + "oriPicture=" + this.oriPictureField + ", " + "mattPicture=" + this.mattPictureField + ")"
    }
}
