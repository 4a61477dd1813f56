/*
 * Wraps the monitoring services registered in HologramManager behind one singleton. App code can
 * use it to pause or resume monitoring, tag paths, query or upload files, and record interaction
 * events without holding service references. Each function first applies the same SwordSwitches
 * bit test and SwordProxy id check as the config class, and returns early when the proxy reports
 * the call as supported. Otherwise it looks up IFireEyeService, IFireEyeApmService or
 * IFireEyeXpmService on every call; when that service is not registered, the ?. call makes the
 * function do nothing. The scroll and page monitors register listeners that feed back into
 * reportXpmEventWithValue and reportXpmEvent.
 */
package com.tencent.qqmusiccar.crashreport

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeApmService
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeService
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeXpmService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object MonitorHelper {

    /**
     * A null id is sent as "0", so the service always receives a non-null string.
     */
    fun setUniqueId(id: String?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[152].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(id, this, 23622).isSupported
        ) {
            return
        }
        val fireEyeService = HologramManager.getService<IFireEyeService>(IFireEyeService::class.java)
        fireEyeService?.log(id ?: "0")
    }

    @JvmStatic
    fun stopFireEye() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[153].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, null, 23630).isSupported
        ) {
            return
        }
        val fireEyeService = HologramManager.getService<IFireEyeService>(IFireEyeService::class.java)
        fireEyeService?.pause()
    }

    @JvmStatic
    fun startFireEye() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[153].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, null, 23629).isSupported
        ) {
            return
        }
        val fireEyeService = HologramManager.getService<IFireEyeService>(IFireEyeService::class.java)
        fireEyeService?.stop()
    }

    @JvmStatic
    fun resumeFireEye() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[153].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, null, 23628).isSupported
        ) {
            return
        }
        val fireEyeService = HologramManager.getService<IFireEyeService>(IFireEyeService::class.java)
        fireEyeService?.start()
    }

    fun flushApm() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[152].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 23624).isSupported
        ) {
            return
        }
        val fireEyeApmService = HologramManager.getService<IFireEyeApmService>(IFireEyeApmService::class.java)
        fireEyeApmService?.flush()
    }

    /**
     * Delegates to checkFeature on the APM service. When the service is missing or the call is
     * intercepted, the callback is never invoked, so callers must not wait on it indefinitely.
     */
    fun uploadFile(
        path: String,
        callback: (Boolean) -> Unit
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[153].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(path, callback), this, 23625).isSupported
        ) {
            return
        }
        val fireEyeApmService = HologramManager.getService<IFireEyeApmService>(IFireEyeApmService::class.java)
        fireEyeApmService?.checkFeature(path, callback)
    }

    /**
     * 同样用于记录view的滚动情况
     *
     * @param recyclerView
     */
    fun monitorRecyclerView(
        recyclerView: RecyclerView?,
        tag: String
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[154].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(recyclerView, tag), this, 23635).isSupported
        ) {
            return
        }
        // Each call adds a new listener and nothing here removes it, so monitoring the same
        // RecyclerView twice reports every scroll-state change twice. A null view is ignored.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    // Inside the listener, this is the listener object, so the proxy receives the
                    // listener rather than MonitorHelper.
                    val switches = SwordSwitches.switches3
                    if (switches != null && ((switches[152].toInt() shr 2) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(recyclerView, newState), this, 23619).isSupported
                    ) {
                        return
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                    // Reports event 3 with the tag as location and the new scroll state as score,
                    // for example RecyclerView.SCROLL_STATE_IDLE (0), SCROLL_STATE_DRAGGING (1) or
                    // SCROLL_STATE_SETTLING (2).
                    reportXpmEventWithValue(3, tag, newState)
                }
            })
        }
    }

    /**
     * 获取sessionId
     *
     * @return 获取sessionId
     */
    val apmSessionId: String
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[152].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23623)
                if (result.isSupported) {
                    return result.result as String
                }
            }

            // Yields an empty string, never null, when no APM service is registered or it returns
            // no session id.
            val fireEyeApmService = HologramManager.getService<IFireEyeApmService>(IFireEyeApmService::class.java)
            return fireEyeApmService?.getSessionId() ?: ""
        }

    /**
     * 用于记录view2的滚动情况
     *
     * @param viewPager2
     */
    fun monitorViewPager(
        viewPager2: ViewPager2?,
        tag: String
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[154].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(viewPager2, tag), this, 23634).isSupported
        ) {
            return
        }
        if (viewPager2 != null) {
            // A new callback is registered on each call and none is unregistered here, so repeated
            // calls on one ViewPager2 duplicate every report.
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val switches = SwordSwitches.switches3
                    if (switches != null && ((switches[152].toInt() shr 3) and 1) > 0 &&
                        SwordProxy.proxyOneArg(position, this, 23620).isSupported
                    ) {
                        return
                    }
                    super.onPageSelected(position)
                    // Only page selection is reported, as event 2 with location tag_position; for
                    // example, tag "home" and position 2 give "home_2". Scroll progress between
                    // pages is not recorded.
                    reportXpmEvent(2, tag + "_" + position)
                }
            })
        }
    }

    /**
     * 记录xpm event上报
     * 上传交互数据。普通事件，不带值。比如曝光事件，不带值，这种
     *
     * @param event
     * @param location
     */
    fun reportXpmEvent(
        @IFireEyeXpmService.XpmEvent event: Int,
        location: String
    ) {
        // Uses recordEventMessage with no value; reportXpmEventWithValue is the variant that also
        // passes a score to recordEvent.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[153].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(event, location), this, 23632).isSupported
        ) {
            return
        }
        val fireEyeXpmService = HologramManager.getService<IFireEyeXpmService>(IFireEyeXpmService::class.java)
        fireEyeXpmService?.recordEventMessage(event, location)
    }

    /**
     * 用于记录事件. 上传交互数据。事件支持分数
     *
     * @param event
     * @param location
     * @param score 带有分数的
     */
    fun reportXpmEventWithValue(
        @IFireEyeXpmService.XpmEvent event: Int,
        location: String,
        score: Int
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[154].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(event, location, score), this, 23633).isSupported
        ) {
            return
        }
        val fireEyeXpmService = HologramManager.getService<IFireEyeXpmService>(IFireEyeXpmService::class.java)
        fireEyeXpmService?.recordEvent(event, location, score)
    }

    fun recordPath(key: String) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[153].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(key, this, 23627).isSupported
        ) {
            return
        }
        val fireEyeApmService = HologramManager.getService<IFireEyeApmService>(IFireEyeApmService::class.java)
        fireEyeApmService?.setTag(key)
    }

    /**
     * Same contract as uploadFile but calls queryFeature. The callback may never run when the
     * service is absent or the call is intercepted.
     */
    fun checkFile(
        path: String,
        callback: (Boolean) -> Unit
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[153].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(path, callback), this, 23626).isSupported
        ) {
            return
        }
        val fireEyeApmService = HologramManager.getService<IFireEyeApmService>(IFireEyeApmService::class.java)
        fireEyeApmService?.queryFeature(path, callback)
    }

    /**
     * Sends a named event to the APM service by string, unlike the XPM functions above, which take
     * numeric event codes.
     */
    fun reportEvent(eventName: String) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[154].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(eventName, this, 23636).isSupported
        ) {
            return
        }
        val fireEyeApmService = HologramManager.getService<IFireEyeApmService>(IFireEyeApmService::class.java)
        fireEyeApmService?.reportEvent(eventName)
    }
}
