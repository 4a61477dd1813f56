/*
 * Gson-mapped description of a downloadable AEP effect file, holding its checksum, file location,
 * type, optional name and a mutable unzip directory. Equality and hashing are written out by hand
 * so that they cover only the four constructor fields.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AepFileConfig(
    @SerializedName("MD5")
    val MD5: String,
    @SerializedName("file")
    val fileUrl: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("name")
    val name: String? = null
){

    /**
     * 解压的下载目录名
     */
    @SerializedName("unzipDir")
    var unzipDir: String? = null
    /**
     * Compares MD5, fileUrl, type and name in turn and leaves unzipDir out, so two entries that
     * differ only in their unzip directory count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this===other){
            return true
        }
        if (other !is AepFileConfig){
            return false
        }
        if (MD5 != other.MD5){
            return false
        }
        if (fileUrl != other.fileUrl){
            return false
        }
        if (type != other.type){
            return false
        }
        if (name != other.name){
            return false
        }
        return true
    }
    /**
     * Mixes the same four fields with the usual 31 multiplier so equal objects hash alike, and a
     * null name adds 0.
     */
    override fun hashCode(): Int {
        var result = MD5.hashCode()
        result = 31 * result + fileUrl.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }


}
