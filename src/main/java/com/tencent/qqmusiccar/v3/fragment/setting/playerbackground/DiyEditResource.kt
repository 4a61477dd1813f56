/*
 * Holds the inputs of one player-background edit: an optional source bitmap, an optional mask
 * bitmap, a top-adjust flag and an optional business id. Instances compare and hash by all four
 * values.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.graphics.Bitmap

class DiyEditResource(
    internal val original: Bitmap?,
    internal val mask: Bitmap?,
    internal val isTopAdjust: Boolean,
    internal val businessId: String? = null
){

    companion object{
        /**
         * Returns false both when the resource itself is null and when it has no original bitmap,
         * so callers need only one check.
         */
        fun hasOriginal(resource: DiyEditResource?): Boolean {
            return resource?.original != null
        }
    }

    fun getBusinessId(): String? {
        return businessId
    }

    fun getMask(): Bitmap? {
        return mask
    }

    fun getOriginal(): Bitmap? {
        return original
    }

    fun isTopAdjust(): Boolean {
        return isTopAdjust
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiyEditResource) return false

        if (original != other.original) return false
        if (mask != other.mask) return false
        if (isTopAdjust != other.isTopAdjust) return false
        if (businessId != other.businessId) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so absent bitmaps or id add 0.
        // The same four fields feed equals, so equal instances hash alike.
        var result = original.hashCode()
        result = 31 * result + (mask.hashCode())
        result = 31 * result + (isTopAdjust.hashCode())
        result = 31 * result + (businessId.hashCode())
        return result
    }

    override fun toString(): String {
        return "DiyEditResource(original=$original, mask=$mask, isTopAdjust=$isTopAdjust, bussinessId=$businessId)"
    }

}
