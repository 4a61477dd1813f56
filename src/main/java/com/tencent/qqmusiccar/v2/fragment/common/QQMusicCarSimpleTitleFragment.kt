/*
 * Base for pages with one title, an optional search bar and a content area that holds a child
 * fragment. onCreateContentView inflates the layout, keeps the content container and the
 * PageStateView, then wires the search bar, title text and back button. loadContent runs from
 * onCreate2, and again from onViewCreated when the saved state asks for a recreate. It either
 * commits createContentFragment at once or, when shouldPreloadContent is true, shows loading and
 * runs preloadContent on the IO dispatcher, then switches to the main dispatcher to show the
 * content, empty or failed state. The retry clicks on those states call loadContent again, and
 * most methods first check a SwordSwitches bit and return SwordProxy's result instead when it
 * reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @desc 单标题页面
 */
abstract class QQMusicCarSimpleTitleFragment : BasePageFragment(), OnTitleUpdateListener {

    /**
     * Assigned in setupSearchBar; only its visibility and click handling are managed here.
     */
    private lateinit var searchBar: LinearLayoutCompat

    /**
     * The container with id content, the same id that loadContent replaces child fragments into;
     * like the other lateinit views, it is unusable before onCreateContentView has run.
     */
    private lateinit var mContentView: FragmentContainerView

    /**
     * Shows loading, empty, load-failed and network-error states in place of the content;
     * showContentView toggles it against mContentView.
     */
    private lateinit var mPageStateView: PageStateView

