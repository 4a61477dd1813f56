/*
 * Base for managers that hold encrypted song URL state. Each instance owns its own bounded URL
 * cache, fetch records per key, lists of CountDownLatch waiters per key, and an error tracker.
 * Subclasses may override requestVkeyValidate; otherwise it forwards the request to
 * SongUrlProtocol.validateEVkey.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusiccar.v2.network.jce.vkey.EVkeyValidateReq
import com.tencent.qqmusiccar.v2.network.jce.vkey.EVkeyValidateRsp
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

abstract class EncryptedSongUrlManager {

    private val lock = Any()

    /**
     * Created through MaxSizeHashMap with a limit of 1000 entries.
     */
    private val songUrlCache: MutableMap<String, EncryptedSongUrlInfo> = MaxSizeHashMap(1000)

    /**
     * A plain HashMap, unlike waitLatches, so it has no built-in thread safety.
     */
    private val fetchInfos: HashMap<String, EncryptedFetchInfo> = HashMap()

    /**
     * The map is concurrent, but each latch list inside it is a plain MutableList.
     */
    private val waitLatches =
        ConcurrentHashMap<String, MutableList<CountDownLatch>>()

    private val errorTracker: EncryptedUrlErrorTracker = EncryptedUrlErrorTracker()

    /** Sends the e-key validation request; a manager may send it its own way. */
    open suspend fun requestVkeyValidate(req: EVkeyValidateReq): EVkeyValidateRsp? =
        SongUrlProtocol.validateEVkey(req)


    class EncryptedFetchInfo {
        private var fetchStartTime: Long = 0
        private lateinit var fileName: String

        override fun toString(): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[570].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 4561)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // fileName is lateinit, so calling toString before it is assigned throws
            // UninitializedPropertyAccessException.
            return ("FetchInfo{" +
                    "fetchStartTime=" + fetchStartTime +
                    ", fileName=" + fileName +
                    '}').toString()
        }
    }

    companion object
}
