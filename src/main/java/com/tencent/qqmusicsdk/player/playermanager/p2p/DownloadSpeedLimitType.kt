/*
 * P2P download speed limit modes, each coded by an integer from 0 to 3.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

enum class DownloadSpeedLimitType(val value: Int){
    AUTO_AVG(0),  //默认值，0为自适应，需保证网络都是流畅的，不会拖慢播放网络。
    NO_LIMIT(1),  //无限制，即尽可能高的下载，对播放网络不友好。
    HALF(2),      //固定为播放网络的1/2
    FULL(3)       //固定为播放网络的2/3
}
