/*
 * One recommendation module: an id, a name and the HomeV3Node entries it shows, each keeping its
 * default when the key is absent.
 */
package com.tencent.qqmusiccar.v3.home.repository.data

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node

class RecommendV3New20thModuleData {
    @SerializedName("moduleId")
    internal val moduleId: Int? = 0

    fun getModuleId(): Int? {
        return moduleId
    }

    @SerializedName("moduleName")
    val moduleName: String? = ""

    @SerializedName("recmList")
    val subItems: List<HomeV3Node> = emptyList()
}
