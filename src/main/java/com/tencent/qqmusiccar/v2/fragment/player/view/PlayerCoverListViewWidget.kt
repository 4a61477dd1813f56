/*
 * Registers one shared-element callback on the host fragment for both exit and enter transitions,
 * and that callback reports the container as the shared view; a null fragment makes binding do
 * nothing.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View

import androidx.fragment.app.Fragment

import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerCoverListViewWidget(
    private val fragment: Fragment?,
    private val playerViewModel: PlayerRootViewModel,
    private val container: View?
) : PlayerViewWidget() {

    override fun onBind() {
        val impl = SharedElementCallbackImpl(object : SharedElementCallbackImpl.ShareElementInterface {
            override fun getSharedElementView(): View? {
                return container
            }
        })
        // One instance serves both directions, so exit and enter resolve the same view.
        fragment?.setExitSharedElementCallback(impl)
        fragment?.setEnterSharedElementCallback(impl)
    }
}
