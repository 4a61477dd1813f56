package com.tencent.qqmusiccar.v2.activity.player

import com.tencent.qqmusiccar.v2.view.VinylView

/**
 * 切歌动画控制类
 *
 * */
class PlayerSwitchSongAnimHolder {
    /**
     * All four fields are lateinit, so every one must be assigned before any switch-song listener
     * fires, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var oldVinylView: VinylView
    lateinit var newVinylView: VinylView
    lateinit var armAnimHolder: PlayerDiskSwipingArmAnimHolder
    lateinit var tag: String
}
