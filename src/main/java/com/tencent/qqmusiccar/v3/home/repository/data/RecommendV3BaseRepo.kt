/*
 * Reads the home recommendation page config: parse takes one item out of a multi-module response
 * by its module-and-method key, converts that item's JSON into RecommendV3New20thData and stores
 * it in data.
 */
package com.tencent.qqmusiccar.v3.home.repository.data

import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper

class RecommendV3BaseRepo : QQMusicCarBaseMultiRepo() {

    /**
     * Null until parse has run, so callers must check it.
     */
    var data: RecommendV3New20thData? = null

    override fun parse(resp: ModuleResp) {
        // Because the cast is to a nullable type, a missing item gives null rather than an
        // exception.
        val recommendData = resp.items[ModuleRequestHelper.joinModuleAndMethod(
            "music.qqmusicCar.HomePageSvr",
            "GetRecmPageConfV3"
        )] as ModuleResp.ModuleItemResp?
        data = GsonHelper.safeFromJsonElement(
            recommendData?.jsonData,
            RecommendV3New20thData::class.java
        )
    }
}
