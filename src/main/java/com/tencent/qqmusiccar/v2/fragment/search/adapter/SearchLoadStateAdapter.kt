/*
 * Supplies the single paging status row shown for a LoadState, which a LoadStateAdapter creates
 * and binds whenever the load state changes. The retry lambda given to the constructor is wrapped
 * and passed to each holder, so a retry from the row calls back into the owner. Each override may
 * be served by SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SearchLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<SearchStateItemViewHolder>() {
    override fun onBindViewHolder(holder: SearchStateItemViewHolder, loadState: LoadState) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[851].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, loadState), this, 6809).isSupported
        ) {
            return
        }
        holder.updateLoadState(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): SearchStateItemViewHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[851].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, loadState), this, 6810)
            if (result.isSupported) {
                return result.result as SearchStateItemViewHolder
            }
        }
        // The retry is wrapped in an anonymous function object that checks its own switch bit and
        // proxy result before calling retry().
        return SearchStateItemViewHolder(parent, object : () -> Unit {
            override fun invoke() {
                val lambdaSwitches = SwordSwitches.switches1
                if (lambdaSwitches != null && (lambdaSwitches[842].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 6742).isSupported
                ) {
                    return
                }
                retry()
            }
        })
    }
}
