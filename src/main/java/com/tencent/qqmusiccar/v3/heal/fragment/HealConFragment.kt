package com.tencent.qqmusiccar.v3.heal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFloatWindowHelper

/**
 * Container page of the heal (music therapy) screens. It holds one child page at a time, shown by
 * a [HealFragmentManager]: the main page, or the page named by the "to_fragment" argument
 * ("to_fragment_detail" for the detail page, "to_fragment_count_down" for the count-down result).
 * Going back from a child page leaves the container.
 */
class HealConFragment : BaseFragment() {

    private val logTag = "HealConFragment"

    private var healFragmentManager: HealFragmentManager? = null

    private var containerId = View.NO_ID

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = FrameLayout(requireContext())
        root.id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        containerId = root.id
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        healFragmentManager = HealFragmentManager(root.id, childFragmentManager) {
            navigateBack()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null || childFragmentManager.fragments.isEmpty()) {
            showPage(arguments)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onNewArguments(savedInstanceState: Bundle?) {
        super.onNewArguments(savedInstanceState)
        showPage(savedInstanceState)
    }

    private fun showPage(args: Bundle?) {
        val toFragment = args?.getString(KEY_TO_FRAGMENT)
        MLog.d(logTag, "[showPage] to_fragment=$toFragment")
        val page = when (toFragment) {
            TO_FRAGMENT_DETAIL -> HealDetailFragment::class.java
            TO_FRAGMENT_COUNT_DOWN -> HealCountDownResultFragment::class.java
            else -> HealMainFragment::class.java
        }
        healFragmentManager?.showFragment(page, args)
    }

    /** A heal page came to the front: the floating heal window is not shown over it. */
    fun onChildResume() {
        HealFloatWindowHelper.hide()
    }

    override fun onDestroyView() {
        healFragmentManager?.destroyFragments()
        healFragmentManager = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TO_FRAGMENT = "to_fragment"
        private const val KEY_CONTAINER_ID = "heal_container_id"
        private const val TO_FRAGMENT_DETAIL = "to_fragment_detail"
        private const val TO_FRAGMENT_COUNT_DOWN = "to_fragment_count_down"
    }
}
