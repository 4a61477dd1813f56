/*
 * Serves a Binder API that client processes use to run named actions, with results returned as
 * Bundles. Every execute or executeAsync call goes through dispatch, which takes these steps in
 * order: wait on the shared CountDownLatch for main-process start-up, resolve the caller's
 * packages and check their connect authorization, check the action's readiness flags, then route
 * the action. Routing goes first to ThirdManagerProxy, else to a reflectively created
 * IActionDispatcher that calls into ApiMethodsImpl. Listener registration skips the latch and
 * readiness steps and checks only permission. Each permission check also records the caller's
 * packages in preferences and in ActiveAppManager.
 */
package com.tencent.qqmusiccar.third.api

import android.os.Binder
import android.os.Bundle
import android.os.RemoteException
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusi.qqmusic_api_annotation.ApiMethodDispatcher
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.third.api.MethodDispatcherImpl
import com.tencent.qqmusic.third.api.component.ActionNotSupportedException
import com.tencent.qqmusic.third.api.component.IActionDispatcher
import com.tencent.qqmusic.third.api.component.openid.OpenIDPermissionCache
import com.tencent.qqmusic.third.api.contract.IQQMusicApi
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.ad.ams.AmsLifeCycle
import com.tencent.qqmusiccar.ad.ams.toStatisticState
import com.tencent.qqmusiccar.openid.OpenIDAuthController
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.third.api.apiImpl.ApiMethodsImpl
import com.tencent.qqmusiccommon.statistics.launch.LaunchStatistic
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The latch is counted down outside this class; dispatch waits on it before acting on each action,
 * for at most TIMEOUT_MS.
 */
internal class QQMusicApiImpl(private val countDownLatch: CountDownLatch) : IQQMusicApi.Stub(){

    companion object {
        val logTag: String = "QQMusicApiImpl"
        // 等待CountDownLatch的超时时间
        private const val TIMEOUT_MS: Long = 10 * 1000
        // hi Action
        private const val ACTION_HI = "hi"
        // 上报埋点 Action
        private const val ACTION_REPORT = "report"

    }

    /**
     * Built once, on first access. If MethodGenerator carries ApiMethodDispatcher, the class named
     * by packageName.className is loaded; otherwise MethodDispatcherImpl is used. Any failure
     * yields null, and lazy keeps that null, so every later dispatch answers code 2.
     */
    private val dispatcherLazy by lazy {
        val annotation = MethodGenerator::class.java.getAnnotation(ApiMethodDispatcher::class.java)
        if (annotation != null) {
            val dispatcherClassName = "${annotation.packageName}.${annotation.className}"
            try {
                MLog.i(logTag, "creating action dispatcher($dispatcherClassName)...")
                // newInstance needs a public no-argument constructor. A class that does not
                // implement IActionDispatcher throws ClassCastException here, which the catch
                // below turns into null.
                val dispatcher = Class.forName(dispatcherClassName).newInstance() as IActionDispatcher
                MLog.i(logTag, "action dispatcher is created: $dispatcher")
                dispatcher
            }
            catch (t: Throwable) {
                MLog.e(logTag, "failed to create dispatcher($dispatcherClassName)!", t)
                null
            }
        } else {
            MLog.e(logTag, "maybe SDK Api low")
            val dispatcherClassName = "com.tencent.qqmusic.third.api.MethodDispatcherImpl"
            try {
                MLog.i(logTag, "creating action dispatcher($dispatcherClassName)...")
                val dispatcher = MethodDispatcherImpl::class.java.newInstance() as IActionDispatcher
                MLog.i(logTag, "action dispatcher is created: $dispatcher")
                dispatcher
            }
            catch (t: Throwable) {
                MLog.e(logTag, "failed to create dispatcher($dispatcherClassName)!", t)
                null
            }
        }
    }
    private val dispatcher: IActionDispatcher? get() = dispatcherLazy

    /**
     * ApiMethodsImpl is an object, so every dispatch call and every reflective scan in
     * hasMethodFlag uses the same instance.
     */
    private val apiMethods: ApiMethodsImpl = ApiMethodsImpl

    // API准备好之前，等待主进程初始化完成
    private fun awaitMainProcess(timeout: Long): Boolean {
        // Returns true at once if the count is already zero; otherwise the calling Binder thread
        // blocks for up to timeout. InterruptedException reaches dispatch's catch and becomes code
        // 8.
        val result = countDownLatch.await(timeout, TimeUnit.MILLISECONDS)
        if (!result) {
            MLog.e(logTag, "countDownLatch waiting time elapsed before the count reached 0, timeout: ${timeout/1000}")
        }
        return result
    }


    /**
     * Bit 2 is tested before bit 4, so an action with flag 6 only checks isQQMusicServiceReady.
     * Actions with no ApiMethodFlags annotation, or with no matching method, count as ready.
     */
    private fun isApiReady(action: String): Boolean {
        return when {
            hasMethodFlag(action, 2) -> apiMethods.isQQMusicServiceReady()
            hasMethodFlag(action, 4) -> apiMethods.isMainServiceReady()
            // 其他的都算准备好
            else -> true
        }
    }

