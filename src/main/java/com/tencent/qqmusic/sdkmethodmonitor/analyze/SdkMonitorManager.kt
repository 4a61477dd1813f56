/*
 * Holds process-wide monitor settings in a singleton: a log tag, a printer for method entry and
 * exit records, an ordered list of handle logics, and a map of logics keyed by class name.
 * MethodCallPrintInterceptor reads the printer through getPrinter. The default printer writes
 * through android.util.Log under getTag(). Every accessor and setter, and both default printer
 * methods, first checks a bit in SwordSwitches.switches7. When that bit is set and SwordProxy
 * reports the call supported, the proxy's result is returned, or the setter returns without
 * applying its value.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

import android.util.Log
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object SdkMonitorManager {
    /**
     * This is a plain var read through getTag and replaced by setTag, so the default printer logs
     * under whatever value it holds at call time.
     */
    private var tag: String = "SdkMonitorManager"

    /**
     * By default, entries go to Log.d and exits to Log.e, both under getTag(). setPrinter accepts
     * only a non-null printer, so once replaced this never becomes null again through the setter.
     */
    private var printer: IMethodInfoPrinter? = object : IMethodInfoPrinter {
        override fun printEntry(data: MethodCallData?) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[954].toInt() and 1) > 0 && SwordProxy.proxyOneArg(data, this, 74833).isSupported) return
            Log.d(getTag(), "printMethodInfo: $data")
        }

        override fun printExit(data: MethodCallData?) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[954].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(data, this, 74837).isSupported) return
            Log.e(getTag(), "printCatchError: $data")
        }
    }

    /**
     * The list stays ordered and free of duplicates only while additions go through
     * addHandleLogic. getHandleLogics hands out this same list, not a copy, so changes made
     * through it skip that check.
     */
    private val handleLogics = CopyOnWriteArrayList<IFunctionHandleLogic>()

    /**
     * Keys are Class.name, so registering a second logic for the same class replaces the first.
     */
    private val logicsByName = ConcurrentHashMap<String, IFunctionHandleLogic>()

    fun getHandleLogics(): CopyOnWriteArrayList<IFunctionHandleLogic> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[955].toInt() shr 5) and 1) > 0) {
            val copyOnWriteArrayListSwordProxyResult = SwordProxy.proxyOneArg(null, this, 74846)
            if (copyOnWriteArrayListSwordProxyResult.isSupported) return copyOnWriteArrayListSwordProxyResult.result as CopyOnWriteArrayList<IFunctionHandleLogic>
        }
        return handleLogics
    }

    fun getPrinter(): IMethodInfoPrinter? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[955].toInt() shr 3) and 1) > 0) {
            val iMethodInfoPrinterSwordProxyResult = SwordProxy.proxyOneArg(null, this, 74844)
            if (iMethodInfoPrinterSwordProxyResult.isSupported) return iMethodInfoPrinterSwordProxyResult.result as IMethodInfoPrinter?
        }
        return printer
    }

    fun getLogicsByName(): ConcurrentHashMap<String, IFunctionHandleLogic> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[955].toInt() shr 6) and 1) > 0) {
            val concurrentHashMapSwordProxyResult = SwordProxy.proxyOneArg(null, this, 74847)
            if (concurrentHashMapSwordProxyResult.isSupported) return concurrentHashMapSwordProxyResult.result as ConcurrentHashMap<String, IFunctionHandleLogic>
        }
        return logicsByName
    }

    fun getTag(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[955].toInt() and 1) > 0) {
            val methodStringSwordProxyResult = SwordProxy.proxyOneArg(null, this, 74841)
            if (methodStringSwordProxyResult.isSupported) return methodStringSwordProxyResult.result as String
        }
        return tag
    }

    fun addHandleLogic(logic: IFunctionHandleLogic) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[955].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(logic, this, 74848).isSupported) return
        // contains compares with equals, so adding an equal logic twice leaves one entry in its
        // first position.
        if (handleLogics.contains(logic).not()) handleLogics.add(logic)
    }

    fun registerLogic(logic: Class<out Any>, proxy: IFunctionHandleLogic) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[956].toInt() shr 1) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(logic, proxy), this, 74850).isSupported) return
        logicsByName[logic.name] = proxy
    }

    fun setTag(tag: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[956].toInt() shr 2) and 1) > 0 && SwordProxy.proxyOneArg(tag, this, 74851).isSupported) return
        this.tag = tag
    }

    fun setPrinter(logInstance: IMethodInfoPrinter) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[956].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(logInstance, this, 74852).isSupported) return
        this.printer = logInstance
    }

}
