/*
 * Sends click and exposure statistics for items of the home recommend list shown in a
 * RecyclerView. bind must run first: it stores the RecyclerView and its adapter and adds a child
 * attach listener. When a row leaves the window, the listener reports an exposure for it.
 * reportVisibleItems reports every row currently on screen, and reportClick reports a tap. All of
 * these go through reportData, which builds and submits the statistics on an IO coroutine.
 */
package com.tencent.qqmusiccar.v3.home.recommend.statics

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendBaseV3Data
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3PersonRecommendData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3TitleData
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class RecommendV3DataHandle {

    private val tag = "RecommendV3DataHandle"

    /**
     * 上报对象
     */
    private var adapter: HomeChildV3Adapter? = null
    /**
     * Set only by bind; while it is null, neither visible-item nor detach reporting does anything.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * 数据列表
     */
    private var dataList: List<HomeBaseV3Data> = emptyList()

    /**
     * 记录数据
     */
    private fun reportData(data: RecommendBaseV3Data?, isClick: Boolean, isSecondary: Boolean) {
        // Every public entry point begins with this gate: when the switch bit is set and the proxy
        // says it handled the call, the method returns at once.
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![827].toInt() shr 5 and 1 > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(data, isClick, isSecondary), this, 29022).isSupported) {
                return
            }
        }
        // The statistics are built and submitted on the IO scope, so the caller never waits on
        // them and reports can finish in any order.
        AppScope.instance.launchIO {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![826].toInt() shr 4 and 1 > 0) {
                if (SwordProxy.proxyOneArg(Unit, this, 29013).isSupported) {
                    return@launchIO
                }
            }
            if (data == null) {
                return@launchIO
            }
            // 个性推荐和标题不上报
            if (data is RecommendV3PersonRecommendData || data is RecommendV3TitleData) {
                return@launchIO
            }
            if (isClick) {
                //点击
                val statistics = ClickStatistics.obtainByType(data.position)
                // The car key is only added when height is positive; otherwise the report carries
                // no car info.
                if (data.height > 0) {
                    val carKey = buildKeyWithContentId(
                        data.height,
                        data.rowIndex,
                        data.sectionIndex,
                        data.spanCount,
                        data.itemCount,
                        data.traceId
                    )
                    statistics.addCarInfo(carKey)
                }
                val node = data.getRecommendNode()
                if (node != null) {
                    // The item's reportInfo JSON is passed through as extra arguments only when
                    // the item has a recommend node with non-null reportInfo.
                    if (node.reportInfo != null) {
                        statistics.addExtArgs(ExtArgsStack.fromJson(node.reportInfo))
                    }
                }
                // The int6 value tells the two click kinds apart: 3 for a secondary click, 2 for
                // any other click.
                statistics.addInt6(if (isSecondary) 3 else 2)
                statistics.submit()
            } else {
                //曝光
                val statistics = ExposureStatistics.obtainByType(data.width)
                if (data.height > 0) {
                    val carKey = buildKeyWithContentId(
                        data.height,
                        data.rowIndex,
                        data.sectionIndex,
                        data.spanCount,
                        data.itemCount,
                        data.traceId
                    )
                    statistics.addCarInfo(carKey)
                }
                val node = data.getRecommendNode()
                if (node != null) {
                    if (node.reportInfo != null) {
                        statistics.addExtArgs(ExtArgsStack.fromJson(node.reportInfo))
                    }
                }
                statistics.submit()
            }
        }
    }

    //上报点击事件
    fun reportClick(data: RecommendBaseV3Data?, isSecondary: Boolean) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![827].toInt() shr 4 and 1 > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(data, isSecondary), this, 29021).isSupported) {
                return
            }
        }
        reportData(data, true, isSecondary)
    }

    /**
     * 绑定上报对象
     */
    fun bind(recyclerView: RecyclerView?): RecommendV3DataHandle {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![827].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(recyclerView, this, 29018)
            if (proxyOneArg.isSupported) {
                // When the proxy handles the call, its result is returned in place of this.
                return proxyOneArg.result as RecommendV3DataHandle
            }
        }
        this.recyclerView = recyclerView
        // The adapter is read once, here; if the RecyclerView gets its adapter after bind, or the
        // adapter is not a HomeChildV3Adapter, it stays null and nothing is reported.
        this.adapter = recyclerView?.adapter as? HomeChildV3Adapter?
        this.recyclerView?.addOnChildAttachStateChangeListener(this.attachStateListener)
        // Returns this so that construction and binding can be chained.
        return this
    }

    /**
     * 上报显示item
     */
    fun reportVisibleItems() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![827].toInt() shr 3 and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 29020).isSupported) {
                return
            }
        }
        // If the layout manager is not a GridLayoutManager, both indices become -1 and nothing is
        // reported.
        val manager = recyclerView?.layoutManager as? GridLayoutManager
        val fistIndex = manager?.findFirstVisibleItemPosition() ?: -1
        val lastIndex = manager?.findLastVisibleItemPosition() ?: -1
        // Example: a first index of 2 and a last index of 5 give four exposure reports, for list
        // items 2, 3, 4 and 5.
        if (fistIndex >= 0 && lastIndex >= 0 && fistIndex <= lastIndex) {
            (fistIndex..lastIndex).toList().forEach {
                // Indices outside the adapter's current list yield null and are skipped.
                val data = adapter?.getCurrentList2()?.getOrNull(it)
                data?.let { item ->
                    reportData(item as? RecommendBaseV3Data?, false, false)
                }
            }
        }
    }

    /**
     * 刷新最新的 Data 数据
     */
    fun refreshDataList() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![827].toInt() shr 2 and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 29019).isSupported) {
                return
            }
        }
        // Stores a snapshot of the adapter's current list, or an empty list when no adapter is
        // bound.
        dataList = adapter?.getCurrentList2() ?: emptyList()
    }

    /**
     * Created when the object is constructed, so it already exists when bind registers it.
     */
    private val attachStateListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Attaching a row reports nothing; it only runs the proxy gate.
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![827].toInt() shr 0 and 1 > 0) {
                if (SwordProxy.proxyOneArg(view, this, 29017).isSupported) {
                    return
                }
            }
        }

        // item 移出屏幕时上报曝光
        override fun onChildViewDetachedFromWindow(view: View) {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3!![826].toInt() shr 7 and 1 > 0) {
                if (SwordProxy.proxyOneArg(view, this, 29016).isSupported) {
                    return
                }
            }
            // If no layout manager is set, the position is -1, and getOrNull below returns null,
            // so nothing is reported.
            val position = recyclerView?.layoutManager?.getPosition(view) ?: -1
            // An exposure is sent each time a row is detached, so a row that scrolls out twice is
            // reported twice.
            adapter?.getCurrentList2()?.getOrNull(position)?.let {
                reportData(it as? RecommendBaseV3Data?, false, false)
            }
        }
    }
}
