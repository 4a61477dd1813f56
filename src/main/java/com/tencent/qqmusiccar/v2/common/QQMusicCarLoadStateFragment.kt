/*
 * A base fragment that places a subclass's content layout inside a shared load-state layout and
 * switches between that content and a PageStateView showing loading, empty, network-error, retry
 * or login states. onCreateContentView builds the layout and keeps the content view, and
 * onViewCreated then looks up the state view by getStateViewId(). Each show method first hides the
 * content through showContentView(false), then sets the state view's mode and attaches a tap
 * handler that runs the caller's action. Most methods first check a SwordSwitches bit, and when
 * SwordProxy reports the call as supported they return its result or return early instead of
 * running their own body. Until both views exist, state calls only log, because every view access
 * is null-safe.
 */
package com.tencent.qqmusiccar.v2.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.view.PageStateView

abstract class QQMusicCarLoadStateFragment : BasePageFragment() {
    /**
     * Assigned in onViewCreated and null before that, so every use goes through a safe call.
     */
    private var mPageStateView: PageStateView? = null

    /**
     * Assigned in onCreateContentView to the inflated content layout. Until then getContentView()
     * returns null.
     */
    private var mContentView: View? = null

    override fun getContentView(): View? {
            val switches1 = SwordSwitches.switches1
            // Hook pattern used throughout: if the switch bit is set and the proxy marks the call
            // supported, the proxy's result is returned in place of the normal value.
            if (switches1 != null && ((switches1[577].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4619)
                if (result.isSupported) {
                    return result.result as View?
                }
            }
            return mContentView
        }

    /**
     * Read-only access to the state view for subclasses. It stays null until onViewCreated has
     * run.
     */
    val pageStateView: PageStateView?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[576].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4616)
                if (result.isSupported) {
                    return result.result as PageStateView?
                }
            }
            return mPageStateView
        }

    /**
     * 内容布局的资源Id，加载后添加到根布局中。
     */
    abstract override fun getContentLayoutId(): Int

    /**
     * 获取[pageStateView]的Id。
     */
    open fun getStateViewId(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[577].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4618)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The default id is looked up in the inflated load-state layout. An override takes effect
        // because onViewCreated calls this method rather than using the constant.
        return R.id.pageStateView
    }

    /**
     * Runs the retry action passed to showNetworkUnavailable when its error icon is tapped.
     */
    private fun runAction(action: () -> Unit, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[578].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(action, view), null, 4628).isSupported
        ) {
            return
        }
        action.invoke()
    }

    /**
     * A null action makes the tap do nothing. Otherwise the state view switches to loading before
     * the action runs, so the empty message is gone while the reload is in progress.
     */
    private fun runEmptyContentAction(action: (() -> Unit)?, receiver: QQMusicCarLoadStateFragment, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[578].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(action, receiver, view), null, 4629).isSupported
        ) {
            return
        }
        if (action != null) {
            receiver.showLoading()
            action()
        }
    }

    /**
     * Runs the retry action passed to showLoadingFail when the loading view is tapped.
     */
    private fun runLoadingFailAction(action: () -> Unit, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[578].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(action, view), null, 4627).isSupported
        ) {
            return
        }
        action.invoke()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[577].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 4620)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // The returned view is the ConstraintLayout with id root found in the load-state layout,
        // and the content is added to it.
        val root = inflater.inflate(R.layout.fragment_load_state, container, false)
            .findViewById<ConstraintLayout>(R.id.root)
        // The content is inflated with root as parent, so it gets the right layout params, but it
        // is not attached automatically. It is then added after the existing children, which draws
        // it on top of them.
        mContentView = inflater.inflate(getContentLayoutId(), root, false).also {
            root.addView(it)
        }
        return root
    }

    open fun showLoading(tips: String = "正在加载中，请稍等...") {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[577].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(tips, this, 4622).isSupported
        ) {
            return
        }
        // hashCode is logged as unsigned hex to tell instances apart. For example, a hashCode of
        // -1 is logged as 0xffffffff.
        MLog.i(tag(), "showLoading: 0x${hashCode().toUInt().toString(16)}")
        showContentView(false)
        mPageStateView?.showLoading(tips)
    }

    fun showLoadingFail(action: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[577].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(action, this, 4623).isSupported
        ) {
            return
        }
        MLog.i(tag(), "showLoadingFail")
        showContentView(false)
        // With a network connection, only a click listener is set on loadingView and the state
        // view's mode is left as it is. Without one, the network-error screen is shown instead.
        if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            mPageStateView?.loadingView?.setOnClickListener { view ->
                runLoadingFailAction(action, view)
            }
        } else {
            // Offline, a tap on the network-error icon runs the same action. The wrapper object
            // carries its own hook check.
            showNetworkUnavailable(object : () -> Unit {
                override fun invoke() {
                    val lambdaSwitches = SwordSwitches.switches1
                    if (lambdaSwitches != null && ((lambdaSwitches[645].toInt() shr 5) and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 5166).isSupported
                    ) {
                        return
                    }
                    action.invoke()
                }
            })
        }
    }

    fun showNetworkUnavailable(action: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[577].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(action, this, 4624).isSupported
        ) {
            return
        }
        MLog.i(tag(), "networkUnavailable")
        showContentView(false)
        // showNetworkError returns the state view, and a tap on its icon view reruns the action.
        mPageStateView?.showNetworkError()?.iconView?.setOnClickListener { view -> runAction(action, view) }
    }

    open fun showContentView(isSuccess: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[578].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(isSuccess, this, 4626).isSupported
        ) {
            return
        }
        MLog.i(tag(), "showContentView:$isSuccess")
        // When the page fails, the content becomes INVISIBLE, not GONE, so it keeps its space in
        // the layout while the state view is shown.
        if (isSuccess) {
            getContentView()?.visibility = View.VISIBLE
            mPageStateView?.visibility = View.GONE
        } else {
            getContentView()?.visibility = View.INVISIBLE
            mPageStateView?.visibility = View.VISIBLE
        }
    }

    open fun showEmptyContent(action: (() -> Unit)? = null) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[578].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(action, this, 4625).isSupported
        ) {
            return
        }
        MLog.i(tag(), "showEmptyContent: 0x${hashCode().toUInt().toString(16)}")
        showContentView(false)
        // Tapping the empty tip text goes through runEmptyContentAction, which shows loading
        // first.
        mPageStateView?.showEmpty()?.tipTextView?.setOnClickListener { view -> runEmptyContentAction(action, this, view) }
    }

    /** Called when the page is shown or hidden. */
    open fun onShowStateChanged(show: Boolean) {
    }

    /**
     * super runs first, then subclasses get the plain visibility flag through onShowStateChanged.
     */
    override fun onVisibilityChanged(visible: Boolean, firstShow: Boolean) {
        super.onVisibilityChanged(visible, firstShow)
        onShowStateChanged(visible)
    }

    /** Shows the content (true) or hides it behind the state view (false). */
    open fun showContent(show: Boolean) {
        showContentView(show)
    }

    open fun showEmpty(action: (() -> Unit)? = null) {
        // Alias of showEmptyContent that keeps the same optional action.
        showEmptyContent(action)
    }

    fun showError(action: () -> Unit) {
        // Alias of showLoadingFail, with the same network-dependent choice of retry target.
        showLoadingFail(action)
    }

    /** The page needs a logged-in user: the state view asks to log in, a tap on it runs [action]. */
    open fun showNeedLogin(action: () -> Unit) {
        MLog.i(tag(), "showNeedLogin")
        showContentView(false)
        // The listener goes on the view returned by showEmpty. Unlike the empty-content path, a
        // tap runs the action without showing loading first.
        mPageStateView?.showEmpty("请先登录", true)?.setOnClickListener { action.invoke() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[577].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 4621).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Needs the view from onCreateContentView. Any show call made before this line leaves the
        // state view untouched.
        mPageStateView = view.findViewById(getStateViewId())
    }
}
