/*
 * Reports exposure and click statistics for the items of a home-page special-area RecyclerView.
 * bind stores the RecyclerView, its adapter (kept only if it is a HomeChildV3Adapter) and the view
 * model, then registers a listener so each child attached to the window is reported as an
 * exposure. reportVisibleItems reports the visible range of a GridLayoutManager, and reportClick
 * sends a click. All three paths go through reportData, which runs on an IO coroutine. Until bind
 * has run, the references are null and nothing is reported.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.statistic

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter
import com.tencent.qqmusiccar.v3.home.specialarea.data.SpecialAreaV3TitleData
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.BaseSpecialAreaViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class SpecialAreaDataHandle {
    private var recyclerView: RecyclerView? = null

    private var adapter: HomeChildV3Adapter? = null

    private val logTag: String = "SpecialAreaDataHandle"

    private var viewModel: BaseSpecialAreaViewModel? = null


    private var dataList: List<HomeBaseV3Data> = listOf()


    fun bind(recyclerView: RecyclerView?, viewModel: BaseSpecialAreaViewModel?): SpecialAreaDataHandle {
        this.recyclerView = recyclerView
        // A safe cast: any other adapter type leaves this null, so attach and visible-range
        // reports find no data.
        this.adapter = recyclerView?.adapter as? HomeChildV3Adapter
        this.viewModel = viewModel
        recyclerView?.addOnChildAttachStateChangeListener(attachListener)
        return this@SpecialAreaDataHandle
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // A missing layout manager yields -1, and getOrNull(-1) returns null, so no report is
            // made.
            val position = recyclerView?.layoutManager?.getPosition(view) ?: -1
            val data = adapter?.getCurrentList2()?.getOrNull(position)
            if(data != null){
                reportData(data, false)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    fun reportVisibleItems() {
        val startPos = (recyclerView?.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val endPos = (recyclerView?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: -1
        // Skips the loop when either end is -1, as with an empty list or a non-grid layout
        // manager; otherwise it walks the inclusive range, e.g. 3..7 reports five items.
        if (startPos < 0 || endPos < 0 || startPos > endPos) return
        for (position in startPos..endPos) {
            val data = adapter?.getCurrentList2()?.getOrNull(position)
            if(data != null){
                reportData(data, false)
            }
        }
    }

    fun refreshData() {
        dataList = adapter?.getCurrentList2() ?: emptyList()
    }

    fun reportClick(data: HomeBaseV3Data?,) {
        reportData(data, true)
    }

    /**
     * Looks up the report ids on the IO coroutine, so a view model with no layout ids ends the
     * call silently.
     */
    private fun reportData(data: HomeBaseV3Data?, isClick: Boolean) {
        AppScope.launchIO {
            try {
                // index 0: click report id, index 1: exposure report id
                val reportId = viewModel?.getItemLayout() ?: listOf()
                if (data == null || reportId.isEmpty()) return@launchIO
                // Title items are tagged 1 and all other items 2; only the click report carries
                // this value.
                val int6 = if(data is SpecialAreaV3TitleData) 1 else 2
                // Clicks are sent whatever the traceId is, but exposures need a traceId that
                // parses to a Long of at least 1: "42" is sent, "0" or "a1" is dropped.
                if (isClick) {
                    ClickStatistics
                        .obtainByType(reportId[0])
                        .addInt6(int6)
                        .addCarInfo(
                            buildKeyWithContentId(
                                data.getHeight(), data.getRowIndex(), data.getSectionIndex(),
                                data.getSpanCount(), data.getItemCount(), data.getTraceId()
                            )
                        )
                        .submit()
                } else {
                    // 没有 traceId 时不上报曝光
                    if ((data.getTraceId().toLongOrNull() ?: 0) < 1) return@launchIO
                    ExposureStatistics
                        .obtainByType(reportId[1])
                        .addCarInfo(
                            buildKeyWithContentId(
                                data.getHeight(), data.getRowIndex(), data.getSectionIndex(),
                                data.getSpanCount(), data.getItemCount(), data.getTraceId()
                            )
                        )
                        .submit()
                }
            } catch (e: Exception) {
                // Catches and logs any failure, such as a report id list that is too short.
                MLog.d(logTag, "[handleReportData]  ex is ${Log.getStackTraceString(e)}")
            }
        }
    }

}
