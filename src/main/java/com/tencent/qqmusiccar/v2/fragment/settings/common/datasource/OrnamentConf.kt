/*
 * Holds one ornament configuration parsed by Gson from JSON keys such as res_time and
 * ornament_pack, with -1 and empty strings as defaults for unset values. The time checks count
 * only positive values as present, equality and hashing use only id and package md5, and the
 * companion returns one shared all-default instance.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.google.gson.annotations.SerializedName

data class OrnamentConf(
    @SerializedName("id") private val id: Long = -1,
    @SerializedName("name") private val name: String = "",
    @SerializedName("start_res_time") val startRemainTime: Long = -1,
    @SerializedName("res_time") val remainTime: Long = -1,
    @SerializedName("ornament_pack") val ornamentPack: String = "",
    @SerializedName("ornament_pack_md5") val ornamentPackMD5: String = ""

) {

    fun hasStartRemainTime(): Boolean {
        // Zero counts as absent as well, so both the -1 default and 0 return false.
        return startRemainTime > 0
    }

    fun hasRemainTime(): Boolean {
        return remainTime > 0
    }

    // Two configs are the same when id and package md5 match
    override fun equals(other: Any?): Boolean {
        val conf = other as? OrnamentConf
        // Name, both times and the package path are not compared, so configs that differ only in
        // those fields are equal.
        return conf != null && conf.id == id && conf.ornamentPackMD5 == ornamentPackMD5
    }

    override fun hashCode(): Int {
        // Uses the same two fields that equals compares, so equal configs give equal hash codes.
        var result = id.hashCode()
        result = 31 * result + ornamentPackMD5.hashCode()
        return result
    }

    companion object {

        private val DEFAULT = OrnamentConf()

        fun getDefault(): OrnamentConf {
            return DEFAULT
        }
    }
}
