/*
 * Wires the player into SDKInsight method monitoring and formats what that monitoring reports.
 * initInsight builds an InsightConfig around the printer and special-handle objects below,
 * registers the base logics and then starts SDKInsight. updateConfig and uploadReportConfig adjust
 * that setup afterwards. Monitored calls reach printer.printEntry, which sends doGetJsonObject
 * calls to NetRequestPrinter and logs every other call not listed in MethodInsightListCenter in
 * length-limited chunks through ConsolePrinter.
 */
package com.tencent.qqmusic.playerinsight

import android.os.Looper
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.IFunctionLogicSpecialHandle
import com.tencent.qqmusic.insight.InsightConfig
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.insight.report.InsightDataUploadHandler
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.playerinsight.method.FunctionCallIntervalTimeLogic
import com.tencent.qqmusic.playerinsight.method.FunctionCallLogic
import com.tencent.qqmusic.playerinsight.util.NetRequestPrinter
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IMethodInfoPrinter
import com.tencent.qqmusic.sdkmethodmonitor.analyze.SdkMonitorManager
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

object PlayerInsight {
    private val printer = object : IMethodInfoPrinter {
        // Read once when the printer is created, then compared with each call's threadId to label
        // main-thread calls.
        private val mainThreadId = Looper.getMainLooper().thread.id
        override fun printEntry(data: MethodCallData?) {
            when(data?.methodName){
                // network requests are logged by NetRequestPrinter
                "doGetJsonObject" -> {
                    data?.let { NetRequestPrinter.logRequest(data) }
                }
                else -> {
                    // Methods listed in MethodInsightListCenter are not logged by this printer at
                    // all.
                    if(MethodInsightListCenter.methodNames.contains(data?.methodName))return
                    // A null duration becomes -1, and any negative value drops the cost part. So a
                    // call named play with ID 7 and duration 120 on the main thread gives "[play
                    // ID:7 耗时:120 主线程] ".
                    val logPreMsg = "[${data?.methodName} ID:${data?.methodID} " +
                            "${if((data?.duration ?: -1L) <0)"" else "耗时:${data?.duration}"} ${if(data?.threadId == mainThreadId)"主线程" else "线程:${data?.threadId}"}] "
                    // splitByLength cuts the body into chunks, and every chunk is logged with the
                    // same prefix and extraInfo. A null result from splitByLength logs nothing.
                    NetRequestPrinter.splitByLength("返回：${NetRequestPrinter.paramToString(data?.returnObject)} , " +
                            "参数：${
                                data?.params?.map {
                                    NetRequestPrinter.paramToString(it)
                                }
                            }, " +
                            "时间 ：${NetRequestPrinter.DateUtils.formatTime(data?.callTime)}, 类名：${data?.className?.substringAfterLast("/")}")
                        ?.forEach {
                            ConsolePrinter.log(
                                "PlayerInsight",
                                "$logPreMsg$it",
                                InsightLevel.I,
                                extraInfo = "${data?.methodName}:${
                                    NetRequestPrinter.paramToString(data?.returnObject)
                                }"
                            )
                        }
                }
            }
        }

        override fun printExit(data: MethodCallData?) {
            // Calls the interface's default printEntry rather than this object's override, so
            // method exits do not go through the formatting above.
            super.printEntry(data)
        }
    }

    private val specialHandle = object : IFunctionLogicSpecialHandle {
        override fun handleMethodCall(data: MethodCallData): Boolean? {
            return super.handleMethodCall(data)
        }

        override fun getHandledMethods(): List<String> {
            // The only method named for special handling. It is the same network call that
            // printEntry routes to NetRequestPrinter.
            return listOf("com/tencent/qqmusic/qplayer/openapi/network/NetworkClient/doGetJsonObject")

        }
    }

    fun initInsight() {
        val insightConfig = InsightConfig(
            outPrinter = printer,
            functionCostTime = 50,
            baseLogicList = listOf(FunctionCallIntervalTimeLogic()),
            specialIFunctionHandleLogic = specialHandle,
            componentInterface = OpenApiInsightComponentImpl(),
            statUrlHost = Global.getStatUrlHost()
        )
        // Registers only the small base set. The larger player set is added separately through
        // PlayerInsightProxyManager.registerAll.
        PlayerInsightProxyManager.registerMap()
        SdkMonitorManager.addHandleLogic(FunctionCallLogic())
        SDKInsight.initInsight(insightConfig)
    }

    fun updateConfig(config: CustomInsightConfig) {
        // Starts from the current config, so fields not taken from CustomInsightConfig are kept,
        // such as the printer and the cost threshold of 50 set in initInsight.
        val insightConfig = SDKInsight.config
        SDKInsight.setConfig(
            insightConfig.copy(
                isDebugMode = config.isDebugMode,
                showAudioEffectToast = config.showAudioEffectToast,
                enablePrintPlayStuckTrackWatchEachTask = config.enablePrintPlayStuckTrackWatchEachTask
            )
        )
    }

    fun uploadReportConfig(json: String?) {
        if (json == null) return
        // If parsing returns null, the upload handler keeps its current config unchanged.
        val playerInSightReportConfig = GsonHelper.safeFromJsonString<PlayerInsightReportConfig>(json, PlayerInsightReportConfig::class.java)
        playerInSightReportConfig?.let { InsightDataUploadHandler.updateStaticConfig(playerInSightReportConfig)  }
    }
}
