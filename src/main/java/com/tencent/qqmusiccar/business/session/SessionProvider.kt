/*
 * Fetches session info synchronously: requestSession blocks the calling thread, waits for
 * UserHelper to report that initialization has ended, then starts an IO task on AppScope that adds
 * a session request to RequestQueue. The response listener parses the XML body into SessionInfo
 * and resumes the suspended coroutine with it, which lets the blocked caller return that value.
 * Each stage first checks one bit of SwordSwitches.switches3 and, when SwordProxy reports the call
 * as supported, leaves that stage early through the proxy.
 */
package com.tencent.qqmusiccar.business.session

import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.XmlUtil
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.network.request.OldRequestProvider
import com.tencent.qqmusiccar.network.response.model.SessionInfo
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.base.RequestQueue
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

object SessionProvider {

    private val TAG = "SessionProvider"
    
    /**
     * JvmStatic lets Java callers write SessionProvider.requestSession() without going through
     * INSTANCE.
     */
    @JvmStatic
    fun requestSession(): SessionInfo? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[194].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, null, 23960)
            if(proxyResult.isSupported) {
                return proxyResult.result as SessionInfo?
            }
        }
        // Blocks the caller's thread until the continuation below is resumed, so the call takes as
        // long as init plus the whole network round trip.
        return runBlocking {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[195].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 23961)
                if(proxyResult.isSupported) {
                    return@runBlocking proxyResult.result as SessionInfo?
                }
            }
            // Turns the callback chain into a return value: this block returns at once and the
            // coroutine stays suspended until resume is called from onResult.
            suspendCoroutine<SessionInfo?> { continuation ->
            // 等待初始化完成再请求 session
            UserHelper.runAfterInitEnd {

                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[195].toInt() shr 7 and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 23968)
                    if(proxyResult.isSupported) {
                        return@runAfterInitEnd
                    }
                }

                    // The request is started through AppScope's launchIO rather than directly
                    // inside the init callback.
                    AppScope.instance.launchIO {

                        val switches3 = SwordSwitches.switches3
                        if (switches3 != null && (switches3[193].toInt() shr 7 and 1) > 0) {
                            val proxyResult = SwordProxy.proxyOneArg(null, this, 23952)
                            if(proxyResult.isSupported) {
                                return@launchIO
                            }
                        }

                        // The request is built from the device model that PrivacyInfoUtils
                        // supplies.
                        val requestArgs = OldRequestProvider.createSessionReq(PrivacyInfoUtils.instance.model)
                                RequestQueue.get().add(requestArgs, object: OnResultListener {

                                override fun onResult(response: CommonResponse) {
                                    val switches3 = SwordSwitches.switches3
                                    if (switches3 != null && (switches3[193].toInt() shr 6 and 1) > 0) {
                                        val proxyResult = SwordProxy.proxyOneArg(response, this, 23951)
                                        if(proxyResult.isSupported) {
                                            return
                                        }
                                    }
                                    // Stays null when parsing throws, so a bad body reaches the
                                    // caller as a null result rather than an exception; the error
                                    // is only logged.
                                    var sessionInfo : SessionInfo? = null
                                    try {
                                        // Reads responseData as XML whose root element is "root"
                                        // and maps it onto SessionInfo.
                                        sessionInfo = XmlUtil.parseXml(SessionInfo::class.java, response.responseData, "root")
                                    } catch (e: Exception) {
                                        MLog.e(TAG, "request session err: $e")
                                    }

                                    // Runs once per response; resuming the same continuation a
                                    // second time would throw IllegalStateException.
                                    continuation.resume(sessionInfo)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
