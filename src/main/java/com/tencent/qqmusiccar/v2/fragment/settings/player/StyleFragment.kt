/*
 * Hosts a settings screen with four style tabs, each a StyleChildFragment built with page type 1
 * to 4, shown in a ViewPager2 linked to a TabLayout. The selected tab index travels under the
 * "POSITION" key. open puts it in the navigation arguments, onSaveInstanceState writes the current
 * index, onCreate copies a saved value back into arguments, and restorePosition reads and removes
 * it. The tabs and pager are built only after the enter transition ends, in initTabsAndPager.
 * While tabLayout and viewPager are still null, restorePosition only updates currentPosition.
 * Selecting a page records currentPosition and sends a click report, and skin changes are passed
 * to each tab's custom view.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ext.getPortraitResId
import com.tencent.qqmusiccar.v2.ext.getIntSafe
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.CustomStyleTab
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.StyleItem
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

@QQMusicCarNavDestination(
    isShowPlayBar = false
)
class StyleFragment : BasePageFragment(), SkinCompatSupportable {

    /**
     * Built lazily once per fragment instance. List order decides tab order, so an index from
     * "POSITION" or onPageSelected maps straight to an entry here; for example, index 1 gives page
     * type 2 and report index 2.
     */
    private val titleItems: List<StyleItem> by lazy {
        mutableListOf<StyleItem>().apply {
            add(
                StyleItem(
                    text = "主题皮肤",
                    fragment = StyleChildFragment().apply { setPageType(1) },
                    reportClickIndex = 1,
                )
            )
            add(
                StyleItem(
                    text = "播放器样式",
                    fragment = StyleChildFragment().apply { setPageType(2) },
                    reportClickIndex = 2,
                )
            )
            add(
                StyleItem(
                    text = "沉浸式歌词样式",
                    fragment = StyleChildFragment().apply { setPageType(3) },
                    reportClickIndex = 3,
                )
            )
            add(
                StyleItem(
                    text = "桌面歌词",
                    fragment = StyleChildFragment().apply { setPageType(4) },
                    reportClickIndex = 4,
                )
            )
        }
    }

    /**
     * Null until restorePosition or onPageSelected sets it, and onSaveInstanceState saves 0 while
     * it is null.
     */
    private var currentPosition: Int? = null

    /**
     * Set in initTabsAndPager, and applySkin and restorePosition leave the views untouched while
     * these are null.
     */
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null

    companion object {

        /**
         * 打开样式设置页面
         *
         * @param position 标签位置：皮肤、播放器、歌词、桌面歌词
         */
        @JvmStatic
        fun open(position: Int = 0) {
            // position is not range-checked here, and the key must match the "POSITION" key read
            // by onCreate and restorePosition.
            NavControllerProxy.navigate(
                StyleFragment::class.java,
                Bundle().apply { putInt("POSITION", position) }
            )
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout id passes through getPortraitResId with the host activity before inflation,
        // and attachToRoot is false, so the returned view is not yet added to container.
        return inflater.inflate(
            getPortraitResId(
                getHostActivity(),
                R.layout.fragment_settings_style
            ),
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved index overrides the navigation argument, and if arguments is null the saved
        // value is dropped here.
        savedInstanceState?.let {
            if (it.containsKey("POSITION")) {
                arguments?.putInt("POSITION", it.getInt("POSITION", 0))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBackButton(view)
    }

    private fun initBackButton(view: View) {
        val backButton = view.findViewById<AppCompatImageView>(R.id.back)
        backButton.setIconScaleEffect()
        backButton.setOnClickListener {
            onBackClick(it)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Every show or hide change, in either direction, clears the custom icon temp state held
        // by the shared DiyBackgroundViewModel.
        DiyBackgroundViewModel.instance.cleanCustomIconTemp()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 记录当前页位置
        outState.putInt("POSITION", currentPosition ?: 0)
    }

    override fun onInflated(savedInstanceState: Bundle?) {
        super.onInflated(savedInstanceState)
        // Replaces the whole arguments bundle with the saved state, which is null on a first
        // creation, so restorePosition then reads 0.
        arguments = savedInstanceState
        restorePosition()
    }

    override fun onTransitionEnd(savedInstanceState: Bundle?) {
        super.onTransitionEnd(savedInstanceState)
        // launchWhenCreated runs the block once the lifecycle is at least CREATED, and getRootView
        // supplies the inflated root to search for the tab layout and pager.
        lifecycleScope.launchWhenCreated {
            initTabsAndPager(getRootView())
        }
    }

    /**
     * 初始化标签和 ViewPager
     */
    private fun initTabsAndPager(view: View) {
        val layout = view.findViewById<TabLayout>(R.id.style_tab_layout)
        tabLayout = layout
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        viewPager = pager

        // The adapter receives titleItems, so its pages are the fragment instances created in the
        // lazy list.
        val pagerAdapter = StyleAdapter(this)
        pagerAdapter.setData(titleItems)

        // onInitStart and onInitEnd bracket the adapter, mediator and callback setup for the page
        // tracer.
        getPageTracer().onInitStart()

        viewPager?.adapter = pagerAdapter

        // 将 TabLayout 与 ViewPager2 关联
        TabLayoutMediator(layout, pager) { tab, position ->
            // 配置每个标签的显示内容
            tab.customView = CustomStyleTab(getHostActivity()).apply {
                // position is the tab index the mediator creates, and it matches titleItems order
                // because the adapter got the same list.
                setTitle(titleItems[position].text)
            }
        }.attach()

        // 设置 ViewPager 的缓存页数
        viewPager?.offscreenPageLimit = -1

        // 恢复到上次的标签位置
        restorePosition()

        // 设置页面切换监听器
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(
                position: Int
            ) {
                // onPageSelected fires once per selected page, so this click report is submitted
                // once per selection.
                currentPosition = position
                // Event type 1021802 carries reportClickIndex as int6; for example, selecting the
                // third tab reports 3.
                ClickStatistics.obtainByType(1021802)
                    .addInt6(titleItems[position].reportClickIndex)
                    .submit()
            }
        })

        getPageTracer().onInitEnd()
    }

    /**
     * 恢复到上次停留的标签位置
     */
    private fun restorePosition() {
        // getIntSafe falls back to 0 when the key is absent, and null arguments also yields 0.
        val position = arguments?.getIntSafe("POSITION", 0) ?: 0

        // Removing the key means a stored index is applied by one call only, and a later call with
        // no new value selects tab 0.
        arguments?.remove("POSITION")
        // smoothScroll false jumps straight to the page, and the tab is then selected explicitly
        // as well.
        viewPager?.setCurrentItem(position, false)
        tabLayout?.getTabAt(position)?.select()
        currentPosition = position
    }

    /**
     * 处理返回点击事件
     *
     * @param view 被点击的视图
     */
    private fun onBackClick(view: View) {
        // Leaves this screen through NavControllerProxy's up navigation.
        NavControllerProxy.navigateUp()
    }

    /**
     * 应用皮肤
     */
    override fun applySkin() {
        // Only tabs whose customView is a CustomStyleTab are re-skinned, and the safe cast skips
        // any others.
        tabLayout?.let { layout ->
            for (index in 0 until layout.tabCount) {
                val tab = layout.getTabAt(index)
                val tabView = tab?.customView as? CustomStyleTab
                tabView?.applySkin()
            }
        }
    }

    /**
     * 返回当前页面类型
     *
     * @return 页面类型
     */
    override fun getPageType(): Int {
        // Returns 0 for this host page, separate from the 1 to 4 given to the child fragments.
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to this screen reports exposure again.
        ExposureStatistics.obtainByType(5020497)
            .submit()
    }
}
