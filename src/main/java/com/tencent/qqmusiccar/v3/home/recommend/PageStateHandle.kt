/*
 * Drives a PageStateView from whether the adapter's list is empty and whether the network is up.
 * computeState turns those into a state code, and postState applies a code on the view's thread.
 * showLoading polls on an IO coroutine until data arrives or the state leaves loading, cancelling
 * any earlier poll first.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import android.view.View
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class PageStateHandle(
    private val stateView: PageStateView?,
    private val adapter: HomeChildV3Adapter
) {
    // 状态值：0 隐藏，1 加载中，2 无网络，3 异常
    private fun computeState(): Int {
        return if (adapter.getCurrentList2().isEmpty()) {
            if (ApnManager.isNetworkAvailable()) 1 else 2
        } else 0
    }

    /**
     * The default is computed on the caller's thread at call time, not inside the posted block.
     */
    fun postState(state: Int = computeState()) {
        stateView?.post {
            when (state) {
                1 -> {
                    stateView.visibility = View.VISIBLE
                    // Skipping this when already loading keeps repeated state-1 posts from
                    // restarting the spinner.
                    if (!stateView.isLoading) {
                        stateView.showLoading()
                    }
                }

                2 -> {
                    stateView.visibility = View.VISIBLE
                    stateView.showNetworkError()
                }

                3 -> {
                    stateView.visibility = View.VISIBLE
                    stateView.showLoadFailed()
                }


                else -> {
                    stateView.visibility = View.GONE
                }
            }
        }
    }

    private var loadingJob: Job? = null
    fun showLoading() {
        stateView?.post {
            loadingJob?.cancel()
            loadingJob = AppScope.launchIO {
                postState(1)
                delay(50)
                var lastState: Int? = null // 上一次的状态，对于相同的状态不需要刷新
                for (i in 0 until 500) { // 最多轮询500次，每次间隔50毫秒
                    // 最后一次仍在加载时将loading改为异常，避免一直转圈
                    val tmpState = computeState()
                    // 500 polls, 50 ms apart, take about 25 seconds; if the list is still empty
                    // with network up at i = 499, state 3 replaces the endless spinner.
                    val currentState = if (i == 499 && tmpState == 1) {
                        3
                    } else tmpState
                    if (lastState == null || lastState != currentState) {
                        postState(currentState)
                        lastState = currentState
                    }
                    // Any other state, such as data arrived or no network, ends polling.
                    if (currentState == 1) {
                        delay(50)
                    } else break
                }
            }
        }
    }
}
