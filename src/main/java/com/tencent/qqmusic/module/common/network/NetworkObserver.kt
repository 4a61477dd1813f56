/*
 * Tracks the device's network state and tells registered listeners when it changes. A
 * NetworkCallback built in setAppContext, or checkRunnable on a background thread, feeds new
 * NetworkBeans into netStateChanged. That method stores the bean, fires onNetworkWillChange at
 * once, and posts a numbered message to a main-thread Handler. The handler delivers connect or
 * disconnect events only for the newest message, so quick successive changes collapse into one.
 * setEnableNewNetCheck must come before setAppContext, and setAppContext before registerReceiver;
 * until then, fetches report code 1000.
 */
package com.tencent.qqmusic.module.common.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.WorkerThread
import com.tencent.qqmusic.module.common.CMLog
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.module.common.deviceinfo.NetworkIdHelper
import com.tencent.qqmusic.module.common.network.NetworkUtil.NetworkBean
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

public class NetworkObserver() {
  @Volatile
  private var networkObserverInterface: NetworkObserverInterface? = null

  @Volatile
  private var cachedNetworkBean: NetworkUtil.NetworkBean? = null

  @Volatile
  private var lastCheckTime: Long = 0L

  /**
   * Throttles refreshes to one per 5000 ms once the first connection is seen: with a last check at
   * 10000, a run at 13000 is skipped and one at 15000 fetches.
   */
  private val checkRunnable: Runnable = object : Runnable {
    @Override
    public override fun run() {
      val curr: Long = System.currentTimeMillis()
      if (firstConnect || curr - lastCheckTime >= 5000L) {
        lastCheckTime = curr
        netStateChanged(fetchNetworkBean())
      }
    }
  }

  private var context: Context? = null

  @Volatile
  private var networkId: String? = null

  private var networkCheckInterface: INetworkCheckInterface? = null

  private val networkChangeListeners: MutableSet<NetworkChangeInterface> = CopyOnWriteArraySet()

  private val messageCounter: AtomicInteger = AtomicInteger(0)

  /** Current network status; 900 until it has been fetched for the first time. */
  @Volatile
  private var currentNetworkBean: NetworkBean = NetworkBean.of(900)

  /** True until a connected network state has been fetched for the first time. */
  @Volatile
  private var firstConnect: Boolean = true

  private var newNetCheckEnabled: Boolean = true

  @WorkerThread
  public fun fetchNetworkBean(): NetworkBean {
    // With no interface set yet this falls back to code 1000. The first code other than 1000
    // clears firstConnect, which ends the unthrottled checks and the undelayed delivery.
    val bean: NetworkBean? = (networkObserverInterface?.networkBean ?: NetworkUtil.NetworkBean.of(1000))?.apply {
      if (firstConnect && code != 1000) {
        CMLog.logger.i(TAG, "connected first time")
        firstConnect = false
      }
    }
    return bean!!
  }

  public fun getNetworkBean(): NetworkBean = cachedNetworkBean ?: run {
    // The first call fetches synchronously on the caller's thread. Later calls return the stored
    // bean at once and schedule a throttled background refresh, so the result may lag one change
    // behind.
    if (currentNetworkBean.code == 900) {
      currentNetworkBean = fetchNetworkBean()
      currentNetworkBean
    } else {
      // Returns the last known state; checkRunnable refreshes it.
      Global.runInBackground(checkRunnable)
      currentNetworkBean
    }
  }

  public fun getNetworkState(): Int {
    try {
      // A checker, when set, overrides the bean and reduces the result to 1020 or 1000. If it
      // throws, or none is set, the bean's code is used.
      networkCheckInterface?.let { checker ->
        return if (checker.isNetworkAvailable()) 1020 else 1000
      }
    } catch (e: Exception) {
      return getNetworkBean().code
    }
    return getNetworkBean().code
  }

  /** Number of network state changes seen so far; each change starts a new sequence. */
  public fun getNetworkSequence(): Int = messageCounter.get()

  /**
   * Cached until a delivered change clears it, so the next call after a change looks the id up
   * again.
   */
  public fun getNetworkId(): String? = networkId ?: NetworkIdHelper.getNetworkId().also {
    networkId = it
  }

  private val handler: Handler = object : Handler(Looper.getMainLooper()) {
    @Override
    public override fun handleMessage(msg: Message) {
      // msg.what holds the sequence number at send time. Only the newest message delivers: if
      // changes post messages 3 and 4, message 3 finds the counter at 4 and is only logged.
      when (messageCounter.get()) {
        msg.what -> {
          clearNetworkId()
          deliverNetChangedEvent()
        }

        else ->
          CMLog.logger.i(TAG, "[handleMessage] mesNum:${messageCounter} send:${msg.arg1}")
      }
    }
  }

