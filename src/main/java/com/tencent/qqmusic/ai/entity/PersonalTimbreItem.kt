/*
 * Holds one personal timbre record as read from JSON by Gson, with each private field bound to a
 * JSON key through @SerializedName and starting at zero, false or an empty string. The overrides
 * of equals, hashCode and toString share one pattern. Each first tests a single bit of
 * SwordSwitches.switches4, and when that bit is set and SwordProxy reports the call supported, it
 * returns the proxy's result unchanged. Otherwise it compares, hashes or prints all thirteen
 * fields in the same declared order.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class PersonalTimbreItem {
    @SerializedName("timbreID")
    private var timbreID: Long = 0
    /**
     * Several Kotlin names differ from their JSON keys: timbreName is read into name, coverUrl
     * into pic, isCurrentTimbre into isSelect and modTaskID into modeTaskId.
     */
    @SerializedName("timbreName")
    private var name: String = ""
    @SerializedName("coverUrl")
    private var pic: String = ""
    @SerializedName("isCurrentTimbre")
    private var isSelect: Boolean = false
    @SerializedName("modTaskID")
    private var modeTaskId: String = ""
    @SerializedName("timbreModStatus")
    private var status: Int = 0
    @SerializedName("timbreModType")
    private var type: Int = 0
    @SerializedName("isPaid")
    private var isPaid: Boolean = false
    @SerializedName("isEdit")
    private var isEdit: Boolean = false
    @SerializedName("isEditName")
    private var isEditName: Boolean = false
    @SerializedName("timbreGender")
    private var gender: Int = 0
    @SerializedName("createTime")
    private var createTime: Long = 0
    @SerializedName("timbreVersion")
    private var version: Int = 0

    override fun equals(other: Any?): Boolean {
        // The null check keeps this from failing when switches4 is unset. If the bit is clear or
        // the proxy is unsupported, control falls through to the field comparison below.
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![1114].toInt() shr 3 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 42516)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }

        if (this === other) return true
        // Kotlin classes are final by default, so this check matches only PersonalTimbreItem. The
        // smart cast also lets the private fields of other be read.
        if (other !is PersonalTimbreItem) return false

        // Every field takes part in equality, including state flags such as isSelect and isEdit.
        // Two records with the same timbreID but different selection are therefore unequal.
        if (timbreID != other.timbreID) return false
        if (name != other.name) return false
        if (pic != other.pic) return false
        if (isSelect != other.isSelect) return false
        if (modeTaskId != other.modeTaskId) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (isPaid != other.isPaid) return false
        if (isEdit != other.isEdit) return false
        if (isEditName != other.isEditName) return false
        if (gender != other.gender) return false
        if (createTime != other.createTime) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![1113].toInt() shr 3 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42508)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }

        // The hash starts from the Long hash of timbreID and then folds in each field as 31 *
        // result + part, with Int fields added directly and Booleans as 1231 or 1237. Products
        // wrap on overflow. For example, timbreID 5 starts at 5 and becomes 155 + name.hashCode()
        // at the next step.
        var result = timbreID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + pic.hashCode()
        result = 31 * result + isSelect.hashCode()
        result = 31 * result + modeTaskId.hashCode()
        result = 31 * result + status
        result = 31 * result + type
        result = 31 * result + isPaid.hashCode()
        result = 31 * result + isEdit.hashCode()
        result = 31 * result + isEditName.hashCode()
        result = 31 * result + gender
        result = 31 * result + createTime.hashCode()
        result = 31 * result + version
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![1108].toInt() shr 5 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42470)
            if (proxyResult.isSupported) return proxyResult.result as String
        }

        // The output uses the Kotlin field names, not the JSON keys, so name appears here where
        // the payload has timbreName.
        return "PersonalTimbreItem(" +
                "timbreID=$timbreID, " +
                "name=$name, " +
                "pic=$pic, " +
                "isSelect=$isSelect, " +
                "modeTaskId=$modeTaskId, " +
                "status=$status, " +
                "type=$type, " +
                "isPaid=$isPaid, " +
                "isEdit=$isEdit, " +
                "isEditName=$isEditName, " +
                "gender=$gender, " +
                "createTime=$createTime, " +
                "version=$version" +
                ")"
    }
}
