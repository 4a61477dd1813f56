/*
 * Routes a folder-list request by type to the matching ThirdApiDataSourceBridge query and returns
 * that query's JSON string; id is passed on only for types 3 and 6.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.service.bridgedata.BridgeFolderInfoList

 suspend fun getFolderList(type:Int, id:Int): String {
    return when (type) {
        1, 5 -> {
            ThirdApiDataSourceBridge.getMyFolder(type)
        }
        2 -> {
            ThirdApiDataSourceBridge.getRankList()
        }
        3 ->{
            ThirdApiDataSourceBridge.getRecommendFolder(id)
        }
        6 ->{
            ThirdApiDataSourceBridge.getAi(id)
        }
        else -> {
            // Unsupported type: reply with an error message
            val res = BridgeFolderInfoList()
            // Type 4 and any other unlisted value end up here, with code 200 and this fixed
            // message.
            res.code = 200
            res.message = "invalid id or invalid type"
            ThirdApiDataSourceBridge.gson.toJson(res)
        }
    }
}
