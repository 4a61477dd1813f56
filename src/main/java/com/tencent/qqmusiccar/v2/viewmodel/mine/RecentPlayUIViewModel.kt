/*
 * Holds the recent-play page's view state: a click-listener list with no duplicates, the current
 * page index as LiveData starting at 0, and one optional page-change listener. Every public member
 * first tests a bit of SwordSwitches.switches2; only when that bit is set does it call
 * SwordProxy.proxyOneArg, and when the result reports isSupported, that result replaces the
 * member's own work. setPageIndex only updates the LiveData observed through pageIndexLiveData,
 * while notifyPageChange only calls the registered listener. Neither call triggers the other, so
 * callers that want both must make both calls. Instances come from the factory returned by
 * provideFactory.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 最近播放页面的状态 ViewModel
 */
class RecentPlayUIViewModel : ViewModel() {

    /**
     * 点击监听器列表
     */
    private val clickListeners: MutableList<View.OnClickListener> = mutableListOf()

    /**
     * 页面当前索引
     */
    private val pageIndex = MutableLiveData(0)

    /**
     * 页面索引监听器
     */
    private var pageChangeListener: OnPageChangeIndex? = null

    companion object {
        /**
         * 创建 ViewModelProvider.Factory
         */
        fun provideFactory(): ViewModelProvider.Factory {
            val switches2 = SwordSwitches.switches2
            // When switches2 is null or the bit is clear, the proxy is never called and the
            // default factory below is returned.
            if (switches2 != null && ((switches2[120].toInt() shr 1) and 1) > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 12162)
                if (proxyResult.isSupported) {
                    return proxyResult.result as ViewModelProvider.Factory
                }
            }
            // A new factory object is built on each provideFactory call that reaches this line.
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val factorySwitches = SwordSwitches.switches2
                    // modelClass is only handed to the proxy; the fallback below ignores it.
                    if (factorySwitches != null && ((factorySwitches[117].toInt() shr 3) and 1) > 0) {
                        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(modelClass, this, 12140)
                        if (proxyResult.isSupported) {
                            return proxyResult.result as T
                        }
                    }
                    // Returns a fresh RecentPlayUIViewModel whatever class was requested; the cast
                    // to T is unchecked.
                    return RecentPlayUIViewModel() as T
                }
            }
        }
    }

    /**
     * 添加点击监听器
     */
    fun addClickListener(listener: View.OnClickListener) {
        val switches2 = SwordSwitches.switches2
        // The && chain short-circuits, so the proxy runs only when the bit is set. An unsupported
        // proxy result falls through to the normal add.
        if (switches2 != null && ((switches2[114].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 12116).isSupported
        ) {
            return
        }
        // The contains check makes a repeated add of the same listener a no-op, so each listener
        // appears at most once.
        if (!clickListeners.contains(listener)) {
            clickListeners.add(listener)
        }
    }

    /**
     * 移除点击监听器
     */
    fun removeClickListener(listener: View.OnClickListener) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[114].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 12117).isSupported
        ) {
            return
        }
        // Removing a listener that was never added does nothing.
        if (clickListeners.contains(listener)) {
            clickListeners.remove(listener)
        }
    }

    /**
     * 获取页面索引 LiveData
     */
    val pageIndexLiveData: MutableLiveData<Int>
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[114].toInt() shr 6) and 1) > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 12119)
                if (proxyResult.isSupported) {
                    return proxyResult.result as MutableLiveData<Int>
                }
            }
            // Hands out the mutable backing LiveData itself, so holders of it can also change the
            // index directly.
            return pageIndex
        }

    /**
     * 设置页面索引
     */
    fun setPageIndex(index: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[114].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(index, this, 12120).isSupported
        ) {
            return
        }
        // LiveData.setValue must run on the main thread and notifies active observers, even when
        // the index is unchanged.
        pageIndex.value = index
    }

    /**
     * 设置页面索引监听器
     */
    fun setPageChangeListener(listener: OnPageChangeIndex?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[115].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 12121).isSupported
        ) {
            return
        }
        // Keeps a single listener: a new call replaces the previous one, and null clears it.
        pageChangeListener = listener
    }

    /**
     * 通知页面索引变化
     */
    fun notifyPageChange(index: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[115].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(index, this, 12122).isSupported
        ) {
            return
        }
        // With no listener set this is a no-op, and pageIndex is left untouched either way.
        pageChangeListener?.onPageChanged(index)
    }

    /**
     * 页面索引监听器接口
     */
    fun interface OnPageChangeIndex {
        /**
         * 页面变化时调用
         * @param index 页面索引
         */
        fun onPageChanged(index: Int)
    }
}
