/*
 * Builds a one-item CGI request for method GetRecmPageConfV3 in module
 * music.qqmusicCar.HomePageSvr, sets its priority to 3 and suspends on QQMusicCarCGIRequestRepo
 * until the response arrives, returning it typed as RecommendV3BaseRepo.
 */
package com.tencent.qqmusiccar.v3.home.repository

import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v3.home.repository.data.RecommendV3BaseRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem

class RecommendDataUseCase {

    suspend fun fetchRecommendData(): RecommendV3BaseRepo {
        val args = ModuleRequestArgs.create()
        val compositeElement = ModuleRequestItem.newInstance()
            .setMethod("GetRecmPageConfV3")
            .setModule("music.qqmusicCar.HomePageSvr")
        args.addItem(compositeElement)
        val reqArgs = args.buildRequest()
        reqArgs.setPriority(3)
        return QQMusicCarCGIRequestRepo.request(reqArgs)
    }

}
