package com.tencent.qqmusic.insight

import com.tencent.qqmusic.insight.component.DefaultInsightComponentIntfImpl
import com.tencent.qqmusic.insight.component.IInsightComponentInterface
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IMethodInfoPrinter
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * SDKInsight 配置类
 *
 * @property isDebugMode 是否开启调试模式
 * @property showAudioEffectToast 是否展示音效相关的提示
 * @property enablePrintPlayStuckTrackWatchEachTask 是否为每个任务打印播放卡顿追踪信息
 */
data class InsightConfig(
    val isDebugMode: Boolean = false,//默认关闭调试模式
    val showAudioEffectToast: Boolean = false,//默认不展示音效提示
    private val enablePrintPlayStuckTrackWatchEachTask: Boolean = false,//默认不打印
    val functionCostTime: Int = 50,
    val outPrinter: IMethodInfoPrinter? = null,
    val baseLogicList: List<IFunctionHandleLogic> = listOf(),
    val specialIFunctionHandleLogic: IFunctionLogicSpecialHandle = object : IFunctionLogicSpecialHandle {},
    val componentInterface: IInsightComponentInterface = DefaultInsightComponentIntfImpl(),
    val statUrlHost: String = ""
) {
    /**
     * 方法耗时告警阈值（毫秒），取自 functionCostTime
     */
    val costTimeLimit: Long
        get() = functionCostTime.toLong()

    /**
     * 方法相关配置：特殊处理逻辑所列的方法（"类路径/方法名"）不做耗时告警
     */
    val functionConfig: FunctionConfig
        get() = FunctionConfig(specialIFunctionHandleLogic.getHandledMethods())

    /**
     * 调用结果判断，交给特殊处理逻辑；返回 null 表示不做判断
     */
    fun callResultJudge(): CallResultJudge = object : CallResultJudge {
        override fun isSuccess(data: MethodCallData): Boolean? {
            return specialIFunctionHandleLogic.handleMethodCall(data)
        }
    }

    /** Insight handling runs only while the component reports it enabled. */
    fun isInsightEnabled(): Boolean = componentInterface.isEnabled()

    /** The on-screen console (audio-effect toasts) is shown only when asked for. */
    fun isConsoleEnabled(): Boolean = showAudioEffectToast

    /** In debug mode every report is uploaded, whatever the upload policy says. */
    fun isForceReport(): Boolean = isDebugMode

    class FunctionConfig(val ignoreList: List<String>)

    interface CallResultJudge {
        fun isSuccess(data: MethodCallData): Boolean?
    }
}
