/*
 * Controls a given PageStateView and content view pair outside the fragment base class. Each show
 * method logs, hides the content through showContentView(false), then sets the state view's mode
 * and its tap handler. showError chooses between a retry on load failure and the
 * network-unavailable screen based on the current network state. In both cases a tap shows loading
 * before rerunning the caller's action. Methods check a SwordSwitches bit first and skip their
 * body when SwordProxy marks the call supported.
 */
package com.tencent.qqmusiccar.v2.common

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.view.PageStateView

class QQMusicCarLoadStateViewHandler(
    private val pageStateView: PageStateView,
    private val contentView: View,
) {

    /**
     * Runs the retry action when the network-error icon is tapped.
     */
    private fun runAction(action: () -> Unit, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[645].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(action, view), null, 5162).isSupported
        ) {
            return
        }
        action()
    }

    /**
     * A null action makes the tap a no-op, and no loading state is shown, unlike the fragment's
     * empty-content handler.
     */
    private fun runNullableAction(nullableAction: (() -> Unit)?, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[645].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(nullableAction, view), null, 5163).isSupported
        ) {
            return
        }
        nullableAction?.invoke()
    }

    /**
     * Runs the retry action passed to showLoadingFail when the loading view is tapped.
     */
    private fun runRetryAction(action: () -> Unit, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[645].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(action, view), null, 5161).isSupported
        ) {
            return
        }
        action.invoke()
    }

    private val logTag: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[644].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5160)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Without the hook, the tag is the class's simple name.
            return QQMusicCarLoadStateViewHandler::class.java.simpleName
        }

    fun showEmptyContent(action: (() -> Unit)? = null) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[644].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(action, this, 5157).isSupported
        ) {
            return
        }
        MLog.i(logTag, "showEmptyContent")
        showContentView(false)
        // The tip text on the empty screen becomes the tap target, and a null action leaves it
        // inert.
        pageStateView.showEmpty().tipTextView?.setOnClickListener { view -> runNullableAction(action, view) }
    }

    fun showNetworkUnavailable(action: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[644].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(action, this, 5156).isSupported
        ) {
            return
        }
        MLog.i(logTag, "networkUnavailable")
        showContentView(false)
        // The network-error icon reruns the action on each tap.
        pageStateView.showNetworkError().iconView?.setOnClickListener { view -> runAction(action, view) }
    }

    fun showError(action: (() -> Unit)?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[644].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(action, this, 5159).isSupported
        ) {
            return
        }
        // The network is checked once, when showError is called. That choice fixes which view gets
        // the retry tap.
        if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            showLoadingFail(object : () -> Unit {
                override fun invoke() {
                    val lambdaSwitches = SwordSwitches.switches1
                    if (lambdaSwitches != null && (lambdaSwitches[641].toInt() and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 5129).isSupported
                    ) {
                        return
                    }
                    // Loading is shown before the action is invoked, so the failure state
                    // disappears while the retry runs. A null action still leaves the loading
                    // state visible.
                    showLoading()
                    action?.invoke()
                }
            })
        } else {
            showNetworkUnavailable(object : () -> Unit {
                override fun invoke() {
                    val lambdaSwitches = SwordSwitches.switches1
                    if (lambdaSwitches != null && ((lambdaSwitches[621].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 4970).isSupported
                    ) {
                        return
                    }
                    // The offline path behaves the same way: loading first, then the optional
                    // action.
                    showLoading()
                    action?.invoke()
                }
            })
        }
    }

    /**
     * 显示正在加载中，不可以点击触发重试。
     */
    fun showLoading() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[644].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5154).isSupported
        ) {
            return
        }
        MLog.i(logTag, "showLoading")
        showContentView(false)
        // The loading text is fixed here, unlike the fragment's showLoading, which takes it as a
        // parameter.
        pageStateView.showLoading("正在加载中，请稍等...")
    }

    /**
     * 显示正在加载失败，可以点击触发重试
     */
    fun showLoadingFail(action: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[644].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(action, this, 5155).isSupported
        ) {
            return
        }
        MLog.i(logTag, "showLoadingFail")
        showContentView(false)
        // Only a click listener is set on loadingView, and the state view's current mode is left
        // unchanged.
        pageStateView.loadingView?.setOnClickListener { view -> runRetryAction(action, view) }
    }

    fun showContentView(isSuccess: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[644].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(isSuccess, this, 5158).isSupported
        ) {
            return
        }
        MLog.i(logTag, "showContentView:$isSuccess")
        // Both views use GONE rather than INVISIBLE, so whichever view is hidden gives up its
        // layout space.
        pageStateView.visibility = if (isSuccess) View.GONE else View.VISIBLE
        contentView.visibility = if (isSuccess) View.VISIBLE else View.GONE
    }
}
