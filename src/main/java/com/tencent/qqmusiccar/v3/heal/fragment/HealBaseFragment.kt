package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusiccar.v2.fragment.BaseFragment

/**
 * Base of the pages shown inside the heal (music therapy) screen. [HealFragmentManager] creates
 * them with their no-arg constructor and hands itself over, so a page can go back or open the
 * next page.
 */
abstract class HealBaseFragment : BaseFragment() {

    private var healFragmentManager: HealFragmentManager? = null

    fun setHealFragmentManager(manager: HealFragmentManager?) {
        healFragmentManager = manager
    }

    /** The manager that showed this page; null when the page was not shown by one. */
    fun getHealFragmentManager(): HealFragmentManager? = healFragmentManager

    /** The container page holding this page. */
    fun getHealHost(): HealConFragment = requireParentFragment() as HealConFragment

    /** Id of the page for reporting; 0 when the page has none. */
    open fun getPageId(): Int = 0

    /** Kind of heal page; 0 when the page has none. */
    open fun getFragmentType(): Int = 0

    /** Called when back is pressed on the page; pages that handle back override it. */
    open fun onBackPressed() {
    }
}
