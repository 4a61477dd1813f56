/*
 * Fetches the long-audio ranking categories over RPC and reshapes them into a two-level Category
 * tree for a callback. invoke decodes the response the same way as the plain category fetch, so
 * transport or parse failures become a -1 error response. On success it pairs the top-level ids
 * with their titles and attaches each sub item's ids and titles as children of the category whose
 * id matches its top id. Missing server fields throw SDKException out of invoke instead of
 * reaching the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.SDKException
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRankListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRankListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.SubItem
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchCategoryOfRankLongAudioRequest(
  public final val callback: (OpenApiResponse<List<Category>>) -> Unit,
) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    val request: GetRankListApiReq = GetRankListApiReq(null, null)
    val url: String = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The block makes the blocking request and resumes at once, so the coroutine does not actually
    // suspend and the request runs on the calling thread.
    val resp: GetRankListApiResp = suspendCancellableCoroutine { continuation ->
      val response: GetRankListApiResp = try {
          GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchCategoryOfRankLongAudio"), GetRankListApiResp::class.java)
      } catch (e: Exception) {
          if (!LogUtil.isLogSuppressed("fetchCategoryOfRankLongAudio")) {
              QLog.e("NetworkClient", "[doGetString] fail! method: fetchCategoryOfRankLongAudio, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
          }
          // Fall back to an empty response that carries the failure reason
          val errResp: GetRankListApiResp = GsonHelper.fromJsonString("{}", GetRankListApiResp::class.java).apply {
            setRet(-1)
            setSubRet(-1)
            setErrorMsg(when(e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            })
          }
          errResp
      }
      continuation.resume(response)
    }
    val result: OpenApiResponse<List<Category>>
    if (resp.isSuccess()) {
        val idsList = resp.totalItem?.getIds()
        val titleList = resp.totalItem?.getTitles()
        val subCategoryList = resp.curSubItem
        // Top-level ids, titles and the sub items must all be present
        if (idsList == null || titleList == null || subCategoryList == null) {
            // This exception leaves invoke, so the callback is not called in this case; the code
            // that calls invoke has to handle it.
            throw SDKException("服务端数据异常")
        }
        val categoryList: MutableList<Category> = ArrayList<Category>()
        var i: Int = 0
        // Titles are read at the same index as ids, so the title list must be at least as long as
        // the id list, and any extra titles are ignored. For example, ids 1,2 with titles A,B give
        // Category(1, A) and Category(2, B) in that order.
        while (i < idsList.size) {
            val id: Int = idsList.get(i).toInt()
            val title: String = titleList.get(i)
            val subCategory: Category = Category().apply {
                this.id = id
                this.name = title
            }
            var j: Int = 0
            // Every sub item is scanned again for each top-level id. A sub item with a missing id
            // or title list therefore throws even if its top id matches nothing. If the top-level
            // id list is empty, no sub item is checked.
            while (j < subCategoryList.size) {
                val subItem: SubItem = subCategoryList.get(j)
                val subIdList = subItem.getIds()
                val subTitleList = subItem.getTitles()
                if (subIdList == null || subTitleList == null) {
                    throw SDKException("服务端数据异常")
                }
                // Attach the sub items that belong to this top-level category
                if (subItem.getTopId() == id) {
                    val subCategoryList2: MutableList<Category> = ArrayList<Category>()
                    var k: Int = 0
                    // As at the top level, sub titles are indexed by the sub id position, so each
                    // sub title list must cover its id list.
                    while (k < subIdList.size) {
                        val subId: Int = subIdList.get(k).toInt()
                        val subTitle: String = subTitleList.get(k)
                        val subCategory2: Category = Category().apply {
                            this.id = subId
                            this.name = subTitle
                        }
                        subCategoryList2.add(subCategory2)
                        k++
                    }
                    // If several sub items share this top id, each assignment replaces the
                    // previous list, so only the children of the last matching sub item remain.
                    subCategory.subCategory = subCategoryList2
                }
                j++
            }
            categoryList.add(subCategory)
            i++
        }
        // The top-level order of the result follows the order of the server's id list.
        result = OpenApiResponse.success(categoryList.toList())
    } else
        result = NetworkClient.createFromServerResp<List<Category>>(resp)
    // Both branches deliver through NetworkClient.onReturn; only the SDKException paths above
    // bypass it.
    NetworkClient.onReturn(callback, result)
  }
}
