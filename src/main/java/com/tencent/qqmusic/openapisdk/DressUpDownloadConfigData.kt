/*
 * Holds where downloaded skins are stored: a root directory, an assets folder name, and whether
 * the MD5 is used as the folder name. Equality compares all three fields.
 */
package com.tencent.qqmusic.openapisdk

//皮肤下载配置
data class DressUpDownloadConfigData(
        val rootDir: String,
        val assetsFolderName: String,
        val useMD5AsFolderName: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DressUpDownloadConfigData) return false
        if (rootDir != other.rootDir) return false
        if (assetsFolderName != other.assetsFolderName) return false
        if (useMD5AsFolderName != other.useMD5AsFolderName) return false
        return true
    }

    /**
     * Combines the three field hashes with the multiplier 31, so two configs that equals treats as
     * the same also get the same hash.
     */
    override fun hashCode(): Int {
        var result = rootDir.hashCode()
        result = 31 * result + assetsFolderName.hashCode()
        result = 31 * result + useMD5AsFolderName.hashCode()
        return result
    }
}
