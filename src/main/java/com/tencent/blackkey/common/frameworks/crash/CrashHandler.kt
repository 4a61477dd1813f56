/*
 * Sets up crash and ANR reporting through CrashReport and installs itself as the process's default
 * uncaught-exception handler, passing each uncaught exception on to the handler that was there
 * before. init must run first. It stores the AppContext that fireEyeAppId and updateUserId read,
 * and sets the user id from an injected CrashInject, keeping it current from that injector's
 * observable. It then configures reporting with values from the runtime's Composer. When a crash
 * is reported, the listener from handler() asks every registered CrashListener for extra text and
 * joins the non-empty replies.
 */
package com.tencent.blackkey.common.frameworks.crash

import android.content.Context
import android.util.Log
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.logger.L
import com.tencent.tme.platform.inject.contracts.ManifestArgStringDelegate
import com.lordaren.fireeye.crash.export.anr.ANRReport
import com.lordaren.fireeye.crash.export.eup.CrashHandleListener
import com.lordaren.fireeye.crash.export.eup.CrashReport
import dispatch.EventDispatcher2
import gs.serviceLocator
import io.reactivex.Observable

object CrashHandler : Thread.UncaughtExceptionHandler {
    private const val TAG = "CrashHandler"
    /**
     * Assigned by init. updateUserId checks whether it is initialized before using it.
     */
    lateinit var context: AppContext

    /**
     * Handler that was the default before init, kept so uncaught exceptions still reach it after
     * this object takes over.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Listeners registered here add extra text to crash reports through getCrashExtraMessage.
     */
    val crashListener = EventDispatcher2<CrashListener>()

    /**
     * The lambda reads context, so context must be assigned before this property is read.
     */
    private val fireEyeAppId: String by ManifestArgStringDelegate {
        context.application
    }

    fun init(modularContext: AppContext) {
        context = modularContext

        // Failures in this block are rethrown in debug builds and only logged otherwise, so in
        // release builds the reporting setup below still runs.
        kotlin.runCatching {
            val app = modularContext.application
            // Falls back to an empty injector unless exactly one is registered.
            val crashInject = (app.serviceLocator.getInjector(CrashInject::class.java)
                .takeIf {
                    it.size == 1
                }?.first() ?: object : CrashInject {
                override val uidObservable: Observable<String>
                    get() = Observable.empty()
                override val userId: String
                    get() = ""

                override fun onInjected(context: Context) = Unit
            }).apply {
                onInjected(app)
            }

            CrashReport.setUserId(modularContext.application, crashInject.userId)
            // Each emitted uid replaces the reported user id, and errors go to an empty handler.
            crashInject.uidObservable.subscribe({
                CrashReport.setUserId(modularContext.application, it)
            }, {})
        }.onFailure {
            if (modularContext.config.debug) {
                throw it
            }
            L.debug(TAG, "failed to set user id")
        }

        // Not inside runCatching, so a failure getting Composer propagates out of init.
        val composer = modularContext.get(Composer::class.java)

        CrashReport.setLogAble(modularContext.config.debug, modularContext.config.debug)
        CrashReport.setProductVersion(modularContext.application, composer.productVersion(modularContext))
        CrashReport.setDeviceId(modularContext.application, composer.deviceId(modularContext))
        CrashReport.setDeviceModel(modularContext.application, composer.deviceModel(modularContext))
        // The listener from handler() is passed here, which is how CrashListener text reaches
        // crash reports.
        CrashReport.initCrashReport(
            modularContext.application,
            fireEyeAppId,
            handler(),
            null,
            true,
            composer.channel(modularContext)
        )
        CrashReport.initNativeCrashReport(modularContext.application, composer.nativeDir(modularContext).absolutePath, true)
        ANRReport.startANRMonitor(modularContext.application)
        // Captured before this object replaces it, so uncaughtException can delegate to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Reports a caught exception to the crash library; a failure inside the library is logged and
     * not thrown.
     */
    fun reportCatchedException(t: Thread, e: Throwable, msg: String, data: ByteArray? = byteArrayOf()) {
        runCatching {
            CrashReport.handleCatchException(t, e, msg, data)
        }.onFailure {
            L.error(TAG, it, "failed to report catched exception. msg: $msg")
        }
    }

    /**
     * Logs through both L and android Log, then delegates; with no previous handler nothing more
     * happens.
     */
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        L.error(TAG, e, "[uncaughtException] t=%s", t)
        Log.e(TAG, "[uncaughtException] t=$t")
        defaultHandler?.uncaughtException(t, e)
    }

    fun updateUserId(setUin: String?) {
        // Calls made before init are dropped with a debug log instead of throwing on the lateinit
        // context.
        if (!::context.isInitialized) {
            L.debug(TAG, "update early cannot set uin")
            return
        }

        CrashReport.setUserId(context.application, setUin)
    }

    private fun handler(): CrashHandleListener =
        object : CrashHandleListener {
            override fun getCrashExtraMessage(
                flag: Boolean,
                title: String?,
                content: String?,
                detail: String?,
                code: Int,
                time: Long
            ): String {
                // Null strings are passed on as empty. For example, listeners returning "a", ""
                // and "b" produce "a\n=============\nb".
                return crashListener.map {
                    val value = it.getCrashExtraMessage(
                        flag,
                        title ?: "",
                        content ?: "",
                        detail ?: "",
                        code,
                        time
                    )
                    return@map value
                }.filter {
                    it.isNotEmpty()
                }.joinToString(separator = "\n=============\n")
            }

            override fun getCrashExtraData(
                p0: Boolean,
                title: String?,
                content: String?,
                detail: String?,
                code: Int,
                time: Long
            ): ByteArray {
                return byteArrayOf()
            }

            override fun onCrashHandleEnd(p0: Boolean): Boolean {
                L.info(TAG, "[onCrashHandleEnd] p0=%b", p0)
                return true
            }

            override fun onCrashHandleStart(p0: Boolean) {
                L.info(TAG, "[onCrashHandleStart] p0=%b", p0)
            }

            override fun onCrashSaving(
                p0: Boolean,
                p1: String?,
                p2: String?,
                p3: String?,
                p4: Int,
                p5: Long,
                p6: String?,
                p7: String?,
                p8: String?,
                p9: String?
            ): Boolean {
                L.info(TAG, "[onCrashSaving] ")
                return true
            }
        }

    fun testNativeCrash() {
        CrashReport.testNativeCrash()
    }
}
