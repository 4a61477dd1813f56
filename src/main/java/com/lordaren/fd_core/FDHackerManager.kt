/*
 * Coordinates native file-descriptor hooking from one synchronized singleton, logging every
 * failure instead of throwing. init checks the environment, stores the config, pushes it and the
 * optional dump path and ignore lists to native code in that order, then starts page tracking.
 * Every later entry point except unregister returns early unless both hasInit and enableHacker are
 * true, so init must succeed first. register and queryFDOpenRecordByTime add handlers to
 * handlerList, which the native callbacks at the bottom iterate to hand each handler prepare
 * signals, single issues or batches of records.
 */
package com.lordaren.fd_core

import android.app.Application
import android.os.Handler
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.lordaren.fd_core.handler.FDIssueHandler
import com.lordaren.fd_core.util.FDUtil
import com.lordaren.fd_core.util.ZLog
import java.util.concurrent.CopyOnWriteArrayList

@Keep
object FDHackerManager {
    private const val TAG = "FDHackerManager"
    // 是否初始化成功
    private var hasInit = false
    // 是否启动成功
    private var enableHacker = false
    // init配置
    private var fdConfig: FDHackerConfig = FDHackerConfig.build()
    // 记录用于回调fd泄露事件的handler列表
    private val handlerList = CopyOnWriteArrayList<FDIssueHandler>()
    // hook fd原生方法
    private val controller = FDHackController()
    // fd泄露识别
    private val recognizer: FDHackerRecognizer = FDHackerRecognizer()
    // 识别Page
    private val page = FDHackerPage()

    /**
     *
     *
     * 初始化函数, 初始化失败也可继续使用插件, 只是功能都被阻断
     * */
    @Synchronized
    fun init(application: Application, fdConfig: FDHackerConfig, handler: Handler? = null): Boolean {
        // 已经初始化成功，不在初始化
        if (hasInit) return false
        // 初始化参数，失败，不在初始化
        if (!FDUtil.checkAndInit(fdConfig.debug, application).also { enableHacker = it }){
            // enableHacker already holds the failed check result here and hasInit stays false, so
            // a later init call may run again.
            ZLog.logError(TAG, "init failed, enableHacker = false")
            return false
        }

        // 校验通过, 记录参数
        this.fdConfig = fdConfig

        // 初始化core配置
        try {
            // Arguments are positional and their names differ from the native parameters, so their
            // order must match the external configInner declaration exactly.
            configInner(
                fdConfig.debug,
                fdConfig.mode,
                this.fdConfig.stackLimit,
                fdConfig.threadLimit,
                fdConfig.stackDepth,
                fdConfig.stackSolution,
                fdConfig.stackSize,
                fdConfig.hackMode
            )
        } catch (e: Throwable) {
            // Returning here leaves hasInit false while fdConfig already holds the new config.
            ZLog.logError(TAG, "init failed, configInner=${e.stackTraceToString()}")
            return false
        }

        // 配置dump文件路径
        try {
            // An empty dumpFile skips the native call entirely rather than passing an empty path.
            if (fdConfig.dumpFile.isNotEmpty()) {
                configDumpPathInner(fdConfig.dumpFile)
            }
        } catch (e: Throwable) {
            ZLog.logError(TAG, "init failed, configDumpPathInner=${e.stackTraceToString()}")
            return false
        }

        // 配置过滤线程名
        try {
            // Empty ignore lists are never sent to native code, just like an empty dump path.
            if (fdConfig.ignoredThreadNames.isNotEmpty()) {
                configIgnoredThreadInner(fdConfig.ignoredThreadNames)
            }
        } catch (e: Throwable) {
            ZLog.logError(TAG, "init failed, ignoredThread=${e.stackTraceToString()}")
            return false
        }

        // 配置过滤文件名
        try {
            if (fdConfig.ignoredFiles.isNotEmpty()) {
                configIgnoredFileInner(fdConfig.ignoredFiles)
            }
        } catch (e: Throwable) {
            ZLog.logError(TAG, "init failed, ignoredFileName=${e.stackTraceToString()}")
            return false
        }

        // 启动page track
        page.start(application, this.fdConfig.eventHandler, this.fdConfig.intervalMillis, this.fdConfig.maxStackSize, handler)

        // Only reached after every native configuration step has succeeded.
        ZLog.logInfo(TAG, "init success, fdConfig=${this.fdConfig}")


        // Set last, so a failure in any earlier step leaves every other entry point blocked and
        // init retryable.
        hasInit = true
        return true
    }

