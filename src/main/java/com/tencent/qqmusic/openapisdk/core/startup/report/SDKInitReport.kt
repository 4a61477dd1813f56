/*
 * Packs five startup timings and a main-thread flag into a TechReport event named event_sdkInit.
 * Each timing goes into string slots one to five as decimal text, and the flag goes into int slot
 * one as 1 or 0.
 */
package com.tencent.qqmusic.openapisdk.core.startup.report

import com.tencent.qqmusic.openapisdk.business_common.report.TechReport

class SDKInitReport(
    sdkInit: Long, providerInit: Long, serverCreate: Long, playProcessInit: Long, otherPlayerInit: Long, isMainThread: Boolean
) : TechReport("event_sdkInit") {

    init {
        setString1(sdkInit.toString())
        setString2(providerInit.toString())
        setString3(serverCreate.toString())
        setString4(playProcessInit.toString())
        setString5(otherPlayerInit.toString())
        setInt1(if (isMainThread) 1 else 0)//是否在主线程启动
    }
}
