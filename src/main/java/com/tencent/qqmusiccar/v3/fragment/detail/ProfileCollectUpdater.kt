/*
 * Redraws the fragment's collect button when the collected flag changes. It swaps between the
 * collected and uncollected drawables at iconSize, relabels the button with the matching string
 * and, on becoming collected, may play an animation. The body runs synchronously inside
 * suspendCoroutineUninterceptedOrReturn and returns Unit. Switch-gated proxies are checked first
 * and can return their result instead.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.getFragmentString
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class ProfileCollectUpdater(private val fragment: DetailCommonSongListFragment) {
    // The continuation is taken so the hook receives the same arguments as the coroutine entry point
    suspend operator fun invoke(collected: Boolean): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        val sSwitchCache = SwordSwitches.switches3
        if (sSwitchCache != null && sSwitchCache[452].toInt() shr 3 and 0x1 > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(collected, continuation), this, 26020)
            if (swordProxyResult.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult.result
            }
        }
        if (sSwitchCache != null && sSwitchCache[452].toInt() shr 1 and 0x1 > 0) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(Unit, this, 26018)
            if (swordProxyResult2.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult2.result
            }
        }
        // An empty label stays empty; otherwise the label text is shown
        if (collected) {
            fragment.setIcon(
                fragment.collectButton,
                R.drawable.detail_collect,
                fragment.iconSize,
                fragment.iconSize)
            // The test is != true, so a null button or null text counts as non-empty and gets the
            // localized label; only a button whose current text is empty keeps an empty label.
            fragment.collectButton?.setText(
                if (fragment.collectButton?.text?.isEmpty() != true) fragment.getFragmentString(R.string.title_action_collected) else ""
            )
            // The animation depends on the fragment's own isCollected check as well as the
            // collected argument, so both must be true for it to play.
            val checkCollected = fragment.isCollected()
            if (checkCollected) {
                fragment.playCollectAnimation()
            }
        } else {
            fragment.setIcon(
                fragment.collectButton,
                R.drawable.detail_uncollect,
                fragment.iconSize,
                fragment.iconSize)
            fragment.collectButton?.setText(
                if (fragment.collectButton?.text?.isEmpty() != true) fragment.getFragmentString(R.string.title_action_collect
                ) else ""
            )
        }
        Unit
    }
}
