package com.lordaren.cyclone.builder

import com.lordaren.cyclone.statics.QuicReportInfo
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusicplayerprocess.network.base.Request
import java.util.concurrent.CopyOnWriteArrayList

/** Requests kept out of the network info log (NetworkInfoWriter), by CGI or by module item. */
class CycloneLogFilter {
    @JvmField
    val ignoredCgis: MutableList<Cgi> = CopyOnWriteArrayList()

    @JvmField
    val ignoredModuleItems: MutableList<ModuleRequestItem> = CopyOnWriteArrayList()
}

/** An on/off switch the host may flip at run time. */
class CycloneSwitch(@Volatile private var enabled: Boolean) {
    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

/** Switches of the network logs. */
class CycloneLogSwitches {
    /**
     * Network info log: while off, the extras and payloads of requests and module answers are
     * dropped as soon as a request is done.
     */
    @JvmField
    val networkInfo: CycloneSwitch = CycloneSwitch(true)
}

/** Told the feedback state a finished request ends in (RequestExecutor). */
interface FeedbackListener {
    fun onFeedbackState(state: Int, request: Request) {}
}

class CycloneStat {
    @JvmField
    var feedback: FeedbackListener = object : FeedbackListener {}
}

/** Receives the QUIC reports of requests (CgiRequest); the host sends them on. */
interface QuicReportListener {
    fun report(info: QuicReportInfo) {}
}

class CycloneStatistics {
    @JvmField
    var quicReporter: QuicReportListener = object : QuicReportListener {}
}

/**
 * Host part of the common CGI params (CommonParamPacker): the host puts its own params when the
 * packer fills its cold (once), hot (every pack), session and user params, may add extra params
 * to every request, and hears of every param update.
 */
interface ParamsAdapter {
    fun putColdParams() {}

    fun putHotParams() {}

    /** True when the session params changed. */
    fun putSessionParams(): Boolean = false

    /** True when the user params changed. */
    fun putUserParams(): Boolean = false

    fun getExtraParams(): Map<String, String>? = null

    fun onParamUpdated(key: String?, value: String?) {}
}

class CycloneAdapters {
    @JvmField
    var paramsAdapter: ParamsAdapter = object : ParamsAdapter {}
}
