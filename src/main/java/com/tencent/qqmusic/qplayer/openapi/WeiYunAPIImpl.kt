package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.IWeiYunAPI
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.weiyun.GetWeiYunSongListReq
import com.tencent.qqmusic.qplayer.openapi.network.weiyun.GetWeiYunSongListResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 微云歌曲列表接口实现
 */
class WeiYunAPIImpl : IWeiYunAPI {

    /**
     * Reads every page, following the passBack cursor while the server says there is more. A
     * failed page ends the walk and the songs of the pages read so far are returned.
     */
    override suspend fun fetchWeiYunSongList(): List<SongInfo> = withContext(Dispatchers.IO) {
        val songs = ArrayList<SongInfo>()
        var passBack = ""
        while (true) {
            val resp = NetworkClient.doGet<GetWeiYunSongListResp>(GetWeiYunSongListReq(passBack), "fetchWeiYunSongList")
            if (!resp.isSuccess()) {
                QLog.e(TAG, "fetchWeiYunSongList fail, ret: ${resp.ret}, subRet: ${resp.subRet}, msg: ${resp.errorMsg}")
                break
            }
            songs.addAll(resp.weiYunSongList)
            if (resp.hasMore == 0 || resp.passBack.isEmpty() || resp.passBack == passBack) {
                break
            }
            passBack = resp.passBack
        }
        songs
    }

    private companion object {
        const val TAG = "WeiYunAPIImpl"
    }
}
