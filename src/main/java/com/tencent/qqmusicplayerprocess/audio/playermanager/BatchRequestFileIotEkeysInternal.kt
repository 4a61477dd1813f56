/*
 * Requests keys for downloaded songs through the IoT key protocol and fills ekeyMap, keyed by file
 * path, with each key the server returns. A key is kept only if the file name the server reports
 * matches the one buildFileEkeyString derives from the local path. The latch is counted down at
 * the end to release a thread waiting on it.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.utils.maskForLog
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyReq
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.url.SongUrlProtocol
import java.util.concurrent.CountDownLatch

private suspend fun batchRequestFileIotEkeysInternal(
    req: IotVkeyReq.IotReqGson,
    uin: String?,
    songMap: Map<String, Pair<SongInfo, String>>,
    latch: CountDownLatch,
    ekeyMap: MutableMap<String, String>,
) {
    // A failed request is logged and treated as a null response, so the code still reaches the
    // countdown below.
    val resp: IotVkeyResp.IotRespGson? = try {
        SongUrlProtocol.requestIotVKey(req)
    } catch (e: Exception) {
        MLog.e("AudioStreamEKeyManager", "[batchRequestFileIotEkeysInternal] requestIotVKey exception.", e)
        null
    }
    // With no response or an unsuccessful one, no keys are added and the method goes straight to
    // the countdown.
    if (resp != null && resp.isSuccess()) {
        MLog.i(
            "AudioStreamEKeyManager",
            "got response. size: " + resp.urls.size + ", uin: " + maskForLog(uin) + ", msg: " + resp.msg
        )

        val respMap = resp.urls

        // songMap maps file path to a pair of the song and the mid used to build the file name.
        for ((filePath, value) in songMap) {

            val song = value.first
            val songMid = value.second

            // The lookup uses song.songMid(), while the file name is built from songMid
            // (value.second).
            if (respMap.containsKey(song.songMid)) {
                //返回值里有对应这个mid的对象
                val urlInfo = respMap[song.songMid]
                val respSongInfoGroup = urlInfo?.songUrl
                var url: IotVkeyResp.RespUrlItem? = null
                if (respSongInfoGroup != null) {
                    for (u in respSongInfoGroup) {
                        // The first item in the group whose mid equals the song's mid is used. If
                        // none matches, url stays null and the name check below skips the file.
                        if (u!!.songMid == song.songMid) {
                            url = u
                            break
                        }
                    }
                }
                val fileName = AudioStreamEKeyManager.buildFileEkeyString(filePath, songMid)
                // Example: for ".mflac0" with mid "m1", the name expected back is "F0M0m1.mflac".
                // Any other name, or a missing item, skips the file.
                if (fileName != url?.fileName) {
                    MLog.e(
                        "AudioStreamEKeyManager",
                        "[batchRequestFileIotEkeysInternal] urlInfo file name not match, req mid: " + song.songMid + ", fileName: " + fileName + ", ret file name: " + url?.fileName
                    )
                    continue
                }
                val ekey = url?.ekey
                if (ekey == null || ekey.isEmpty()) {
                    MLog.e("AudioStreamEKeyManager", "[batchRequestFileIotEkeysInternal] urlInfo ekey is empty. req mid: " + song.songMid)
                    continue
                }
                ekeyMap[filePath] = ekey
            } else { //返回值里没有对应这个mid的对象，报个错吧
                MLog.e("AudioStreamEKeyManager", "[batchRequestFileIotEkeysInternal] resp not contain mid: " + song.songMid + ", filePath: " + filePath)
            }
        }
    }

    // This runs on every path out of the normal flow, whether keys were found or not, so the
    // waiting thread is released.
    latch.countDown()
}
