/*
 * A player widget whose bind does nothing, so it adds no views or observers.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

class PlayerVocalViewWidget : PlayerViewWidget() {
    override fun onBind() {

    }
}