    /**
     * Both bounds default to 0xFFFFFFFF, so a plain register(handler) hooks with the widest value
     * this class uses.
     */
    @Synchronized
    fun register(handler: FDIssueHandler, low: Long = 0xFFFFFFFFL, high: Long = 0xFFFFFFFFL): Boolean  {
        if (!hasInit) {
            ZLog.logError(TAG, "register failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.logError(TAG, "register failed, enableHack=false")
            return false
        }

        // The contains check keeps each handler in the list once, but hook still runs on every
        // call, even for a handler already present.
        if (!handlerList.contains(handler)) {
            handlerList.add(handler)
        }
        
        // The handler stays registered even when hook returns false.
        return hook(low, high)
    }

    /**
     *
     *
     * 启动fd hook
     * */
    @RestrictTo
    @Synchronized
    fun hook(low: Long, high: Long): Boolean {
        if (!hasInit) {
            ZLog.logError(TAG, "hook failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.logError(TAG, "hook failed, enableHack=false")
            return false
        }

        try {
            // The controller turns low and high into the id that native code receives; high is
            // also passed on unchanged as the stack id.
            hookInner(controller.fillHookedMethods(low, high), high)
        } catch (e: Throwable) {
            ZLog.logError(TAG, "hook failed, ${e.stackTraceToString()}")
            return false
        }

        return true
    }

    @Synchronized
    fun clean(): Boolean {
        if (!hasInit) {
            ZLog.logError(TAG, "clean failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.logError(TAG, "clean failed, enableHack=false")
            return false
        }

        try {
            // A native exception returns before page.clear, so page records survive a failed
            // clean.
            cleanInner()
        } catch (e: Throwable) {
            ZLog.logError(TAG, "clean failed, ${e.stackTraceToString()}")
            return false
        }

        page.clear()
        return true
    }

    @Synchronized
    fun onCrashHappened(stack: String) {
        if (!hasInit) {
            ZLog.logError(TAG, "onCrashHappened failed, hasInit=false")
            return
        }

        if (!enableHacker) {
            ZLog.logError(TAG, "onCrashHappened failed, enableHack=false")
            return
        }

        // Only stacks containing a known fd keyword trigger the dump; any other crash is logged
        // and ignored.
        if (!recognizer.isFdCrash(stack)) {
            ZLog.logError(TAG, "onCrashHappened failed, may not a fd crash")
            return
        }

        try {
            // The native Boolean result is discarded, and exceptions are only logged, so callers
            // never learn whether the dump happened.
            dumpFDRecordToFile()
        } catch (e: Throwable) {
            ZLog.logError(TAG, "onCrashHappened failed, e=${e.stackTraceToString()}")
        }
    }

    /**
     *
     * 按时间查询fd打开记录
     * */
    @Synchronized
    fun queryFDOpenRecordByTime(startTime: Long, endTime: Long, key: String? = null, handler: FDIssueHandler? = null): Boolean {
        if (!hasInit) {
            ZLog.logError(TAG, "queryFDOpenRecordByTimeInner failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.logError(TAG, "queryFDOpenRecordByTimeInner failed, enableHack=false")
            return false
        }

        // The optional handler is added just like in register, so it keeps receiving every later
        // callback, not only this query's results.
        handler?.let {
            if (!handlerList.contains(it)) {
                handlerList.add(it)
            }
        }

        try {
            // A null key becomes an empty string; onFDRecordPublish then drops any result that
            // also has no matching page, so such a query delivers nothing to handlers in that
            // case.
            queryFDOpenRecordByTimeInner(startTime, endTime, key ?: "")
        } catch (e: Throwable) {
            ZLog.logError(TAG, "queryFDOpenRecordByTimeInner failed, e=${e.stackTraceToString()}")
            return false
        }

        return true
    }

    @Synchronized
    fun unregister(handler: FDIssueHandler? = null) {
        // With no handler given, everything is unhooked before the list is cleared; unhook itself
        // performs the init checks that this method skips.
        if (handler == null) {
            unhook(0xFFFFFFFFL)
            handlerList.clear()
        } else {
            handlerList.remove(handler)

            // Removing the last handler unhooks with the same all-bits id that register uses by
            // default.
            if (handlerList.isEmpty()) {
                unhook(0xFFFFFFFFL)
            }
        }
    }

    @RestrictTo
    @Synchronized
    fun unhook(hookId: Long): Boolean {
        if (!hasInit) {
            ZLog.logError(TAG, "unhook failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.logError(TAG, "unhook failed, enableHack=false")
            return false
        }

        try {
            // The controller maps hookId to the value passed to native unhook.
            unhookInner(controller.eraseHookedMethods(hookId))
        } catch (e: Throwable) {
            ZLog.logError(TAG, "unhook failed, ${e.stackTraceToString()}")
            return false
        }

        return true
    }

    @RestrictTo
    @Synchronized
    fun configHackSolution(stackSolution: Long) {
        if (!hasInit) {
            ZLog.logError(TAG, "reConfig failed, hasInit=false")
            return
        }

        if (!enableHacker) {
            ZLog.logError(TAG, "reConfig failed, enableHacker=false")
            return
        }

        try {
            // Reapplies the stored config with only stackSolution replaced; fdConfig itself keeps
            // the old value.
            configInner(
                fdConfig.debug,
                fdConfig.mode,
                fdConfig.stackLimit,
                fdConfig.threadLimit,
                fdConfig.stackDepth,
                stackSolution,
                fdConfig.stackSize,
                fdConfig.hackMode
            )
        } catch (e: Throwable) {
            ZLog.logError(TAG, "reConfig failed, ${e.stackTraceToString()}")
            return
        }
    }

    /**
     *
     *
     * native回调函数
     * */
    @JvmStatic
    @Keep
    private fun onFDDumpPublish() {
        // Native callbacks log only in debug mode.
        if (fdConfig.debug) {
            ZLog.logInfo(TAG, "onFDDumpPublish")
        }
        // Called from native code without the manager lock; the copy-on-write list iterates
        // a snapshot while a synchronized method changes it.
        handlerList.forEach {
            it.prepare()
        }
    }

    /**
     *
     * native回调函数
     * */
    @JvmStatic
    @Keep
    private fun onFDLeakPublish(issue: FDHackerIssue) {
        if (fdConfig.debug) {
            ZLog.logInfo(TAG, "onFDLeakPublish -> $issue")
        }
        // Runs without the manager lock; each handler sees the same issue object in list order.
        handlerList.forEach {
            it.checkIssue(issue)
        }
    }

    /**
     *
     *
     * native回调函数
     * */
    @JvmStatic
    @Keep
    private fun onFDRecordPublish(list: ArrayList<FDHackerIssue>, enterTime: Long, enterFdUsage: Long, key: String) {
        // The page is looked up by the entry time and fd usage reported from native code, before
        // any early return.
        val bundle = page.findPageBundle(enterTime, enterFdUsage)

        if (fdConfig.debug) {
            ZLog.logInfo(TAG, "onFDRecordPublish -> key=$key, pageInfo=$bundle, size=${list.size}")
            list.forEach {
                ZLog.logInfo(TAG, "onFDRecordPublish -> $it")
            }
        }

        // An empty batch returns before any handler runs, so a matching page is not removed.
        if (list.isEmpty()) return

        // 查询结果列表
        if (bundle == null && key.isEmpty()) return

        // fd快照不存在page信息
        if (bundle == null) {
            // Without page info the key tells handlers which query produced the batch.
            handlerList.forEach {
                it.checkIssues(key, list)
            }
        } else {
            // With page info the key is ignored and handlers receive the page bundle instead.
            handlerList.forEach {
                it.checkPageIssues(bundle, list)
            }

            // 移除page
            page.removePage(bundle.name)
        }
    }


    // -------------------------native调用 start-------------------------
    @Keep
    @JvmStatic
    private external fun configInner(debug: Boolean, hackMode: Long, timeLimit: Long, stackCount: Int, skip: Int, stackSolution: Long, size: Int, mode: Int)

    @Keep
    @JvmStatic
    private external fun configIgnoredThreadInner(ignoredThreadName: Array<String>)

    @Keep
    @JvmStatic
    private external fun configIgnoredFileInner(ignoredFileName: Array<String>)

    /**
     * Receives the value from controller.fillHookedMethods and the raw high bound.
     */
    @Keep
    @JvmStatic
    private external fun hookInner(hookId: Long, stackId: Long)

    @Keep
    @JvmStatic
    private external fun unhookInner(hookId: Long)

    @Keep
    @JvmStatic
    private external fun cleanInner()

    /**
     * Its Boolean result is ignored by onCrashHappened.
     */
    @Keep
    @JvmStatic
    private external fun dumpFDRecordToFile(): Boolean

    /**
     * Its results come back asynchronously through onFDRecordPublish with the same key.
     */
    @Keep
    @JvmStatic
    private external fun queryFDOpenRecordByTimeInner(startTime: Long, endTime: Long, key: String): Boolean

    @Keep
    @JvmStatic
    private external fun configDumpPathInner(path: String)
    // -------------------------native调用 end-------------------------
}
