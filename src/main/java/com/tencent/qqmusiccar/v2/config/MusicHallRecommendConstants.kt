/*
 * Groups music hall recommendation constants; JumpType holds only an empty companion object.
 */
package com.tencent.qqmusiccar.v2.config

/***
 * 音乐馆推荐数据相关的类
 */
class MusicHallRecommendConstants {

    /***
     * 推荐卡拍目的地类型
     */
    interface JumpType {
        companion object
    }

}
