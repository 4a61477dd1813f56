package com.tencent.qqmusiccar.v3.model.setting

data class SuperQualityMasterSR(
    val open: Boolean,
    var songSetCount:Int = 0,
    var songSize : Long = 0L
) : SettingItems("SuperQualityMasterSR"){
    override val itemType: Int
        get() {
            return 2
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any two SuperQualityMasterSR share the same setting key and count as the same row,
        // whatever open or the counts hold (as SuperQualitySR does by quality).
        val that = other as? SuperQualityMasterSR ?: return false
        return key == that.key
    }


    /**
     * hashCode uses only the key, the field equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "SuperQualityMasterSR(isOpen=$open, isSongSet=$songSetCount, songSize=$songSize)"
    }


}
