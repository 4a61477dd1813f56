/*
 * Shows a category page with a back button, new/hot sort toggles and a tab pager that has one
 * LongRadioTypeDetailFragment page per second-level class under the chosen first-level class.
 * onCreateView reads firstType and secondType from saved state or arguments. onViewCreated then
 * restores the sort toggle and calls loadTabConfig. loadTabConfig uses the view model's cached
 * data, or refreshes it and collects uiState, switching PageStateView between loading, empty,
 * failed and offline states whose retry handlers call loadTabConfig again. The pages share
 * sortType and secondType with this fragment: a sort click pushes the new sort to each page in
 * fragmentMap, and a page change updates secondType.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.model.longradio.FstClsInfo
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioAllTabViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 *分区列表
 */

@QQMusicCarNavDestination
@Deprecated("")
class LongRadioTypeDetailNavFragment: BaseFragment() {

    companion object {
    }

    /**
     * Bound in initTabViews and onCreateView, so reading these before those run throws an
     * uninitialized-property exception.
     */
    private lateinit var mHotTab: AppCompatTextView
    private lateinit var mNewTab: AppCompatTextView
    private lateinit var mPageStateView: PageStateView

    /**
     * 0 selects the new toggle and 1 the hot toggle; each page gets this value as its "sort_type"
     * argument when created.
     */
    private var sortType = 0

