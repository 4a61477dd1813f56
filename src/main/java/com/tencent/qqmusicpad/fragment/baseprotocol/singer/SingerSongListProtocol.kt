/*
 * Requests a singer's song list from a CGI endpoint, using request type 266 with cmd 2, in chunks
 * of thirty. The user's uin and auth code come from the UserManager that ComponentManager
 * provides. loadNextLeaf runs the fetch in the context's lifecycleScope on the IO dispatcher. It
 * applies the parsed SingerSongListResponse and its total count to the base list, then reports the
 * result. The protocol reports that it does not support paging. parseDatas converts raw bytes into
 * the same response synchronously.
 */
package com.tencent.qqmusicpad.fragment.baseprotocol.singer

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusiccommon.util.parser.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import protocol.BaseListProtocol
import component.ComponentManager
import request.XmlRequestBuilder
import response.SingerSongListResponse
import services.ServiceLocator

class SingerSongListProtocol(context: Context?, pageHandler: Handler?, url: String?, private var singerId: String?) : BaseListProtocol(context, pageHandler, url) {

    // Key layout: OL_<url hash>_266_<cmd>_<singer id hash>; an extra "_" marks a negated hash
    override fun cacheKey(): String {
        // A url whose hash is -8 and a singer id whose hash is 15 produce OL__8_266_2_15. A null
        // or empty id contributes 0.
        val str = StringBuffer("OL_")
        var urlHash = mUrl.hashCode()
        if (urlHash < 0) {
            str.append("_")
            urlHash *= -1
        }
        str.append(urlHash).append("_")
                .append(266).append("_")
                .append(2).append("_")
        var n = 0
        // A null or empty singer id leaves n at 0, so every such request shares one key per url.
        if (singerId?.isNotEmpty() == true) {
            n = singerId.hashCode()
            if (n < 0) {
                str.append("_")
                n *= -1
            }
        }
        str.append(n)
        return str.toString()
    }

    /**
     * Thirty items per chunk, used for the start and end offsets.
     */
    override fun getPageSize(): Int {
        return 30
    }

    /**
     * Reports that paging is not supported. hasNextPage and loadNextLeaf still work from
     * currentLeaf and the leaf count.
     */
    override fun supportsPaging(): Boolean {
        return false
    }

    override fun hasNextPage(): Boolean {
        return currentLeaf < getLeafCount() - 1
    }

    override fun loadNextLeaf(loadleaf: Int): Int {
        Logger.log("SingerSongListProtocol", "loadNextLeaf loadleaf = $loadleaf")
        // An empty uin would make toLong throw, so it is mapped to "0" and sent as uin 0.
        val musicUin = ComponentManager.getInstance().getManager(UserManager::class.java).uin().let {
            if (it.isEmpty()) "0" else it
        }.toLong()
        val cookie = ComponentManager.getInstance().getManager(UserManager::class.java).user()

        val builder = XmlRequestBuilder(266.toString())
        // currentLeaf 0 gives start 30 and end 60.
        builder.setStart((currentLeaf + 1) * getPageSize())
        builder.setEnd((currentLeaf + 2) * getPageSize())
        // The auth code is added only when a user object is present.
        cookie?.let { builder.setAuthToken(it.authCode) }
        builder.setAppVersion(QQMusicConfig.getAppVersion())
        builder.setUin(musicUin.toString())
        builder.addRequestXml("cmd", "2", false)
        builder.addRequestXml("singerid", singerId, false)
        builder.addRequestXml("flag", 1)
        val postData = builder.getRequestXml()
        when (val context = mContext) {
            is LifecycleOwner -> {
                if (postData != null) {
                    // The job is cancelled with the owner's lifecycle, and parsing and
                    // applyResponse happen on an IO thread.
                    context.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val rsp = ServiceLocator.cgiFetcher().request(mUrl, postData)
                            if (!rsp.isNullOrEmpty()) {
                                Logger.log("protocol", "parseData: $rsp")
                                // In load state 2 the old leaves are cleared, so this response
                                // replaces the list.
                                if (loadState == 2) {
                                    clearLeaves()
                                }
                                val responseData = SingerSongListResponse()
                                responseData.parse(rsp)
                                setTotalCount(responseData.getTotalCount())
                                applyResponse(responseData)
                                notifyLoadFinished()
                            } else {
                                notifyLoadFailed(2)
                            }
                        } catch (e: Exception) {
                            // failures are reported as a load failure
                            notifyLoadFailed(2)
                        }
                    }
                    // Returns 0 after launching the request, and -1 when the context is not a
                    // LifecycleOwner or the body is null.
                    return 0
                }
            }
        }
        return -1
    }

    /**
     * Parses the bytes into a SingerSongListResponse and sets the total count before returning it.
     * The UTF-8 string is built only for logging.
     */
    override fun parseDatas(datas: ByteArray): Response {
        Logger.log("SingerSongListProtocol", "parseDatas " + String(datas))
        return SingerSongListResponse().let {
            it.parse(datas)
            setTotalCount(it.getTotalCount())
            it
        }
    }

    companion object
}
