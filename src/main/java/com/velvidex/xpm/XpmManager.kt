/*
 * Runs as a single entry point that routes monitoring events to per-type monitors and forwards
 * their reports to a client. setSwitch must run first: it builds the monitors for the enabled bit
 * flags, and sendEvent and sendParams look them up by that same flag. Monitors report back through
 * report, which hands the data to a thread pool; the pool logs it and passes it to the registered
 * client provider. Frame-time and frame-rate listeners go straight to the FrameMonitorControl. All
 * monitors share one handler that runs on a dedicated HandlerThread.
 */
package com.velvidex.xpm

import android.os.HandlerThread
import android.util.SparseArray

import com.velvidex.xpm.core.FrameMonitorControl
import com.velvidex.xpm.interfaces.IClientServiceProvider
import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.interfaces.IMonitorChannel
import com.velvidex.xpm.model.CommonMonitor
import com.velvidex.xpm.model.HorizontalScrollMonitor
import com.velvidex.xpm.model.ItemClickMonitor
import com.velvidex.xpm.model.ListScrollMonitor
import com.velvidex.xpm.model.VideoPlayMonitor
import com.velvidex.xpm.model.WebViewScrollMonitor
import com.velvidex.xpm.model.XpmAbstractMonitor
import com.velvidex.xpm.util.XLog
import com.velvidex.xpm.util.XpmConfig
import com.velvidex.xpm.util.XpmMonitorHandler
import com.velvidex.xpm.util.XpmReportParams
import com.velvidex.xpm.util.XpmThreadPool
import com.velvidex.xpm.util.XpmUtil

import interface_.IFrameRateCallBack
import interface_.IFrameTimeCallBack

import kotlin.jvm.JvmOverloads

import util.XpmSwitch

object XpmManager : IModelServiceProvider {
    private const val TAG = "XpmManager"
    /**
     * Keyed by the single-bit flag of each enabled monitor type; setSwitch rebuilds it on every
     * call.
     */
    private val monitorChannels = SparseArray<IMonitorChannel?>()
    private val frameMonitorControl: FrameMonitorControl
    private val monitorHandler: XpmMonitorHandler
    private val xpmSwitch = XpmSwitch()
    private var clientServiceProvider: IClientServiceProvider? = null
    /**
     * Maps extension monitor types to a Long value, which is handed to each CommonMonitor that
     * setSwitch creates.
     */
    private val extMonitorParamsList = SparseArray<Long>()

    /**
     * The thread must be started before its looper is read, or the handler cannot be built.
     */
    init {
        val thread = HandlerThread(TAG)
        thread.start()
        monitorHandler = XpmMonitorHandler(thread.looper, xpmSwitch)
        frameMonitorControl = FrameMonitorControl(monitorHandler)
    }

    /**
     * set log enabled
     *
     * @param enabled to control if open log feature
     */
    fun setLogEnabled(enabled: Boolean) {
        XLog.setEnabled(enabled)
    }

    /**
     * 设置是否使用XpmConfig中的开关
     */
    fun setConfigEnabled(enabled: Boolean) {
        XpmConfig.setEnabled(enabled)
    }

    fun setSwitchEnabled(enabled: Boolean) {
        xpmSwitch.setEnabled(enabled)
    }

    fun setClientServiceProvider(listener: IClientServiceProvider) {
        clientServiceProvider = listener
    }


