/*
 * Lists MV quality choices and hands every MVQualityCleanViewHolder the view model and click
 * callback it needs, both when it is created and again when it is bound. The holder class is
 * registered with the base CleanAdapter at construction. The base adapter's create and bind run
 * before this extra wiring. Each override and getter can be short-circuited by SwordProxy when its
 * switch bit is set.
 */
package com.tencent.qqmusiccar.mv

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.mv.v3.MvV3Viewmodel

class MVQualityAdapter(
    context: Fragment,
    viewModel: MvV3Viewmodel?,
    onItemClick: () -> Unit
) : CleanAdapter(
    context
) {
    /**
     * Nullable; the holder skips the resolution switch when it receives null.
     */
    val viewModel: MvV3Viewmodel? = viewModel
        get() {
            val swordTest = SwordSwitches.switches3
            if (swordTest != null && swordTest.get(71).toInt().ushr(3) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 22972)
                if (swordReturn.isSupported) {
                    return swordReturn.result as MvV3Viewmodel?
                }
            }
            return field
        }

    /**
     * Called after a quality is chosen; the holder invokes it after asking the view model to
     * switch.
     */
    val onItemClick: () -> Unit = onItemClick
        get() {
            val swordTest = SwordSwitches.switches3
            if (swordTest != null && swordTest.get(71).toInt().ushr(4) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 22973)
                if (swordReturn.isSupported) {
                    return swordReturn.result as () -> Unit
                }
            }
            return field
        }

    /**
     * Registering the holder class lets the base adapter build it for each row.
     */
    init {
        registerHolders(MVQualityCleanViewHolder::class.java)
    }

    override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int) {
        val swordTest = SwordSwitches.switches3
        if (swordTest != null && swordTest.get(71).toInt().ushr(6) and 1 > 0) {
            val swordReturn = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    holder,
                    position
                ), this, 22975
            )
            if (swordReturn.isSupported) {
                return
            }
        }
        super.onBindViewHolder(holder, position)
        // Set again after the base bind; because the holder reads these fields only at click time,
        // setting them after that bind still affects the next click.
        if (holder is MVQualityCleanViewHolder) {
            holder.setInitData(onItemClick, viewModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        val swordTest = SwordSwitches.switches3
        if (swordTest != null && swordTest.get(71).toInt().ushr(5) and 1 > 0) {
            val swordReturn = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    parent,
                    viewType
                ), this, 22974
            )
            if (swordReturn.isSupported) {
                return swordReturn.result as BaseCleanHolder<*>
            }
        }
        val holder = super.onCreateViewHolder(parent, viewType)
        // Holders of any other type from the base adapter are returned unchanged.
        if (holder is MVQualityCleanViewHolder) {
            holder.setInitData(onItemClick, viewModel)
        }
        return holder
    }
}
