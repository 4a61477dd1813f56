package com.tencent.qqmusiccar.v3.heal.fragment

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog

class HealFragmentManager(
    @IdRes private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val back: () -> Unit,
) {
    private val TAG by lazy {
        "HealFragmentManager"
    }

    fun goBack() {
        back.invoke()
    }

    fun destroyFragments() {
        // Once state is saved, the transactions below would throw, so this returns early.
        if (fragmentManager.S0()) return
        try {
            // Pending transactions are run first, so the pop below sees the whole back stack.
            if (!fragmentManager.a1()) {
                fragmentManager.l0()
            }
            if (!fragmentManager.S0() && !fragmentManager.a1()) {
                // Popping the null name with INCLUSIVE clears every back stack entry.
                fragmentManager.t1(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            // Fragments added without the back stack survive the pop and are removed one by one.
            // State is rechecked for each.
            fragmentManager.fragments.forEach { fragment ->
                if (fragment.isAdded && !fragmentManager.S0()) {
                    fragmentManager.s()
                        .s(fragment)
                        .m()
                }
            }
        } catch (e: IllegalStateException) {
            MLog.e(TAG, "destroy", e)
        }
    }

    fun showFragment(
        fragmentClazz: Class<out HealBaseFragment>,
        bundle: Bundle? = null
    ) {
        // The fragment class needs a public no-arg constructor.
        val fg = fragmentClazz.newInstance()
        fg.setHealFragmentManager(this@HealFragmentManager)
        fg.arguments = bundle

        fragmentManager.s()
            .t(containerId, fg)
            .y(fg)
            .j()
    }
}
