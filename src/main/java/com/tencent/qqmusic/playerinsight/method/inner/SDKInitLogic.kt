/*
 * Reports SDK initialization, with the call duration as a long under int1 and the Int return code
 * under int2.
 */
package com.tencent.qqmusic.playerinsight.method.inner

import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.openapisdk.model.insight.ISDKInitLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class SDKInitLogic : ISDKInitLogic{

    override fun handleFunction(data: MethodCallData?, value: Any?): Any? {
        // A missing duration or a non-Int return becomes -1 in the report.
        val duration = data?.duration?:-1L
        val returnCode = data?.returnObject as? Int
        val report = BaseInsightReport("insight_tech_sdk_init")
        report.addLong("int1",duration)
        report.addInt("int2",returnCode?:-1)
        report.report()
        return value
    }
}
