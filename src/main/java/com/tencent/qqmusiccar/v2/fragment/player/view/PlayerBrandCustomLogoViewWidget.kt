/*
 * Shows a brand logo on the player page. The first bind inflates the ViewStub under rootView and
 * sets a fixed drawable on the resulting ImageView; later binds do nothing.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

/**
 * 播放页品牌定制化角标
 */
@Suppress("UNUSED")
class PlayerBrandCustomLogoViewWidget(
    private val viewModel: PlayerRootViewModel,
    val rootView: View,
) : PlayerViewWidget() {

    /**
     * Looked up on first access. After inflation this still holds the same ViewStub object, now
     * detached from its parent.
     */
    private val logoStub: View by lazy {
        rootView.findViewById(R.id.view_stub_brand_logo)
    }

    private var logoImage: ImageView? = null

    override fun onBind() {
        if (logoImage == null && logoStub is ViewStub) {
            // An inflated ViewStub has no parent, and calling inflate on it again would throw.
            if (logoStub.parent != null) {
                logoImage = (logoStub as ViewStub).inflate() as? ImageView
            }
            logoImage?.run {
                setImageResource(R.drawable.skin_icon_player_brand_logo)
            }
        }

    }
}
