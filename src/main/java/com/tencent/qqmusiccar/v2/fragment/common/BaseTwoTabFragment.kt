/*
 * Hosts two child fragments behind a pair of tab text views, for pages with two tabs. A subclass
 * supplies the tab IDs and titles, then builds its content in initContent and passes the two
 * fragments to setupFragments, which shows one of them. While content is not ready, pageStateView
 * shows the loading, failed or no-network state. A tab click hides the current child and shows or
 * adds the other, then calls selectTab, which updates the tab ID returned by getFromId. The index
 * of the shown tab (0 or 1) is saved with the instance state and read back in setupFragments.
 */
package com.tencent.qqmusiccar.v2.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import java.util.ArrayList

/**
 * 新歌/新专辑二级页面
 */
abstract class BaseTwoTabFragment : BaseFragment() {
  private lateinit var leftTab: AppCompatTextView
  private lateinit var rightTab: AppCompatTextView
  private lateinit var pageStateView: PageStateView
  private var leftFragment: BaseFragment? = null // 左侧TAB页面
  private var rightFragment: BaseFragment? = null // 右侧TAB页面
  private var currentFragment: BaseFragment? = null // 当前显示的Fragment

  /**
   * This runs while the base class is being built, before any subclass property is set, so an
   * override of getTabIds must not rely on subclass fields. The list also needs at least one
   * entry.
   */
  private var tabPosition = getTabIds()[0] // 当前选中TAB对应的ID（取自getTabIds）

  override fun getFromId(): Int = tabPosition

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val layout = if (UIResolutionHandle.isCurrentPortrait()) R.layout.activity_new_song_or_album_portrait else R.layout.activity_new_song_or_album
    val rootView = inflater.inflate(layout, container, false)
    pageStateView = rootView.findViewById(R.id.pageStateView)
    initViews(rootView)

    // Content is built only when no child fragment exists yet, or when the saved state asks for a
    // rebuild. After a normal restore, the FragmentManager has already brought the children back,
    // so building them again would duplicate them.
    if (childFragmentManager.fragments.size == 0 || savedInstanceState?.getBoolean(KEY_NEED_RECREATE) == true) {
      // 没有内容
      MLog.i(tag(), "no content")
      initContent(savedInstanceState)
    } else {
      // 已经有fragment
      MLog.i(tag(), "hadContent")
    }

    return rootView
  }

  /**
   * 获取TAB顺序ID集合（左 -> 右）
   */
  abstract fun getTabIds(): ArrayList<Int>

  /**
   * 获取TAB标题集合（左 -> 右）
   */
  abstract fun getTabTitles(): Pair<String, String>

  /**
   * 初始化内容
   */
  abstract fun initContent(savedInstanceState: Bundle?)

  private fun initViews(rootView: View) {
    leftTab = rootView.findViewById(R.id.newSong)
    rightTab = rootView.findViewById(R.id.newAlbum)
    val titles = getTabTitles()
    leftTab.text = titles.first
    leftTab.isSelected = true
    leftTab.setOnClickListener { onLeftTabClick(this, it) }
    rightTab.text = titles.second
    rightTab.setOnClickListener { onRightTabClick(this, it) }
  }

  fun setupFragments(savedInstanceState: Bundle?, left: BaseFragment, right: BaseFragment) {
    // This local value is a tab index of 0 or 1 written by onSaveInstanceState, not a tab ID. It
    // falls back to 0, the left tab, when there is no saved state.
    val tabPosition = savedInstanceState?.getInt(CURRENT_TAB_POSITION) ?: 0
    leftFragment = left
    rightFragment = right

    // 设置显示内容界面，隐藏加载界面
    pageStateView.visibility = View.GONE
    // 切Fragment
    currentFragment = if (tabPosition == 0) leftFragment else rightFragment
    leftTab.isSelected = currentFragment == leftFragment
    rightTab.isSelected = currentFragment == rightFragment

    // The fragment is committed only on a fresh start or a forced rebuild. On a plain restore, the
    // restored children already sit in R.id.content.
    if (savedInstanceState == null || savedInstanceState.getBoolean(KEY_NEED_RECREATE)) {
      currentFragment?.let {
        childFragmentManager.beginTransaction().replace(R.id.content, it).commit()
      }
    }
  }

  /**
   * Shows the loading state on the page state view while the tab content is not built yet;
   * setupFragments hides it again.
   */
  fun showLoading() {
    pageStateView.visibility = View.VISIBLE
    pageStateView.showLoading()
  }

  /**
   * Shows the load-failed state; a tap on it runs retry.
   */
  fun showLoadFailed(retry: () -> Unit) {
    pageStateView.visibility = View.VISIBLE
    pageStateView.showLoadFailed().setOnClickListener { retry() }
  }

  /**
   * Shows the no-network state; a tap on it runs retry.
   */
  fun showNoNetwork(retry: () -> Unit) {
    pageStateView.visibility = View.VISIBLE
    pageStateView.showNetworkError().setOnClickListener { retry() }
  }

  /**
   * Both children stay alive: the current one is only hidden, so each keeps its own state. For
   * example, the first switch to the right tab adds it, and later switches just show and hide.
   * Nothing happens while either fragment is null, which is the case before setupFragments runs.
   */
  private fun switchFragment(targetFragment: BaseFragment?) {
    if (targetFragment == null || currentFragment == null) return
    childFragmentManager.beginTransaction().apply {
      val fragment = currentFragment!!
      if (targetFragment.isAdded) {
        hide(fragment).show(targetFragment).commit()
      } else {
        hide(fragment).add(R.id.content, targetFragment).commit()
      }
      currentFragment = targetFragment
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stores 1 only when the right fragment is shown, and 0 in every other case, including when
    // nothing is set up yet.
    outState.putInt(CURRENT_TAB_POSITION, if (currentFragment != null && currentFragment == rightFragment) 1 else 0)
    super.onSaveInstanceState(outState)
  }

  open fun selectTab(position: Int) {
    val tabIds = getTabIds()
    // An out-of-range index is ignored, so tabPosition keeps its old ID.
    if (position < 0 || position >= tabIds.size) return
    tabPosition = tabIds[position]
    // For IDs [a, b], selectTab(1) calls popFrom for a and for b, then pushFrom for b.
    for (i in tabIds) {
      popFrom(i)
    }
    pushFrom(tabPosition)
    MonitorHelper.reportXpmEvent(1, tag())
  }

  fun getRightTabFragment(): BaseFragment? {
    return rightFragment
  }

  companion object {
    private const val KEY_NEED_RECREATE = "key_need_recreate"
    private const val CURRENT_TAB_POSITION = "current_tab_position"

    private fun onLeftTabClick(fragment: BaseTwoTabFragment, view: View) {
      // The switch and the click statistic happen only when the other tab was selected, so
      // clicking the current tab just selects it again and calls selectTab.
      if (fragment.rightTab.isSelected) {
        ClickStatistics.obtainByType(1011554).addInt9(1).submit()
        fragment.switchFragment(fragment.leftFragment)
      }
      fragment.leftTab.isSelected = true
      fragment.rightTab.isSelected = false
      fragment.selectTab(0)
    }

    private fun onRightTabClick(fragment: BaseTwoTabFragment, view: View) {
      if (fragment.leftTab.isSelected) {
        ClickStatistics.obtainByType(1011554).addInt9(2).submit()
        fragment.switchFragment(fragment.rightFragment)
      }
      fragment.leftTab.isSelected = false
      fragment.rightTab.isSelected = true
      fragment.selectTab(1)
    }
  }
}