  private fun deliverNetChangedEvent() {
    // Reads the state at delivery time, not send time, so a change that returns within the delay
    // still delivers the current state.
    when (val state: Int = currentNetworkBean.code) {
      1000 -> eventDisconnect()
      1010 -> CMLog.logger.i(TAG, "[deliverNetChangedEvent] error netState:${state}")
      1020, 1021, 1022, 1023, 1024, 1025 -> eventConnectMobileNet()
      1030 -> eventConnectWifi()

      else ->
        CMLog.logger.i(TAG, "[deliverNetChangedEvent] error netState:${state}")
    }
  }

  private fun eventConnectMobileNet() {
    CMLog.logger.i(TAG, "[eventConnectMobileNet]")
    // Each listener has its own try/catch, so one throwing listener does not stop the rest. The
    // copy-on-write set lets listeners remove themselves during the loop.
    networkChangeListeners.forEach { nci ->
      try {
        nci.onConnectMobile()
      } catch (e: Exception) {
        CMLog.logger.e(TAG, e.message)
      }
    }
  }

  private fun eventConnectWifi() {
    CMLog.logger.i(TAG, "[eventConnectWifi]")
    networkChangeListeners.forEach { nci ->
      try {
        nci.onConnectWiFi()
      } catch (e: Exception) {
        CMLog.logger.e(TAG, e.message)
      }
    }
  }

  private fun eventDisconnect() {
    CMLog.logger.i(TAG, "DisConnect")
    networkChangeListeners.forEach { nci ->
      try {
        nci.onDisconnect()
      } catch (e: Exception) {
        CMLog.logger.e(TAG, e.message)
      }
    }
  }

  private fun eventNetworkWillChange() {
    CMLog.logger.i(TAG, "NetworkWillChange")
    // Runs on the thread that reported the change, before the delay, and reaches only listeners
    // that implement the full interface.
    networkChangeListeners.forEach { nci ->
      try {
        if (nci is NetworkChangeFullInterface) {
          (nci as NetworkChangeFullInterface).onNetworkWillChange()
        }
      } catch (e: Exception) {
        CMLog.logger.e(TAG, e.message)
      }
    }
  }

  private fun netStateChanged(bean: NetworkBean): Unit {
    var currentNetworkState: Int = currentNetworkBean.code
    // The new bean is stored even when its code is unchanged. currentNetworkState holds the
    // previous code and lastNetworkState the new one.
    currentNetworkBean = bean
    var lastNetworkState: Int = bean.code
    if (lastNetworkState == currentNetworkState) {
      return
    }
    CMLog.logger.i(TAG, "[netStateChanged] from ${currentNetworkState} to ${lastNetworkState}")
    eventNetworkWillChange()
    var mesNum: Int = messageCounter.incrementAndGet()
    // Before the first connection the event goes out at once; afterwards it waits 1000 ms so a
    // newer change can replace it.
    if (firstConnect) {
      handler.sendEmptyMessage(mesNum)
    } else {
      handler.sendEmptyMessageDelayed(mesNum, 1000)
    }
  }

  private fun clearNetworkId(): Unit {
    networkId = null
  }

  public fun registerReceiver(context: Context?): Unit {
    CMLog.logger.i(TAG, "[registerReceiver]")
    // Does nothing until setAppContext has created the callback.
    networkObserverInterface?.register()
  }

  public fun setAppContext(context: Context): Unit {
    CMLog.logger.i(TAG, "init by app context")
    this.context = context
    // newNetCheckEnabled is read only here, so later calls to setEnableNewNetCheck do not affect
    // an existing callback.
    val cb = NetworkCallback(context, newNetCheckEnabled, { bean -> netStateChanged(bean) })
    networkObserverInterface = cb
  }

  public fun setEnableNewNetCheck(enable: Boolean): Unit {
    CMLog.logger.i(TAG, "enableNewNetCheck set to ${enable}")
    newNetCheckEnabled = enable
  }

  public fun setNetworkCheck(check: INetworkCheckInterface?): Unit {
    networkCheckInterface = check
  }

  public fun addNetworkChangeListener(nci: NetworkChangeInterface?): Unit {
    nci?.apply {
      networkChangeListeners.add(this)
    }
  }

  public fun removeNetworkChangeListener(nci: NetworkChangeInterface?): Unit {
    nci?.apply {
      networkChangeListeners.remove(this)
    }
  }

  public fun unregisterReceiver(context: Context?): Unit {
    CMLog.logger.i(TAG, "[unregisterReceiver]")
    networkObserverInterface?.unregister()
  }

  public companion object {
    private const val TAG: String = "NetworkObserver"
  }
}