    /**
     * The view model comes from the application's store and is built when this fragment is
     * constructed, so every instance shares the same tab data and its cache outlives this view.
     */
    private val viewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        LongRadioAllTabViewModel.provideFactory()).get(LongRadioAllTabViewModel::class.java)

    private var tabFragment: QQMusicCarTabFragment? = null
    //一级分类
    private var firstType = 0
    //二级分类
    private var secondType = 0

    private var fromId = 0

    /**
     * Title-keyed pages from the latest createTabFragment call; the sort toggles iterate over it,
     * and it is cleared on each rebuild.
     */
    private val fragmentMap = LinkedHashMap<String, LongRadioTypeDetailFragment>()

    /**
     * Holds the uiState collector so a retry can cancel the old one before starting another.
     */
    private var tabConfigJob: Job? = null

    private fun showTabFragment(
        savedInstanceState: Bundle?,
        secondTabs: ArrayList<FstClsInfo>,
    ) {
        // Tabs are added on a fresh start, when key_need_recreate is set, or when no fragment was
        // restored under the tag. Otherwise the FragmentManager brings back the fragment under the same tag.
        val needRecreate = savedInstanceState?.getBoolean("key_need_recreate", false) ?: false

        // 移除可能残留的同名旧 Fragment
        val savedFragment = childFragmentManager.findFragmentByTag("LongRadioAllTypeActivit_t_${firstType}")
        // Removes a fragment already held under this first-level tag before the new one is built;
        // commitAllowingStateLoss avoids a throw if state was already saved.
        if (savedFragment != null) {
            MLog.i(tag(), "find savedFragment, remove it: $savedFragment")
            childFragmentManager.beginTransaction()
                .remove(savedFragment)
                .commitAllowingStateLoss()
        }

        // 创建 TabFragment
        tabFragment = createTabFragment(secondTabs)
        // Hides the loading, empty or error view so the tab content underneath is visible.
        mPageStateView.visibility = View.GONE

        // 首次创建、需要重建或没有恢复的 Fragment 时才添加
        if (savedInstanceState == null || needRecreate || savedFragment == null) {
            tabFragment?.let {
                childFragmentManager.beginTransaction()
                    .replace(R.id.content, it, "LongRadioAllTypeActivit_t_${firstType}")
                    .commitAllowingStateLoss()
            }
        }
    }

    private fun createTabFragment(secondTabs: ArrayList<FstClsInfo>): QQMusicCarTabFragment {
        // This local map shadows the field and is the one handed to QQMusicCarTabFragment; the
        // field gets the same entries for the sort toggles.
        val fragmentMap = LinkedHashMap<String, Fragment>()
        // 清空旧的子 Fragment 缓存
        this.fragmentMap.clear()

        var lastSelectInx = 0
        val idList = ArrayList<Int>()
        secondTabs.forEachIndexed { index, data ->
            if (fragmentMap.containsKey(data.title)) {
                return@forEachIndexed
            }
            // The selected index is taken from idList.size, not index, so skipped duplicate titles
            // do not shift it: for titles A, A, B with B matching secondType, index is 2 but the
            // page position is 1.
            if (data.classId == secondType) {
                lastSelectInx = idList.size
            }
            val itemFragment = LongRadioTypeDetailFragment()
            // Each page receives the current first type, its own class id and the current sort, so
            // pages built after a sort click start in that sort.
            itemFragment.arguments = Bundle().apply {
                putInt("first_type", firstType)
                putInt("second_type", data.classId)
                putInt("sort_type", sortType)
            }
            idList.add(data.classId)
            // Titles are the map keys, so only the first tab with a given title is kept, and idList
            // stays aligned with the page positions.
            fragmentMap[data.title] = itemFragment
            this.fragmentMap[data.title] = itemFragment
        }

        // lastSelectInx is 0 when no tab's classId equals secondType, so the first page opens.
        val tabFragment = QQMusicCarTabFragment(fragmentMap, lastSelectInx)
        tabFragment.setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    // A position outside idList throws inside the try and is dropped, leaving
                    // secondType unchanged.
                    ClickStatistics.obtainByType(1012795)
                        .setClassId(idList[position])
                        .submit()
                    // Keeps secondType on the visible page, so onSaveInstanceState stores it and a
                    // rebuild selects that page again.
                    secondType = idList[position]
                } catch (e: Exception) {
                    // 忽略异常
                }
            }
        })

        return tabFragment
    }

    private fun initTabViews(view: View, savedInstanceState: Bundle?) {
        mNewTab = view.findViewById(R.id.long_radio_all_type_new)
        mHotTab = view.findViewById(R.id.long_radio_all_type_hot)

        // A saved KEY_CURRENT_TAB_INDEX takes precedence over the field; without saved state the
        // field's current value is kept.
        sortType =
            savedInstanceState?.getInt("KEY_CURRENT_TAB_INDEX", sortType) ?: sortType

        // A value other than 0 or 1 leaves both toggles unselected.
        when (sortType) {
            0 -> {
                mNewTab.isSelected = true
            }

            1 -> {
                mHotTab.isSelected = true
            }
        }

        mNewTab.setOnClickListener { onNewTabClicked(it) }
        mHotTab.setOnClickListener { onHotTabClicked(it) }
    }

    private fun onNewTabClicked(view: View) {
        // The click is reported only when switching from the other toggle, so tapping the active
        // one sends nothing.
        if (mHotTab.isSelected) {
            ClickStatistics.obtainByType(1012794)
                .setSortType(2)
                .submit()
        }
        mNewTab.isSelected = true
        mHotTab.isSelected = false
        // Pages already created are told directly, because their arguments still carry the old
        // sort.
        fragmentMap.values.forEach {
            it.updateSortType(0)
        }
        onSortChanged(0)
        // Written after the pages are updated; createTabFragment and onSaveInstanceState read this
        // value later.
        sortType = 0
    }

    private fun onHotTabClicked(view: View) {
        if (mNewTab.isSelected) {
            ClickStatistics.obtainByType(1012794)
                .setSortType(1)
                .submit()
        }
        mNewTab.isSelected = false
        mHotTab.isSelected = true
        fragmentMap.values.forEach {
            it.updateSortType(1)
        }
        onSortChanged(1)
        sortType = 1
    }

    private fun onSortChanged(newIndex: Int) {
    }

    private fun loadTabConfig(savedInstanceState: Bundle?) {
        val needRecreate = savedInstanceState?.getBoolean("key_need_recreate", false) ?: false

        // Any child fragment, such as one the FragmentManager restored, counts as content and
        // stops the reload unless key_need_recreate is set.
        val hadContent = childFragmentManager.fragments.isNotEmpty()

        if (hadContent && !needRecreate) {
            MLog.i(tag(), "hadContent")
            return
        }

        // 尝试从缓存读取
        val tabConfig = viewModel.getCurrentData()
        // When no first-level class matches firstType, the first one's tabs are used: with
        // firstType 7 absent, v_fst[0].v_snd is shown.
        val secondTabs = tabConfig?.v_fst?.find { it.classId == firstType }?.v_snd
            ?: tabConfig?.v_fst?.firstOrNull()?.v_snd

        MLog.d("LongRadioAllTypeActivit", "[loadTabConfig] load LongRadio tabSize: ${secondTabs?.size}")

        if (!secondTabs.isNullOrEmpty()) {
            showTabFragment(savedInstanceState, secondTabs)
        } else {
            // 发起网络请求
            mPageStateView.showLoading()
            // The refresh is started before collection begins; the collector then handles the
            // loading and result states the view model emits.
            viewModel.refreshAllTab()
            // Every state the flow emits is handled, including emissions after tabs are shown, and
            // each retry calls loadTabConfig again, which replaces the previous collector.
            tabConfigJob?.cancel()
            // Bound to viewLifecycleOwner, so collection stops when the view is destroyed.
            tabConfigJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.uiState.collect {
                    // 加载中
                    if (it.isLoading)
                        mPageStateView.showLoading()
                    // 功能正常的情况（可能返回空）
                    else if (it.error == null && it.data != null) {
                        val tabConfig = viewModel.getCurrentData()
                        val secondTabs =
                            tabConfig?.v_fst?.find { it.classId == firstType }?.v_snd
                                ?: viewModel.getCurrentData()?.v_fst?.firstOrNull()?.v_snd
                        MLog.i(
                            tag(),
                            "[loadTabConfig] secondTabs: ${secondTabs?.size}"
                        )
                        if (!secondTabs.isNullOrEmpty()) {
                            showTabFragment(savedInstanceState, secondTabs)
                        } else {
                            mPageStateView.showEmpty(isClickable = true).setOnClickListener {
                                onEmptyRetryClicked(savedInstanceState, it)
                            }
                        }
                    } else {
                        // A failure is shown as load-failed when the network is reachable and as a
                        // network error otherwise, each with its own retry.
                        if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                            mPageStateView.showLoadFailed().setOnClickListener {
                                onRetryClicked(savedInstanceState, it)
                            }
                        } else {
                            mPageStateView.showNetworkError().setOnClickListener {
                                onNetworkRetryClicked(savedInstanceState, it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows loading at once, since loadTabConfig may take the cached path or restart the request.
     */
    private fun onRetryClicked(savedInstanceState: Bundle?, view: View) {
        mPageStateView.showLoading()
        loadTabConfig(savedInstanceState)
    }

    private fun onNetworkRetryClicked(savedInstanceState: Bundle?, view: View) {
        // Reloads only when the network is back; otherwise it shows a toast and keeps the error
        // view.
        if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            loadTabConfig(savedInstanceState)
        } else {
            ToastBuilder.showToast("NO_NETWORK")
        }
    }

    private fun onEmptyRetryClicked(savedInstanceState: Bundle?, view: View) {
        loadTabConfig(savedInstanceState)
    }

    private fun onBackClicked(view: View) {
        NavControllerProxy.navigateUp()
    }

    override fun getFromId(): Int {
        return fromId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.activity_long_radio_all_type),
            container,
            false
        )
        view.findViewById<AppCompatImageView>(R.id.back).setOnClickListener{
            onBackClicked(it)
        }
        // getInt defaults to -1 when the key is missing, so a saved value of 0 or above wins;
        // otherwise the argument is used, then 0.
        firstType = savedInstanceState?.getInt("first_type", -1)?.takeIf { it >= 0 }
            ?: arguments?.getInt("first_type", 0) ?: 0
        secondType = savedInstanceState?.getInt("second_type", -1)?.takeIf { it >= 0 }
            ?: arguments?.getInt("second_type", 0) ?: 0
        mPageStateView = view.findViewById(R.id.pageStateView)

        // Reported on every onCreateView, including recreations, with the secondType just read.
        ExposureStatistics.obtainByType(5011490)
            .setSourceType(1)
            .setClassId(secondType)
            .setPosition(1)
            .submit()
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The sort is stored under two keys; only KEY_CURRENT_TAB_INDEX is read back in
        // initTabViews.
        outState.putInt("KEY_CURRENT_TAB_INDEX", sortType)
        outState.putInt("first_type", firstType)
        outState.putInt("second_type", secondType)
        outState.putInt("sort_type", sortType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadTabConfig so the restored sortType is in place when
        // createTabFragment writes it into each page's arguments.
        initTabViews(view, savedInstanceState)
        // 加载数据
        loadTabConfig(savedInstanceState)
        getPageTracer().record("LongRadioTypeDetailNavFragment-onViewCreated")
    }
}
