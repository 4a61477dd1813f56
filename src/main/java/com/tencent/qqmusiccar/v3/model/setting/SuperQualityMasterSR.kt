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
        // Any two SuperQualityMasterSR share the same setting key, so every instance equals every
        // other regardless of open or counts.
        if (key == (other as? SuperQualityMasterSR)?.key) {
            return true
        }
        return super.equals(other)
    }


    /**
     * hashCode uses the fields that equals ignores, so equal instances can hash differently.
     */
    override fun hashCode(): Int {
        var result = open.hashCode()
        result = 31 * result + songSetCount
        result = 31 * result + songSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuperQualityMasterSR(isOpen=$open, isSongSet=$songSetCount, songSize=$songSize)"
    }


}