    /**
     * Overwritten by every checkPermission call, whichever client made it.
     */
    private var permissionChecked = false

    private var openQQMusicChecked = false


    /**
     * Must run inside the incoming Binder call, because getCallingUid names the caller only then.
     * A uid can map to several packages, and access is granted if any one of them has connect
     * auth. The package list is written to preferences and ActiveAppManager even when access is
     * refused.
     */
    private fun checkPermission(): Boolean {
        val mCallingUid = Binder.getCallingUid()
        val packageNames = MusicApplication.getContext().packageManager.getPackagesForUid(mCallingUid)
        if (packageNames == null) {
            MLog.e(logTag, "[checkPermission] null packageNames! callingUid: $mCallingUid")
            return false
        }
        val openChecked =
            OpenIDPermissionCache.getOrCreate(MusicApplication.getContext()).isAnyActive(packageNames)
        openQQMusicChecked = openChecked
        val granted = OpenIDAuthController.checkAnyConnectAuth(packageNames)
        permissionChecked = granted
        MLog.i(logTag, "checkPermission mOpenQQMusicChecked : " + openChecked + " , mPermissionChecked : " + granted + ", mCallingUid: $mCallingUid, packageNames size: ${packageNames.size}")
        // setPermissions runs only after this test, so hasPermissions sees the state left by an
        // earlier call.
        if (!granted && !ActiveAppManager.getInstance().hasPermissions(packageNames)) {
            OpenIDAuthController.printPackagePermissions(packageNames)
        }
        // joinToString uses ", " as its separator, so two packages are stored as "a.b, c.d".
        QQPlayerPreferences.getInstance().setAidlPackageName(packageNames.joinToString())
        ActiveAppManager.getInstance().appId = packageNames.joinToString()
        ActiveAppManager.getInstance().setPermissions(packageNames)
        return granted
    }

    /**
     * Runs block only when access is granted, answering code 0, or code 5 with "No permission!".
     * Unlike dispatch, it does not wait on the latch, and any exception thrown by block reaches
     * the Binder caller uncaught.
     */
    private fun runWithPermissionCheck(block: () -> Unit): Bundle {
        val response = Bundle()
        var errorCode: Int
        var errorMessage: String? = null
        if (checkPermission()) {
            block()
            errorCode = 0
        }
        else {
            errorCode = 5
            errorMessage = "No permission!"
        }
        response.putInt("version", QQMusicConfig.getVersionCode())
        response.putInt("code", errorCode)
        if (errorCode == 0) {
            MLog.i(logTag, "[checkPermissionBeforeAction] check Permission succeeded. ")
        }
        else {
            response.putString("error", errorMessage)
            MLog.e(logTag, "[checkPermissionBeforeAction] No permission error! ")
        }
        return response
    }

    private fun dispatch(
        action: String,
        data: Bundle?,
        callback: IQQMusicApiCallback?,
    ): Bundle {
        MLog.i(logTag, "[dispatch] dispatch action: $action")
        val response = Bundle()
        var cause: Throwable? = null
        var errorMessage: String? = null
        var errorCode = 0
        val dispatcher = dispatcher
        try {
            // The sdk version for "hi" is saved before the wait, so it is saved even when the
            // latch times out.
            if (ACTION_HI == action) initSdkVersion(data)
            if (isNonPlaybackAction(action) && QQMusicConfig.isTestEnvironment()) reportLaunchStatistic(data)
            // 等待主进程准备好后再执行
            if (!awaitMainProcess(TIMEOUT_MS)) {
                errorCode = 9
                errorMessage = "Timeout caused by waiting for main process"
            }
            else if (dispatcher == null) {
                errorCode = 2
                errorMessage = "Api is not initialized! Maybe QQMusic failed to create api interfaces!"
            }
            else if (ACTION_REPORT == action) {
                callback?.also {
                    dispatcher.dispatch(
                        apiMethods,
                        response,
                        action,
                        data,
                        it
                    )
                } ?: MLog.e(logTag, "callback is null!")
            }
            // 没有连接权限控制
            else if (!checkPermission()) {
                errorCode = 5
                errorMessage = "No permission!"
            }
            // API未准备好时，拒绝执行
            else if (!isApiReady(action)) {
                errorCode = 11
                errorMessage = "Api is not ready! Try to call method later!"
            }
            else {
                // ThirdManagerProxy gets the first chance at every action. If it returns true the
                // response is logged as a sync result, even for async calls.
                if(ThirdManagerProxy.dispatch(response, action, data, callback)) {
                    LogQQMusicApiCallback.logSync(action, data, response)
                }
                else if (callback == null) {
                    // In the sync path the dispatcher fills the response Bundle directly, and that
                    // Bundle is what execute returns.
                    dispatcher.dispatch(
                        apiMethods,
                        response,
                        action,
                        data
                    )
                    LogQQMusicApiCallback.logSync(action, data, response)
                }
                else {
                    // In the async path the dispatcher reports its result through the callback,
                    // and the returned Bundle only carries version and code.
                    dispatcher.dispatch(
                        apiMethods,
                        response,
                        action,
                        data,
                        callback
                    )
                }
            }
        }
        catch (t: ActionNotSupportedException) {
            // The catch order matters: the specific exceptions map to codes 3, 4 and 8, and
            // anything else falls through to code 1.
            cause = t
            errorCode = 3
            errorMessage = "Action [${t.message}] is not supported in ${if (callback == null) "sync" else "async"} execution"
        }
        catch (t: IllegalArgumentException) {
            cause = t
            errorCode = 4
            errorMessage = "Illegal argument: ${t.message}"
        }
        catch (t: InterruptedException) {
            cause = t
            errorCode = 8
            errorMessage = "Interrupted: ${t.message}"
        }
        catch (t: Throwable) {
            cause = t
            errorCode = 1
            errorMessage = "Unknown exception: ${t.message}"
        }
        finally {
            // The finally block runs on every path, so every response carries "version" and
            // "code". "error" is added only when code is not 0.
            response.putInt("version", QQMusicConfig.getVersionCode())
            response.putInt("code", errorCode)
            if (errorCode == 0) {
                MLog.i(logTag, "[dispatch] dispatch succeeded.")
            }
            else {
                response.putString("error", errorMessage)
                MLog.e(logTag, "[dispatch] dispatch error: $errorMessage. code: $errorCode", cause)
            }
        }
        return response
    }

