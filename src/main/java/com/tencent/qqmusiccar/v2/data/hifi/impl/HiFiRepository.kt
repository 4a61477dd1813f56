/*
 * Fetches HiFi page data from the car music backend. Each suspend method builds a JsonRequest from
 * its arguments and sends it through QQMusicCarCGIRequestRepo.request with a module name and a
 * method name. It returns the response, parsed into the type given as the generic argument. The
 * first three methods switch to Dispatchers.IO before the request, while the surround-sound list
 * call runs on the caller's dispatcher. The class keeps no state between calls.
 */
package com.tencent.qqmusiccar.v2.data.hifi.impl

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.hifi.IHiFiRepository
import com.tencent.qqmusiccar.v2.model.hifi.HiFiAreaInfo
import com.tencent.qqmusiccar.v2.model.hifi.HiFiAreaShelfInfo
import com.tencent.qqmusiccar.v2.model.hifi.HifiSurroundSoundAlbumListResp
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 描述： HiFi相关接口
 */
class HiFiRepository : IHiFiRepository {

    companion object {
        private const val TAG = "HiFiRepository"
    }

    /**
     * 获取 HiFi 配置
     */
    override suspend fun fetchHiFiConfig(): QQMusicCarConfigDataGson = withContext(Dispatchers.IO) {
        val jsonRequest = JsonRequest()
        val hifiConfigDataGson = QQMusicCarCGIRequestRepo.request<QQMusicCarConfigDataGson>(
            "music.qqmusicCar.HifiPageSvr",
            "GetHifiConf",
            jsonRequest
        )
        // Only the response code is logged, not the config body.
        MLog.i(TAG, "fetchHiFiConfig result = ${hifiConfigDataGson.code}")
        hifiConfigDataGson
    }

    override suspend fun fetchAreaData(encArea: String): HiFiAreaInfo {
        return withContext(Dispatchers.IO) {
            val jsonRequest = JsonRequest().apply {
                // The encArea value is forwarded unchanged under the same key.
                this.putString("encArea", encArea)
            }
            val areaData = QQMusicCarCGIRequestRepo.request<HiFiAreaInfo>(
                "music.area.AreaHome",
                "getAreaHomePage",
                jsonRequest
            )
            areaData
        }
    }

    override suspend fun fetchAreaShelfData(
        areaId: Int,
        id: Int,
        lastId: String,
        size: Int,
        from: Int,
    ): HiFiAreaShelfInfo {
        return withContext(Dispatchers.IO) {
            val jsonRequest = JsonRequest()
            // The command is fixed at 1 for every shelf request, whatever the shelf arguments are.
            jsonRequest.putInt("cmd", 1)
            // v_param为JsonArray，元素为包含分区参数的JsonObject
            val vParamArr = JsonArray()
            val vParamObj = JsonObject()
            vParamObj.addProperty("areaId", areaId)
            vParamObj.addProperty("id", id)
            // The key is lowercase "lastid" and carries a String, while the other four keys carry
            // Ints.
            vParamObj.addProperty("lastid", lastId)
            vParamObj.addProperty("size", size)
            vParamObj.addProperty("from", from)
            // The array always holds exactly one object, so each call asks for one shelf.
            vParamArr.add(vParamObj)
            jsonRequest.putJsonElement("v_param", vParamArr)
            val shelfData = QQMusicCarCGIRequestRepo.request<HiFiAreaShelfInfo>(
                "music.area.AreaShelf",
                "getShelfContent",
                jsonRequest
            )
            shelfData
        }

    }

    /**
     * 获取环绕音专辑列表
     *
     * @param offset 拉取的起始偏移
     * @param num 一次拉取的条数
     */
    override suspend fun fetchSurroundSoundAlbumList(offset: Int, num: Int): HifiSurroundSoundAlbumListResp {
        // This chaining relies on putInt returning the request itself.
        val jsonRequest = JsonRequest()
            .putInt("offset", offset)
            .putInt("num", num)

        // There is no withContext here, so the request runs on whichever dispatcher the caller
        // uses.
        val surroundSoundAlbumListResp =
            QQMusicCarCGIRequestRepo.request<HifiSurroundSoundAlbumListResp>(
                "music.qqmusicCar.HifiPageSvr",
                "Get51AlbumInfo",
                jsonRequest
            )
        return surroundSoundAlbumListResp
    }
}
