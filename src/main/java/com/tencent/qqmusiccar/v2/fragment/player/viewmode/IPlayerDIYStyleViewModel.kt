package com.tencent.qqmusiccar.v2.fragment.player.viewmode

/**
 * 播放页DIY样式相关ViewModel
 */
interface IPlayerDIYStyleViewModel {
}