    // 方法的标志可以组合使用，所以按位与判断。
    private fun hasMethodFlag(action: String, flag: Int): Boolean {
        return try {
            val methods = apiMethods.javaClass.methods
            for (method in methods) {
                if (method.name == action) {
                    return try {
                        val annotation = method.getAnnotation(ApiMethodFlags::class.java)
                        ((annotation?.flag ?: 0) and flag) > 0
                    }
                    catch (e: Exception) {
                        false

                    }
                }
            }
            false
        }
        catch (e: Throwable) {
            MLog.e(logTag, "generate need check playerServiceOpen exceptions.", e)
            false
        }
    }

    // 保存第三方连接的sdk版本号
    private fun initSdkVersion(data: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so sdkVersion is null only when data is null.
        val sdkVersion = data?.getInt("sdkVersionCode") ?: null
        if (sdkVersion != null) {
            val mCallingId = Binder.getCallingUid()
            val packageNames = MusicApplication.getContext().packageManager.getPackagesForUid(mCallingId)
            if (packageNames != null) {
                OpenIDPermissionCache.getOrCreate(MusicApplication.getContext()).updateSdkVersions(packageNames,sdkVersion)
            } else {
                MLog.e(logTag, "[init] null packageNames!")
            }
        } else {
            MLog.e(logTag, "[init] sdkVersion is null")
        }
    }

    private fun isNonPlaybackAction(action:String):Boolean {
        // A fixed list of action names, which includes ACTION_HI. Only these actions can trigger
        // reportLaunchStatistic.
        return action == "playMusic" || action == "voiceShortcut" || action == "playSongId"
                || action == "playSongIdAtIndex" || action == "playSongLocalPath" || action == "playSongMid"
                || action == "playSongMidAtIndex" || action == "resumeMusic" || action == "voicePlay"
                || action == ACTION_HI || action == "openQQMusic" || action == "setPlayMode"
                || action == "addToFavourite" || action == "removeFromFavourite"
    }
    private var lastAdReportTime = 0L
    private fun reportLaunchStatistic(data: Bundle?) {
        // Runs at most once per 1000 ms. The timestamp is updated before adTag is read, so a call
        // without adTag still blocks a call that has one within the next second.
        if(System.currentTimeMillis() - lastAdReportTime < 1000) return
        lastAdReportTime = System.currentTimeMillis()
        if(data != null)  {
            val adTag = data.getString("adTag", "")
            if(adTag.isNotEmpty()) {
                LaunchStatistic(AmsLifeCycle.getLaunchState().toStatisticState(), adTag)
            }
        }
    }

    override fun execute(action: String, data: Bundle?): Bundle {
        // With a null callback, dispatch takes its sync path, and the filled response is returned
        // to the client.
        return dispatch(action, data, null)
    }

    @Throws(RemoteException::class)
    override fun executeAsync(
        action: String,
        data: Bundle?,
        callback: IQQMusicApiCallback
    ) {
        // Failures reach the client only through callback.onReturn. On success the callback is
        // left to the dispatcher or to ThirdManagerProxy. A RemoteException from onReturn
        // propagates to the caller.
        dispatch(action, data, callback).also {
            if (it.getInt("code") != 0) callback.onReturn(it)
        }
    }

    override fun registerEventListener(events: MutableList<String>, listener: IQQMusicApiEventListener): Bundle {
        // Only the caller's permission is checked here. The main-process latch and the action
        // readiness flags are not consulted.
        return runWithPermissionCheck { apiMethods.registerEventListener(events, listener) }
    }

    override fun unregisterEventListener(events: MutableList<String>, listener: IQQMusicApiEventListener): Bundle {
        return runWithPermissionCheck { apiMethods.unregisterEventListener(events, listener) }
    }

}
