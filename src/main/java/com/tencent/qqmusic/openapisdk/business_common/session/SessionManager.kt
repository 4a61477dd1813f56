/*
 * Keeps one process-wide Session, fetches a replacement in the background and passes each valid
 * result to registered listeners. Fetches can start from init, from getSession while the cached
 * session is invalid and the network is up, from network reconnects, and from a login callback
 * registered when the object is first used. All of these go through startRequestSessionJob, which
 * drops the request when throttled or when a fetch job is still active. A successful fetch
 * replaces session, sends the user id to the IFireEyeService, and notifies listeners on
 * Dispatchers.Default. The listener list is guarded by a read-write lock, but session and job are
 * not; destroy resets all three.
 */
package com.tencent.qqmusic.openapisdk.business_common.session

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeService
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 该类可能在子线程调用，注意同步问题。
 * 成员变量，如果可能在多线程调用，需要增加同步处理
 */
object SessionManager : CoroutineScope {

    /**
     * Starts as Session.default. It is replaced only by a fetched session whose isValid is true,
     * or reset by destroy.
     */
    internal var session: Session = Session.default

    /**
     * The fetch coroutine sets this back to null once it finishes normally. A job that ended any
     * other way is no longer active, so the active check still lets a new fetch start.
     */
    private var job: Job? = null

    /**
     * Non-fair lock: addListener and destroy take the write lock, and notifyListener holds the
     * read lock for the whole callback loop.
     */
    private val listenersLock:ReentrantReadWriteLock = ReentrantReadWriteLock(false)

    private val listeners: MutableList<Listener> = ArrayList<Listener>()

    /**
     * Callbacks run in a coroutine on the Default dispatcher, not on the caller's thread. Each
     * Exception a listener throws is caught and logged, so the remaining listeners still get
     * called.
     */
    interface Listener {
        @Throws(
            NoImplFoundException::class,
        )
        fun onSessionChanged(session: Session)
    }

