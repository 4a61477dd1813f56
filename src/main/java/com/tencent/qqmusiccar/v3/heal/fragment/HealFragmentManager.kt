/*
 * Hosts one fragment at a time in a container. showFragment creates a HealBaseFragment subclass,
 * gives it this manager and its arguments, and replaces the container's content. goBack defers to
 * the supplied back lambda. destroyFragments empties the back stack and removes every added
 * fragment.
 */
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
        // Popping or committing after state is saved would throw, so teardown is skipped and the
        // check is repeated before each later step.
        if (fragmentManager.isStateSaved) return
        try {
            if (!fragmentManager.isDestroyed) {
                // Flushes queued commits, such as the one from showFragment, so the pop and
                // removals below see them.
                fragmentManager.executePendingTransactions()
            }
            if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            fragmentManager.fragments.forEach { fragment ->
                if (fragment.isAdded && !fragmentManager.isStateSaved) {
                    fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commitNowAllowingStateLoss()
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
        // Needs a public no-argument constructor. A failing constructor throws straight to the
        // caller.
        val fg = fragmentClazz.newInstance()
        fg.setHealFragmentManager(this@HealFragmentManager)
        fg.arguments = bundle

        fragmentManager.beginTransaction()
            .replace(containerId, fg)
            .setPrimaryNavigationFragment(fg)
            .commit()
    }
}
