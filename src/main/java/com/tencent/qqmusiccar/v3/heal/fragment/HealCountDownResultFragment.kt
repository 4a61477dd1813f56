package com.tencent.qqmusiccar.v3.heal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.tencent.qqmusiccar.R

/**
 * HealCountDownResultFragment
 *
 * Heal Countdown Result 页面 Fragment
 */
class HealCountDownResultFragment : HealBaseFragment() {
    private var countDownLayout: HealCountDownLayout? = null

    /**
     * 0 because onCreateView builds the view in code rather than inflating a layout.
     */
    override fun getLayoutId() = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Passes the fragment manager so the layout's buttons can navigate.
        val layout = HealCountDownLayout(getHealFragmentManager(), requireContext())
        // Lets lifecycle-aware code in the view tree find the fragment's view lifecycle.
        layout.setViewTreeLifecycleOwner(viewLifecycleOwner)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A page of its own: dark under its white texts until the scene's picture is loaded.
        layout.setBackgroundResource(R.color.page_background)
        countDownLayout = layout
        return layout
    }
}
