/*
 * Turns one multi-module response into an ordered list of folder detail results, exposed read-only
 * through folderDetailList. Each call to parse rebuilds the list. Every response entry gets a sort
 * position, then becomes either a decoded FolderDetailRespGson or an error wrapper. The results
 * are then added in ascending position order.
 */
package com.tencent.qqmusiccar.v2.model.folder

import android.os.SystemClock
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper

class FolderDetailRespListWrapper : QQMusicCarBaseMultiRepo() {

    private val mutableFolderDetailList = mutableListOf<FolderDetailRespGson>()

    val folderDetailList: List<FolderDetailRespGson> get() = mutableFolderDetailList

    private val keyAI = ModuleRequestHelper.joinModuleAndMethod("music.srfDissInfo.aiDissInfo", "get_aiDissinfo")
    private val keyNormal = ModuleRequestHelper.joinModuleAndMethod("music.srfDissInfo.DissInfo", "CgiGetDiss")

    override fun parse(resp: ModuleResp) {
        // Clearing first makes a second parse replace the earlier results instead of appending to
        // them.
        mutableFolderDetailList.clear()
        // Entries that resolve to the same position overwrite each other, so only the last one
        // iterated survives. For example, keyNormal+"1" and a suffix-less entry at index 1 both
        // map to 1.
        val detailMap = mutableMapOf<Int, FolderDetailRespGson>()
        // The numeric suffix of each module key gives the position; entries without one keep their arrival index
        resp.items.entries.forEachIndexed { index, (key, value) ->
            val order = when {
                key.startsWith(keyAI) -> {
                    key.substring(keyAI.length).toIntOrNull() ?: index
                }
                key.startsWith(keyNormal) -> {
                    key.substring(keyNormal.length).toIntOrNull() ?: index
                }
                else -> {
                    index
                }
            }
            // A non-zero retCode and JSON that fails to decode both produce an error wrapper, so
            // failed entries still occupy their position.
            val dataRepo = if (value.retCode == 0) {
                val tmpResp = GsonHelper.safeFromJsonElement(value.jsonData, FolderDetailRespGson::class.java)
                if (tmpResp != null) {
                    tmpResp.customCode = 0
                    tmpResp.customErrorMsg = "success"
                    // elapsedRealtime counts time since boot, so this timestamp can only be
                    // compared with other elapsedRealtime values.
                    tmpResp.customTimestamp = SystemClock.elapsedRealtime()
                    tmpResp
                } else {
                    QQMusicCarCGIRequestRepo.errorWrapper(FolderDetailRespGson::class)
                }
            } else {
                QQMusicCarCGIRequestRepo.errorWrapper(FolderDetailRespGson::class)
            }
            detailMap[order] = dataRepo
        }
        detailMap.keys.sorted().forEach {
            mutableFolderDetailList.add(detailMap[it] ?: return@forEach)
        }
    }
}
