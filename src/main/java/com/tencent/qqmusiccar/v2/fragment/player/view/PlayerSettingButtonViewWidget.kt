/*
 * Settings button widget; its binding adds no children or behavior.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

/**
 * 设置按钮。
 */

class PlayerSettingButtonViewWidget : PlayerViewWidget() {

    override fun onBind() {
    }
}