    /**
     * 更新监测开启的开关
     *
     * @param flags refer to [XpmSwitch]
     */
    fun setSwitch(flags: Int) {
        xpmSwitch.setFlags(flags)
        // Clearing first means a flag dropped from the new switch loses its monitor, and the kept
        // flags get new monitor instances.
        monitorChannels.clear()
        for (level in XpmUtil.frameRateLevels) {
            if (xpmSwitch.hasFlag(level)) {
                // Any level in XpmUtil.frameRateLevels other than these five values makes
                // setSwitch throw, even if it is never enabled.
                val xpmAbstractMonitor: XpmAbstractMonitor = when (level) {
                    1 -> HorizontalScrollMonitor(this, monitorHandler)
                    2 -> ListScrollMonitor(this, monitorHandler)
                    4 -> ItemClickMonitor(this, monitorHandler)
                    8 -> VideoPlayMonitor(this, monitorHandler)
                    16 -> WebViewScrollMonitor(this, monitorHandler)
                    else -> throw RuntimeException("[setSwitch] need add corresponding monitor")
                }
                monitorChannels.put(level, xpmAbstractMonitor)
            }
        }
        // 处理扩展监控类型，类型须为大于 0x40 的单个二进制位
        val size = extMonitorParamsList.size()
        if (size > 0) {
            for (index in 0 until size) {
                val type: Int = extMonitorParamsList.keyAt(index)
                // An extension type must be a single bit above 0x40 and not a built-in level. 0x80
                // passes because 0x80 and 0x7F is 0. 0x40 fails on the bound. 0xC0 fails because
                // 0xC0 and 0xBF gives 0x80.
                if (XpmUtil.frameRateLevels
                        .contains(type) || (type and type - 1) != 0 || type <= 0x40
                ) {
                    throw RuntimeException("[setSwitch] type is illegal $type")
                }
                // A valid extension type only gets a monitor when its bit is also set in the
                // current switch flags.
                if (xpmSwitch.hasFlag(type)) {
                    val xpmAbstractMonitor: XpmAbstractMonitor =
                        CommonMonitor(type, extMonitorParamsList.valueAt(index), this, monitorHandler)
                    monitorChannels.put(type, xpmAbstractMonitor)
                }
            }
        }

    }

    /**
     * 开始对某个start type的事件进行监控
     *
     * @param flag     [XpmSwitch],inputFlag must be equals with switch/监控事件
     * @param location 监控标识名称
     * @param state    滚动状态
     */
    @JvmOverloads
    fun sendEvent(flag: Int, location: String, state: Int = 0, extraMap: Map<String, String>? = null) {
        val params = HashMap<String, Any>()
        if (extraMap != null) {
            params["PARAM_EXTRA"] = extraMap
        }
        params["PARAM_LOCATION"] = location
        params["PARAM_SCROLL_STATE"] = state
        // Flags without a channel, including any sent before setSwitch runs, are dropped without
        // notice.
        val xpmAbstractMonitor = monitorChannels[flag]
        xpmAbstractMonitor?.startMonitor(params)
    }

    /**
     * 对某个end type的事件进行监控
     *
     * @param flag [XpmSwitch],inputFlag must be equals with switch/监控事件
     */
    fun sendParams(flag: Int, params: String) {
        val xpmAbstractMonitor = monitorChannels[flag]
        xpmAbstractMonitor?.finishMonitor(params)
    }

    /**
     * 在线程池中记录并转发上报参数
     */
    override fun report(params: XpmReportParams) {
        // Moves logging and delivery off the caller's thread. If no client provider is set, the
        // report is only logged.
        XpmThreadPool.execute {
            dispatchReport(
                params
            )
        }
    }

    /**
     * 帧率和卡顿监控回调接口
     *
     * @param inputType 等于 1 时表示卡顿监控；等于 2 时表示帧率监控。
     * @param observer 观察者实例
     */
    override fun addFrameCallback(inputType: Int, observer: Any) {
        // Values other than 1 and 2 do nothing. An observer that does not match the type throws
        // ClassCastException.
        when (inputType) {
            1 -> frameMonitorControl.addFrameTimeListener(
                observer as IFrameTimeCallBack
            )

            2 -> frameMonitorControl.addFrameRateListener(
                observer as IFrameRateCallBack
            )
        }
    }

    /**
     * 解除帧率和卡顿监控回调接口
     *
     * @param inputType 等于 1 时表示卡顿监控；等于 2 时表示帧率监控。
     * @param observer 观察者实例
     */
    override fun removeFrameCallback(inputType: Int, observer: Any) {
        // Mirrors addFrameCallback: inputType picks the listener list, and the cast throws on a
        // mismatched observer.
        when (inputType) {
            1 -> frameMonitorControl.removeFrameTimeListener(
                observer as IFrameTimeCallBack
            )

            2 -> frameMonitorControl.removeFrameRateListener(
                observer as IFrameRateCallBack
            )
        }
    }


    private fun dispatchReport(params: XpmReportParams) {
        XLog.logInfo(TAG, params.toString())
        clientServiceProvider?.report(params)
    }
}
