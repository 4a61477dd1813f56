/*
 * Builds the home fragment's tab strip and keeps it in step with the view pager. initTabs maps the
 * tab types to pages while the page watcher runs. On the main dispatcher it then rebuilds each tab
 * with a custom view, registers a selection listener, selects the tab for
 * TabV3ViewModel.currentTab and hands the list to the page adapter. Selecting a tab updates the
 * shared current tab and marks a pending refresh, and unselecting clears it.
 */
package com.tencent.qqmusiccar.v3.home

import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun initTabs(fragment: HomeV3Fragment, tabList: List<HomeTabType>) {
    // The guard reads the view model's tabs, not tabList, so a non-empty tabList still returns
    // early when the view model holds none, and the watcher is never started.
    if (fragment.tabViewModel.tabs.value.isEmpty()) {
        MLog.d(fragment.getLogTag(), "initBaseView: tabList is empty")
        return
    }
    MLog.d(fragment.getLogTag(), "initBaseView: tabList is $tabList")
    fragment.getPageWatcherOwner().startWatch()
    fragment.mapTabTypesToPages(tabList)
    withContext(Dispatchers.Main) {
        MLog.d(fragment.getLogTag(), "initBaseView: start tab init")
        // Fixed, filling tabs apply only when the portrait check passes and there are at most five
        // tabs: five tabs fill the strip, six scroll. The same flag is passed to each CustomV3Tab.
        val addIcon = UIResolutionHandle.isSuPortrait() && tabList.size <= 5
        if (addIcon) {
            fragment.tabLayout?.setTabGravity(TabLayout.GRAVITY_FILL)
            fragment.tabLayout?.setTabMode(TabLayout.MODE_FIXED)
        } else {
            fragment.tabLayout?.setTabGravity(TabLayout.GRAVITY_START)
            fragment.tabLayout?.setTabMode(TabLayout.MODE_SCROLLABLE)
        }
        fragment.tabLayout?.removeAllTabs()
        tabList.forEachIndexed { index, tabType ->
            fragment.tabLayout?.apply {
                val tab = newTab()
                val customTab = CustomV3Tab(fragment.requireContext(), addIcon).apply {
                    setData(tabType, index) {
                        fragment.tabLayout?.selectTab(fragment.tabLayout?.getTabAt(index))
                    }
                }
                tab.setCustomView(customTab)
                // Tabs are added unselected, and the listener is attached only after the loop, so
                // building the tabs fires no selection callbacks.
                addTab(tab, false)
            }
        }
        val index = tabList.indexOf(TabV3ViewModel.currentTab)
        // Warns once about a missing network when the home opens on this tab
        launch {
            delay(100)
            if (HomeV3Fragment.defaultEnabled && TabV3ViewModel.currentTab == HomeTabType.mineTab) {
                if (!ApnManager.hasNetwork()) {
                    ToastBuilder.showIconToast("NO_NETWORK_TIPS",R.drawable.icon_no_network)
                    // Clearing the companion flag stops the toast from showing again on later tab
                    // inits.
                    HomeV3Fragment.defaultEnabled = false
                }
            }
        }
        fragment.tabLayout?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                // The type is looked up by position in the view model's list, so a position past
                // its end skips the update but still moves the pager.
                val tabType = fragment.tabViewModel.tabs.value.getOrNull(position)
                tabType?.let {
                    TabV3ViewModel.currentTab = it
                    fragment.reportTabExposure(it)
                }
                MLog.d(
                    fragment.getLogTag(),
                    "[onTabSelected] postion $position tab is $tabType"
                )
                fragment.getViewPager()?.setCurrentItem(position, false)
                fragment.findCurrentHomeFragment()?.let {
                    it.markPendingRefresh()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    MLog.d(fragment.getLogTag(), "[onTabUnselected] postion $position")
                    val homeFragment = fragment.pageAdapter?.getFragmentAt(position) as? HomeBaseFragment?
                    homeFragment?.clearPendingRefresh()
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        fragment.tabLayout?.apply {
            // This selection comes after the listener is registered, so onTabSelected runs for the
            // initial tab.
            selectTab(fragment.tabLayout?.getTabAt(index))
        }
        fragment.pageAdapter?.setData(tabList)
        fragment.pageAdapter?.notifyDataSetChanged()
        fragment.getViewPager()?.setCurrentItem(index, false)
        // Stops the watcher that was started before page mapping, so it brackets the whole
        // rebuild.
        fragment.getPageWatcherOwner().stopWatch()
        MLog.d(fragment.getLogTag(), "initBaseView: end tab index is $index tab is ${TabV3ViewModel.currentTab}")
    }
}