    override fun getPageName(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[657].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5264)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Without a proxy result the page name is simply the title the subclass supplies.
        return getPageTitle()
    }

    private fun setupSearchBar(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[659].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 5275).isSupported
        ) {
            return
        }
        searchBar = view.findViewById(R.id.searchBar)
        // GONE rather than INVISIBLE, so a hidden search bar takes no space in the layout.
        searchBar.visibility = if (isSearchBarVisible()) View.VISIBLE else View.GONE

        searchBar.setOnClickListener {
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[660].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 5283).isSupported
            ) {
                return@setOnClickListener
            }
            openSearch()
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() shr 5 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(inflater, container, savedInstanceState),
                this,
                5270
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as View?
            }
        }
        // The layout must contain views with ids content, simple_title_state and searchBar, since
        // all three are looked up unconditionally; its title and back button are looked up too.
        val rootView = inflater.inflate(getLayoutId(), container, false)
        // Both lookups must succeed here, since the state methods dereference these lateinit
        // fields without null checks.
        mContentView = rootView.findViewById(R.id.content)
        mPageStateView = rootView.findViewById(R.id.simple_title_state)
        initViews(rootView)
        return rootView
    }



    abstract override fun getPageTitle(): String

    /**
     * Subclasses may return another layout, but it must keep the ids that onCreateContentView and
     * initViews look up.
     */
    override fun getLayoutId(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5269)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return R.layout.fragment_qqmusiccar_simple_title
    }

    /**
     * 搜搜栏是否可见
     */
    open fun isSearchBarVisible(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5267)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return false
    }

    private fun initViews(rootView: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[659].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(rootView, this, 5274).isSupported
        ) {
            return
        }
        setupSearchBar(rootView)
        // Both lookups use safe calls, so a layout without a title or back button still inflates.
        // The title is read once here, so later changes to getPageTitle are not shown.
        rootView.findViewById<TextView>(R.id.common_secondary_page_title)?.text = getPageTitle()
        rootView.findViewById<View>(R.id.common_secondary_page_back)?.setOnClickListener { navigateBack() }
    }

    /**
     * Hides the content and shows the network-error state. Its clickable view gets a listener that
     * runs onClick, replacing any listener set by an earlier call.
     */
    fun showNetworkError(onClick: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[659].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(onClick, this, 5280).isSupported
        ) {
            return
        }
        MLog.i(tag(), "networkUnavailable")
        showContentView(false)
        mPageStateView.showNetworkError().setOnClickListener {
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[660].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(onClick, it), null, 5285).isSupported
            ) {
                return@setOnClickListener
            }
            onClick.invoke()
        }
    }

    open fun showContentView(show: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[660].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(show, this, 5282).isSupported
        ) {
            return
        }
        MLog.i(tag(), "showContentView:$show")
        // The state view and the content are always shown one at a time. Content is hidden with
        // INVISIBLE, which keeps its layout space, while the state view uses GONE.
        mPageStateView.visibility = if (show) View.GONE else View.VISIBLE
        mContentView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * onClick may be null. The empty state is then still clickable, but a click does nothing.
     */
    open fun showEmptyContent(onClick: (() -> Unit)?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[660].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(onClick, this, 5281).isSupported
        ) {
            return
        }
        MLog.i(tag(), "showEmptyContent")
        showContentView(false)
        mPageStateView.showEmpty().setOnClickListener {
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[660].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(onClick, it), null, 5286).isSupported
            ) {
                return@setOnClickListener
            }
            onClick?.let { it() }
        }
    }

    /**
     * The loading state gets no click handler, so it stays until another state method replaces it.
     */
    fun showLoading() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[659].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5278).isSupported
        ) {
            return
        }
        MLog.i(tag(), "showLoading")
        showContentView(false)
        mPageStateView.showLoading("正在加载中，请稍等...")
    }

    /**
     * Used by loadContent when preloading fails while a network connection is available; onClick
     * is the retry action.
     */
    fun showLoadingFail(onClick: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[659].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(onClick, this, 5279).isSupported
        ) {
            return
        }
        MLog.i(tag(), "showLoadingFail")
        showContentView(false)
        mPageStateView.showLoadFailed().setOnClickListener {
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[660].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(onClick, it), null, 5284).isSupported
            ) {
                return@setOnClickListener
            }
            onClick.invoke()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 5271).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // A null bundle or a missing key both give false, so a normal first creation does not
        // reload here. Only a true flag forces loadContent to replace an existing child.
        val needRecreate = savedInstanceState?.getBoolean("key_need_recreate") ?: false
        if (needRecreate) {
            loadContent(needRecreate)
        }
    }

    override fun onCreate2(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 5272).isSupported
        ) {
            return
        }
        super.onCreate2(savedInstanceState)
        // Passes false, so if child fragments already exist (for example restored by the fragment
        // manager) nothing is reloaded.
        loadContent(false)
    }

    internal fun loadContent(needRecreate: Boolean = false) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[659].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(needRecreate, this, 5273).isSupported
        ) {
            return
        }
        MLog.i(tag(), "loadContent, needRecreate: $needRecreate")
        // Prevents stacking content. Example: one restored child with needRecreate false gives
        // size 1 > 0, so the method logs and returns. The retry lambdas below pass false too, so
        // they go on only while no child fragment has been added.
        if (childFragmentManager.fragments.size > 0 && !needRecreate) {
            MLog.i(tag(), "hadContent")
            return
        }

        if (!shouldPreloadContent()) {
            // Each state change in this method sits between startWatch and stopWatch on the page
            // watcher owner.
            getPageWatcherOwner().startWatch()
            showContentView(true)
            childFragmentManager.beginTransaction()
                .replace(R.id.content, createContentFragment())
                .commit()
            getPageWatcherOwner().stopWatch()
        } else {
            showLoading()
            // Started in the fragment's lifecycleScope, so the preload coroutine is cancelled when
            // the fragment's lifecycle is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                preloadContent() { type, data ->
                    MLog.i(tag(), "preloadContentDataResult:$type")
                    // preloadContent may call back from the IO dispatcher, so view and fragment
                    // work is moved to the main dispatcher first.
                    lifecycleScope.launch(Dispatchers.Main) {
                        // 0: content loaded, 1: no data, 2: load failed
                        when (type) {
                            // Only success passes the preloaded data on, through
                            // createFragmentFor, which picks the child fragment.
                            0 -> {
                                MLog.i(tag(), "showContentFragment")
                                getPageWatcherOwner().startWatch()
                                showContentView(true)
                                childFragmentManager.beginTransaction()
                                    .replace(R.id.content, createFragmentFor(data))
                                    .commit()
                                getPageWatcherOwner().stopWatch()
                            }

                            // An empty result shows the empty state, and tapping it runs the whole
                            // load again, starting with the loading state.
                            1 -> {
                                getPageWatcherOwner().startWatch()
                                showEmptyContent {
                                    loadContent()
                                }
                                getPageWatcherOwner().stopWatch()
                            }

                            // The connectivity check at callback time decides between load-failed
                            // and network-error; both retry the same way. A type other than 0, 1
                            // or 2 matches no branch, so the loading state stays.
                            2 -> {
                                getPageWatcherOwner().startWatch()
                                if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                                    showLoadingFail {
                                        loadContent()
                                    }
                                } else {
                                    showNetworkError {
                                        loadContent()
                                    }
                                }
                                getPageWatcherOwner().stopWatch()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the content fragment on the non-preload path and is the default choice of
     * createFragmentFor.
     */
    abstract fun createContentFragment(): Fragment

    open fun createFragmentFor(data: Any): Fragment {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 5265)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Fragment
            }
        }
        // The default ignores data, so overriding this is how a preloading page builds content
        // from its result.
        return createContentFragment()
    }

    open fun shouldPreloadContent(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5268)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Default false: the content fragment is committed at once, with no loading state.
        return false
    }

    /**
     * Contract: report a type (0 content, 1 empty, 2 failed) and the data through onCompletion.
     * The default reports success at once with Unit, which ends in createContentFragment.
     */
    open suspend fun preloadContent(onCompletion: ((Int, Any) -> Unit)) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[658].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(onCompletion), this, 5266)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        onCompletion.invoke(0, Unit)
    }

    /**
     * Whether the content's tab pager may be swiped between pages; off unless a page enables it.
     */
    open fun isSwipeEnabled(): Boolean = false

    /**
     * Whether the page uses its pad layout; phone/car layout unless a page says otherwise.
     */
    open fun isPadMode(): Boolean = false

    private fun openSearch() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[659].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5276).isSupported
        ) {
            return
        }
        // Navigation goes through NavControllerProxy to SearchFragment with a bundle carrying
        // search_type; the search page reads the value, not this class.
        val bundle = Bundle().apply {
            putInt("search_type", 3)
        }
        NavControllerProxy.navigate(
            SearchFragment::class.java,
            bundle
        )
    }

    companion object
}
