/*
 * Switches a page between a state view (loading, failure, network error, empty) and a content view
 * by following a view model's UI state flow. Subclasses supply the content view, the view model,
 * data rendering and reload. onViewCreated binds the views and shows only the state view, then
 * onTransitionEnd starts collecting the state. Taps on the failure, network-error and empty views
 * go through onClick to reload.
 */
package com.tencent.qqmusiccar.v3.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.viewmodel.BaseLoadStateViewModel
import com.tencent.qqmusiccommon.util.ApnManager

/**
 * 加载状态基类，根据UI状态切换加载状态视图与内容视图
 */
abstract class BaseLoadStateFragment<T> : BasePageFragment(), View.OnClickListener {
    internal var loadStateView: PageStateView? = null
    private var loadedContentView: View? = null
    private var viewModel: BaseLoadStateViewModel<T>?=null
    abstract fun reload()
    abstract fun createContentView(view: View): View?
    abstract fun createViewModel(): BaseLoadStateViewModel<T>?
    abstract fun showData(data: T)

    fun getLoadedContentView() = loadedContentView
    fun getLoadStateView() = loadStateView
    /**
     * Defaults to the child with id load_state; override when the state view is found elsewhere.
     */
    open fun findLoadStateView(view: View): PageStateView? = view.findViewById<PageStateView>(R.id.load_state)

    override fun onClick(v: View?) {
        reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStateView = findLoadStateView(view)
        loadedContentView = createContentView(view)
        // A null view model means no state is ever collected, so the state view stays as it is.
        viewModel = createViewModel()
        // Content starts hidden until a state with data arrives.
        loadedContentView?.setVisibility(View.GONE)
        loadStateView?.setVisibility(View.VISIBLE)

    }

    override fun onTransitionEnd(savedInstanceState: Bundle?) {
        super.onTransitionEnd(savedInstanceState)
        // Collection pauses while the fragment is below STARTED and resumes when it is started
        // again.
        lifecycleScope.launchWhenStarted {
            viewModel?.let {
                it.getUiState()?.collect {
                    MLog.d(TAG, "uiStateFlow update $it")
                    // Loading is checked first, and content visibility is left unchanged while
                    // loading.
                    if (it.isLoading) {
                        getLoadStateView()?.showLoading()
                    } else {
                        if (it.error != null) {
                            getLoadedContentView()?.setVisibility(View.GONE)
                            // Without a network the network error view replaces the error message;
                            // an empty message falls back to the default text.
                            if (ApnManager.isNetworkAvailable()) {
                                getLoadStateView()?.showLoadFailed(it.error!!.msg.ifEmpty { "加载失败" })
                                    ?.setOnClickListener(this@BaseLoadStateFragment)
                            } else {
                                getLoadStateView()?.showNetworkError()?.setOnClickListener(this@BaseLoadStateFragment)
                            }
                        } else if (it.data == null) {
                            getLoadedContentView()?.setVisibility(View.GONE)
                            getLoadStateView()?.showEmpty()?.setOnClickListener(this@BaseLoadStateFragment)
                        } else {
                            // Data is rendered before the content view is made visible.
                            showData(it.data!!)
                            getLoadedContentView()?.setVisibility(View.VISIBLE)
                            getLoadStateView()?.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "BaseLoadStateFragment"
    }
}
