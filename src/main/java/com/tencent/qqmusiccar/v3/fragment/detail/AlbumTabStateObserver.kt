/*
 * Turns each album tab UI state into what the fragment's song list shows: one loading, error,
 * network-error or empty placeholder row submitted to songListAdapter, or the real song data, with
 * loadStateView hidden in each handled case. The body runs synchronously and returns Unit, so the
 * caller resumes without suspending. Switch-gated proxies are checked first and can return their
 * result instead.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v3.viewmodel.detail.AlbumTabUiState
import com.tencent.qqmusiccommon.util.ApnManager
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class AlbumTabStateObserver(private val fragment: DetailCommonSongListFragment) {
    // The continuation is taken so the hook receives the same arguments as the coroutine entry point
    suspend operator fun invoke(it: AlbumTabUiState): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        val sSwitchCache = SwordSwitches.switches3
        if (sSwitchCache != null && sSwitchCache[464].toInt() shr 1 and 0x1 > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(it, continuation), this, 26114)
            if (swordProxyResult.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult.result
            }
        }
        if (sSwitchCache != null && sSwitchCache[463].toInt() shr 7 and 0x1 > 0) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(Unit, this, 26112)
            if (swordProxyResult2.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult2.result
            }
        }
        // Branch order matters: loading with no data wins over an error, and loading with data
        // already present falls through to the checks below.
        if (it.isLoading && it.data.isNullOrEmpty()) {
            fragment.loadStateView?.visibility = View.GONE
            fragment.songListAdapter?.submitData(listOf(UILoadState.LOADING))
        } else if (it.error != null) {
            fragment.loadStateView?.visibility = View.GONE
            // Errors are split by connectivity at the moment the state arrives, not by the error
            // itself.
            if (ApnManager.isNetworkAvailable()) {
                fragment.songListAdapter?.submitData(listOf(UILoadState.ERROR))
            } else {
                fragment.songListAdapter?.submitData(
                    listOf(UILoadState.NETWORK_ERROR)
                )
            }
        } else if (it.data.isNullOrEmpty()) {
            fragment.loadStateView?.visibility = View.GONE
            fragment.songListAdapter?.submitData(listOf(UILoadState.EMPTY))
        } else {
            // Non-empty data reaches the adapter only for a live streamer; otherwise nothing is
            // changed.
            if (fragment.isLiveStreamer()) {
                fragment.loadStateView?.visibility = View.GONE
                fragment.songListAdapter?.setData(it.data)
            }
        }
        Unit
    }
}
