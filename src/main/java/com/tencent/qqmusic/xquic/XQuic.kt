/*
 * Holds process-wide settings for the QUIC library in a singleton: a Builder collects the
 * application, log and report proxies, native log level, exception handler and
 * connection-migration flag, and its init() applies them once. Settings are applied in a fixed
 * order: the log proxy first, then the report proxy, native log level, migration flag and
 * exception handler, and last the application context and network-change listening. Other library
 * code reads the stored values through the internal fields and getApplication().
 */
package com.tencent.qqmusic.xquic

import android.app.Application
import com.tencent.qqmusic.xquic.connection.quic.QuicRequestNative
import com.tencent.qqmusic.xquic.log.IXQuicExceptionHandler
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.log.XQuicLogProxy
import com.tencent.qqmusic.xquic.net.NetworkChangeNotifier
import com.tencent.qqmusic.xquic.report.XQuicReportProxy
import com.tencent.qqmusic.xquic.strategy.QuicSwitcher
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient

/*
This class provides necessary context information of xquic*/
object XQuic {
    private val TAG = "XQuic"

    /*Application context*/
    private var applicationContext: Application? = null

    /**
     * Written only from Builder.init(), so it stays false until the first successful init, and
     * later builders cannot change it.
     */
    var enableConnMigrate: Boolean = false
        private set

    /*Exception handler used to catch exception thrown by xquic*/
    internal var exceptionHandler: IXQuicExceptionHandler? = null

    /*Report proxy*/
    internal var reportProxy: XQuicReportProxy? = null

    /**
     * Lets only the first Builder.init() call that has a non-null application apply its settings.
     */
    private val hasInit = AtomicBoolean(false)

    internal val staticOKHttpClient = OkHttpClient.Builder().build()
    /**
     * Init context and start listening for network changes
     */
    private fun init(builder: Builder) {
        // The context is stored here, so getApplication() succeeds from this point on.
        applicationContext = builder.application
        NetworkChangeNotifier.setAppContext(applicationContext)
        QuicSwitcher.registNetworkChangeListener()
        NetworkChangeNotifier.registerToReceiveNotificationsAlways()

    }

    /**
     * Throws if no successful init has run, so callers depend on Builder.init() having been called
     * with a non-null application.
     */
    internal fun getApplication(): Application {
        if (applicationContext == null) {
            throw RuntimeException("Have you init XQuic?")
        }
        return applicationContext!!
    }

    private fun setExceptionHandler(exceptionHandler: IXQuicExceptionHandler?) {
        XQuic.exceptionHandler = exceptionHandler
    }

    private fun setLogProxy(proxy: XQuicLogProxy) {
        QLog.replaceLogProxy(proxy)
    }

    /**
     * If the native library is not loaded at this moment, the level is dropped and not kept for
     * later.
     */
    private fun setNativeLogLevel(level: Int) {
        if (QuicRequestNative.isNativeLoaded()) {
            QuicRequestNative.setLogLevel(level)
        }
    }

    private fun setReportProxy(reportProxy: XQuicReportProxy?) {
        XQuic.reportProxy = reportProxy
    }

    class Builder private constructor(application: Application?) {

        internal var application: Application? = application
        internal var logProxy: XQuicLogProxy? = null
        internal var reportProxy: XQuicReportProxy? = null

        /**
         * Default level 4, passed to native code only if the library is already loaded when init()
         * runs.
         */
        internal var nativeLogLevel: Int = 4
        internal var exceptionHandler: IXQuicExceptionHandler? = null
        internal var enableConnMigrate: Boolean = false

        fun setLogProxy(logProxy: XQuicLogProxy?): Builder {
            this.logProxy = logProxy
            return this
        }

        fun setReportProxy(reportProxy: XQuicReportProxy?): Builder {
            this.reportProxy = reportProxy
            return this
        }

        fun setNativeLogLevel(level: Int): Builder {
            this.nativeLogLevel = level
            return this
        }

        fun setExceptionHandler(exceptionHandler: IXQuicExceptionHandler?): Builder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        fun setEnableConnMigrate(enableConnMigrate: Boolean): Builder {
            this.enableConnMigrate = enableConnMigrate;
            return this
        }


        fun init() {
            // Returns before touching hasInit, so a null application does not use up the single
            // allowed init.
            if (application == null) {
                return
            }
            if (!hasInit.compareAndSet(false, true)) {
                return
            }

            // The log proxy is installed first so the "init" message goes through it; with a null
            // proxy, QLog keeps whatever proxy it already has.
            logProxy?.let {
                XQuic.setLogProxy(it)
                it.i(TAG, "init")
            }
            XQuic.setReportProxy(reportProxy)
            XQuic.setNativeLogLevel(nativeLogLevel)
            XQuic.enableConnMigrate = enableConnMigrate
            XQuic.setExceptionHandler(exceptionHandler)
            XQuic.init(this)
        }

        companion object {

            @JvmStatic
            fun with(application: Application): Builder {
                return Builder(application)
            }
        }
    }
}