    /**
     * The SupervisorJob keeps one failed child, such as a failed fetch, from cancelling the scope,
     * so later launches still run. Throwables a child does not catch end up in this handler and
     * are logged under QQSession.
     */
    private val contextValue: CoroutineContext = SupervisorJob() + Dispatchers.Default + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, throwable: Throwable) {
            val switches5 = SwordSwitches.switches5
            // When this switch bit is set and the proxy reports the call as supported, the method
            // returns before its own body. Every member of this object follows the same pattern.
            if (switches5 != null && (switches5[700].toInt() shr 1 and 1) > 0) {
                if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, throwable), this, 50402).isSupported) return
            }
            MLog.e("QQSession", "error", throwable)
        }
    }

    override val coroutineContext: CoroutineContext
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[703].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 50427)
                if (result.isSupported) return result.result as CoroutineContext
            }
            return contextValue
        }

    /**
     * Returns the cached session at once, even when it is invalid. Any refresh runs
     * asynchronously, so the caller sees the new session only on a later call or through a
     * listener.
     */
    fun getSession(): Session {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[703].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 50428)
            if (result.isSupported) return result.result as Session
        }
        // Nothing is fetched while offline; the network callbacks from init retry once a
        // connection comes back.
        if (!session.isValid && ApnManager.isNetworkConnected()) {
            startRequestSessionJob()
        }
        return this.session
    }

    fun init(){
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[703].toInt() shr 5 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 50430).isSupported) return
        }
        startRequestSessionJob()
        ApnManager.registerNetworkChangeListener(object : NetworkChangeInterface {
            override fun onConnectMobile() {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[698].toInt() shr 7 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(null, this, 50392).isSupported) return
                }
                // A reconnect over mobile or Wi-Fi requests a session only while the cached one is
                // invalid. onDisconnect does nothing past its proxy check.
                if (!session.isValid) {
                    startRequestSessionJob()
                }
            }

            override fun onConnectWiFi() {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[698].toInt() shr 6 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(null, this, 50391).isSupported) return
                }
                if (!session.isValid) {
                    startRequestSessionJob()
                }
            }

            override fun onDisconnect() {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[698].toInt() shr 5 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(null, this, 50390).isSupported) return
                }
            }
        })
    }

    fun addListener(listener: Listener) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[703].toInt() shr 7 and 1) > 0) {
            if (SwordProxy.proxyOneArg(listener, this, 50432).isSupported) return
        }
        // The listener is added before the session is read, so a fetch finishing at the same
        // moment can call it twice, once from here and once from notifyListener.
        listenersLock.write {
            listeners.add(listener)
        }
        // This snapshot makes the callback receive the session as it was at registration, even if
        // a fetch replaces it before the coroutine runs.
        val current = session
        if (current.isValid) {
            launch {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[698].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(Unit, this, 50385)
                    if (result.isSupported) return@launch
                }
                try {
                    listener.onSessionChanged(current)
                } catch (e: Exception) {
                    MethodCallLogger.logException(e,
                        "com/tencent/qqmusic/openapisdk/business_common/session/SessionManager\$addListener\$2",
                        "invokeSuspend")
                    MLog.e("QQSession", "", e)
                }
            }
        }
    }

    /** SDK teardown: stops a running session request and drops the listeners and the session. */
    fun destroy() {
        job?.cancel()
        job = null
        listenersLock.write {
            listeners.clear()
        }
        // The next getSession call sees an invalid session and starts a new fetch. Network and
        // login callbacks stay registered, so they can also start fetches after this.
        session = Session.default
    }

    /**
     * Each notification gets its own coroutine, so two quick updates can deliver out of order.
     * Listeners must not call addListener or destroy inside onSessionChanged: the write lock
     * cannot be taken while the same thread holds the read lock.
     */
    private fun notifyListener(session: Session) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[707].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(session, this, 50457).isSupported) return
        }
        launch {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[699].toInt() shr 1 and 1) > 0) {
                if (SwordProxy.proxyOneArg(Unit, this, 50394).isSupported) return@launch
            }
            listenersLock.read{
                listeners.forEach { l ->
                    try {
                        l.onSessionChanged(session)
                    } catch (e: Exception) {
                        MethodCallLogger.logException(e,
                            "com/tencent/qqmusic/openapisdk/business_common/session/SessionManager\$notifyListener\$1",
                            "invokeSuspend")
                        MLog.e("QQSession", "", e)
                    }
                }
            }
        }
    }


    private fun startRequestSessionJob() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[703].toInt() shr 4 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 50429).isSupported) return
        }
        val tag = "QQSession"
        // When Utils.isThrottled returns true for the QQSession tag and the 2000 argument, the
        // request is dropped rather than queued.
        if (Utils.isThrottled(tag, 2 * 1000L)) return
        // The check and assignment of job are not synchronized, so two threads passing the
        // throttle together could both launch; only an active job blocks a new request, so a failed
        // request can be retried.
        if (job?.isActive != true) {
            job = launch {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[701].toInt() shr 6 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(Unit, this, 50415).isSupported) return@launch
                }
                MLog.i("QQSession", "retry session async")
                // An invalid result leaves the previous session in place, and no listener is
                // notified.
                val newSession = Global.getSessionProvider().getSession()
                if (newSession.isValid) {
                    session = newSession
                    //更新firEyes服务session
                    HologramManager.getService(IFireEyeService::class.java)?.setUid(session.getUserId())

                    notifyListener(session)
                }
                // Not reached if the provider throws. The exception goes to the scope's handler,
                // and the job simply becomes inactive.
                job = null
            }
        }
    }

    /**
     * Runs when the object is first accessed. If registering with the login manager throws, the
     * error is logged and the object still initialises, but logins then never trigger a fetch.
     */
    init {
        try {
            Global.getLoginManager().addLoginListener {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[697].toInt() shr 5 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(it, this, 50382).isSupported) return@addLoginListener
                }
                MLog.d("QQSession", "login callback, is login: $it")
                // Only a login event (true) while connected requests a session; a logout leaves
                // the cached session untouched.
                if (it && ApnManager.isNetworkConnected()) {
                    startRequestSessionJob()
                }
            }
        }catch (e:Exception){
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/session/SessionManager",
                "<clinit>")
            MLog.e("QQSession", "init error", e)
        }

    }


}
