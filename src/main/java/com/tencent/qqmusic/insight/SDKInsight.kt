/*
 * Singleton entry point that keeps the active config and component interface. It wires
 * method-monitor handle logics and a printer into SdkMonitorManager, and shows or hides a
 * draggable debug panel. Call initInsight before anything else, because until then
 * componentInterface and config keep their defaults. With the default config debug mode is off, so
 * showDebugPanel refuses to open.
 */
package com.tencent.qqmusic.insight

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.tencent.qqmusic.insight.component.DefaultInsightComponentIntfImpl
import com.tencent.qqmusic.insight.component.IInsightComponentInterface
import com.tencent.qqmusic.insight.inner.FunctionCostTimeLongLogic
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IMethodInfoPrinter
import com.tencent.qqmusic.sdkmethodmonitor.analyze.SdkMonitorManager
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

object SDKInsight {

    /**
     * Other classes, such as the upload task, read this. It is replaced only through initInsight.
     */
    var componentInterface: IInsightComponentInterface = DefaultInsightComponentIntfImpl()
        private set

    var config: InsightConfig = InsightConfig(isDebugMode = false)
        private set

    /**
     * Holds a view built from a Context, and hideDebugPanel drops the reference.
     */
    @SuppressLint("StaticFieldLeak")
    private var dragLayout: InsightDragLayout? = null

    private fun setComponentInterface(componentInterface: IInsightComponentInterface) {
        this.componentInterface = componentInterface
    }

    fun setConfig(config: InsightConfig) {
        this.config = config
    }

    fun initInsight(insightConfig: InsightConfig) {
        setConfig(insightConfig)
        setComponentInterface(insightConfig.componentInterface)

        SdkMonitorManager.setTag("SDKInsight")
        // The built-in cost-time logic is added before any logics supplied by the config.
        SdkMonitorManager.addHandleLogic(FunctionCostTimeLongLogic())

        insightConfig.baseLogicList.forEach {
            SdkMonitorManager.addHandleLogic(it)
        }
        SdkMonitorManager.setPrinter(object : IMethodInfoPrinter {
            override fun printEntry(methodCallData: MethodCallData?) {
                insightConfig.outPrinter?.printEntry(methodCallData)
            }

            override fun printExit(methodCallData: MethodCallData?) {
                val catchError = methodCallData?.returnObject
                val throwable = catchError as? Throwable
                // Skips a ClassNotFoundException whose message names BuildSDKConfig, so that
                // failed lookup reaches neither the console nor the outer printer.
                if (throwable is ClassNotFoundException && throwable.message?.contains("BuildSDKConfig") == true) {
                    return
                }
                // When returnObject is not a Throwable, describeError returns an empty string,
                // which is still logged.
                ConsolePrinter.log("CatchError", describeError(throwable), InsightLevel.E)
                ConsolePrinter.printDebug(msg = describeError(throwable))
                insightConfig.outPrinter?.printExit(methodCallData)
            }
        })
    }

    fun showDebugPanel(context: Context): Boolean {
        val isDebugMode = config.isDebugMode
        if (isDebugMode) {
            // Hides any existing panel first so reopening replaces it instead of leaving two on
            // screen. The new layout then becomes the ConsolePrinter listener.
            dragLayout?.hide()
            dragLayout = InsightDragLayout(context).apply {
                ConsolePrinter.setListener(this)
            }
            dragLayout?.show()
        } else {
            ConsolePrinter.printDebug(
                    TAG,
                    "打开调试面板失败，当前没有处于调试模式")
        }
        return isDebugMode
    }

    fun registerMonitorLogic(logic: Class<*>, proxy: IFunctionHandleLogic) {
        SdkMonitorManager.registerLogic(logic, proxy)
    }

    fun hideDebugPanel() {
        ConsolePrinter.setListener(null)
        dragLayout?.hide()
        dragLayout = null
    }

    private fun describeError(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }
        // Matching is by simple name, so any class named NetworkException qualifies. Its message
        // is used, or the stack trace if the message is null.
        return if ("NetworkException" == throwable::class.java.simpleName) {
            throwable.message ?: Log.getStackTraceString(throwable)
        } else {
            Log.getStackTraceString(throwable)
        }
    }

    private const val TAG = "SDKInsight"

}
