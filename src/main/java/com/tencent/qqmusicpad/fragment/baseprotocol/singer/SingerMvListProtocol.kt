/*
 * Fetches a singer's MV list in pages of thirty from a CGI endpoint, using request type 266 with
 * cmd 4. loadNextLeaf builds the XML request from currentLeaf, the current user and the singer id.
 * It then launches the fetch on an IO coroutine bound to the context's lifecycle. The parsed
 * SingerMvListResponse updates the total count and is applied to the base list before the finish
 * notification. parseDatas gives a synchronous path from raw bytes to the same response and total
 * count.
 */
package com.tencent.qqmusicpad.fragment.baseprotocol.singer

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.login.manager.UserManager
import com.tencent.qqmusiccommon.util.parser.Response
import com.tencent.qqmusicpad.MusicApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import protocol.BaseListProtocol
import request.XmlRequestBuilder
import response.SingerMvListResponse
import services.ServiceLocator

class SingerMvListProtocol(context: Context?, pageHandler: Handler?, url: String?, mSingerID: String?) : BaseListProtocol(context, pageHandler, url) {

    private val singerId = mSingerID

    // Key layout: OL_<url hash>_266_<cmd>_<singer id hash>; an extra "_" marks a negated hash
    override fun cacheKey(): String {
        // For a url whose hash is 1234 and a singer id whose hash is -99, the key is
        // OL_1234_266_4__99. A missing singer id gives OL_1234_266_4_0.
        val str = StringBuffer()
        str.append("OL").append("_")
        var urlHash = mUrl.hashCode()
        if (urlHash < 0) {
            str.append("_")
            urlHash *= -1
        }
        str.append(urlHash).append("_")
        str.append(266).append("_").append("4").append("_")
        var n = 0
        val tagID = singerId
        if (tagID != null && tagID.isNotEmpty()) {
            n = tagID.hashCode()
            if (n < 0) {
                str.append("_")
                n *= -1
            }
        }
        str.append(n)
        return str.toString()
    }

    /**
     * Thirty items per leaf. The request offsets in loadNextLeaf are multiples of this value.
     */
    override fun getPageSize(): Int {
        return 30
    }

    override fun supportsPaging(): Boolean {
        return true
    }

    /**
     * Compares the current leaf index with the last valid index. With 2 leaves it is true only at
     * leaf 0.
     */
    override fun hasNextPage(): Boolean {
        return currentLeaf < getLeafCount() - 1
    }

    /**
     * Returns 0 once the background request has been launched. It returns -1 if mContext is not a
     * LifecycleOwner or getRequestXml gave null, and in that case nothing is fetched. The loadleaf
     * argument only appears in the log.
     */
    override fun loadNextLeaf(loadleaf: Int): Int {
        Logger.log("SingerMvListProtocol", "loadNextLeaf loadleaf = $loadleaf")
        val musicUin = UserManager.getInstance(MusicApplication.getContext()).getMusicUin()
        val cookie = UserManager.getInstance(MusicApplication.getContext()).getUser()

        val builder = XmlRequestBuilder(266.toString())
        // The range always starts one page past currentLeaf. For example, currentLeaf 2 requests
        // items 90 to 120.
        builder.setStart((currentLeaf + 1) * getPageSize())
        builder.setEnd((currentLeaf + 2) * getPageSize())
        // No auth token is added when there is no user. A user with a null token sends an empty
        // one.
        cookie?.let {
            builder.setAuthToken(it.authToken ?: "")
        }
        builder.setUin(musicUin.toString())
        builder.addRequestXml("cmd", "4", false)
        builder.addRequestXml("singerid", singerId, false)
        builder.addRequestXml("flag", 1)
        val postData = builder.getRequestXml()

        when (val context = mContext) {
            is LifecycleOwner -> {
                if (postData != null) {
                    // The fetch, the parse and applyResponse all run on the IO dispatcher, and the
                    // work is cancelled when the owner's lifecycle ends.
                    context.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val rsp = ServiceLocator.cgiFetcher().request(mUrl, postData)
                            if (!rsp.isNullOrEmpty()) {
                                Logger.log("protocol", "parseData: $rsp")
                                // Load state 2 clears the existing leaves, so the new data stands
                                // alone rather than being appended.
                                if (loadState == 2) {
                                    clearLeaves()
                                }
                                val responseData = SingerMvListResponse()
                                responseData.parse(rsp)
                                setTotalCount(responseData.getTotalCount())
                                applyResponse(responseData)
                                notifyLoadFinished()
                            } else {
                                // A null or empty body is reported as failure 2, as is a thrown
                                // exception.
                                notifyLoadFailed(2)
                            }
                        } catch (e: Exception) {
                            // failures are reported as failure 2
                            notifyLoadFailed(2)
                        }
                    }
                    return 0
                }
            }
        }
        return -1
    }

    /**
     * Parses a byte body without any network work, and sets the total count from the parsed
     * SingerMvListResponse before returning it.
     */
    override fun parseDatas(datas: ByteArray): Response {
        Logger.log("SingerMvListProtocol", "parseDatas data = ${String(datas)}")
        val ret = SingerMvListResponse()
        ret.parse(datas)
        setTotalCount(ret.getTotalCount())
        return ret
    }

    companion object
}
