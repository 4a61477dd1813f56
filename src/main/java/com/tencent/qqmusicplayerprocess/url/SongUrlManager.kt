/*
 * Keeps cached SongUrlInfo entries for the signed-in user and empties that cache when the user
 * changes. Login callbacks from LoginCallbackHolder funnel into onLoginStateChanged, which
 * compares UserHelper.getUin() with lastUserId under lock. The class also holds FetchInfo records,
 * lists of CountDownLatch per string key and a UrlErrorTracker, and FetchExtraParam carries
 * per-fetch options. Each callback can first be answered by SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusicplayerprocess.url

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class SongUrlManager : LoginCallbackHolder.UserManagerListener {
    //用户唯一标识
    private var lastUserId: String? = null
    /**
     * Built by passing 10*5 = 50 to MaxSizeHashMap. onLoginStateChanged clears it while holding
     * lock.
     */
    private val urlCache : MutableMap<String, SongUrlInfo> = MaxSizeHashMap(10*5)
    private val fetchInfos = HashMap<String, FetchInfo>()
    /**
     * Each key maps to a list of latches. Unlike fetchInfos, which is a plain HashMap, this map
     * supports concurrent access.
     */
    private val pendingLatches = ConcurrentHashMap<String, MutableList<CountDownLatch>>()
    private val errorTracker = UrlErrorTracker()
    /**
     * Held in onLoginStateChanged so that comparing lastUserId and clearing urlCache happen as one
     * step.
     */
    private val lock = Any()


    fun onLoginStateChanged(){
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1341].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 33136).isSupported ) return

        MLog.i("SongUrlManager", "[onLoginStateChanged] login state changed!")

        synchronized(lock) {
            val userId = UserHelper.getUin()
            // The cache is cleared when the uin differs from lastUserId or is null or empty. With
            // lastUserId null and uin "123", the cache is cleared and "123" is stored, and a
            // second call with "123" is ignored. A null uin always clears the cache, even when
            // lastUserId is also null.
            if (userId != this.lastUserId || TextUtils.isEmpty(userId)){
                this.urlCache.clear()
                this.lastUserId = userId
                MLog.i("SongUrlManager", "[onLoginStateChanged] cache cleared! user: $userId")
                return
            }
            MLog.i("SongUrlManager", "[onLoginStateChanged] same user. ignore.")
        }
    }

    override fun onLogout() {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1342].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 33138).isSupported) return
        // Logout reuses the same comparison, so the cache is cleared whenever the uin changes or
        // is empty.
        onLoginStateChanged()
    }

    override fun onloginOK(success: Boolean?, from: String) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1342].toInt() shr 5 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(success, from), this, 33142).isSupported) return
        }
        // Runs whatever the value of success, including null or false.
        onLoginStateChanged()
    }

    override fun onRefreshUserinfo(code: Int, msg: String) {
        // Apart from the proxy check this does nothing, and the same holds for onUpdate and
        // onloginFail.
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1342].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg), this, 33139).isSupported) return
    }

    override fun onUpdate(code: Int, extra: Int) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1342].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, extra), this, 33140).isSupported) return
    }


    override fun onloginFail(code: Int, msg: String, from: String) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1342].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg, from), this, 33141).isSupported) return
    }



    /**
     * The defaults are no retries, no forced refresh and a timeout of 2 * 60 * 1000 = 120000,
     * which with the default MILLISECONDS unit is two minutes.
     */
    class FetchExtraParam(
            var retryCount: Int = 0,
            var timeoutMillis: Int = 2 * 60 * 1000,
            var timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
            var forceRefresh: Boolean = false
    )

    /**
     * fetchStartTime starts at 0. fileName is lateinit and must be set before toString.
     */
    class FetchInfo {
        var fetchStartTime: Long = 0
        lateinit var fileName: String

        override fun toString(): String {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1325].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                        null, this,
                        33001
                )
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "FetchInfo{fetchStartTime=" + this.fetchStartTime + ", fileName=" + this.fileName + "}"
        }
    }

    companion object{


    }

}
