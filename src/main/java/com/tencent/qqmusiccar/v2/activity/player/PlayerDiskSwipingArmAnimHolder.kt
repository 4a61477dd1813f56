package com.tencent.qqmusiccar.v2.activity.player

/**
 * @desc 滑动摇杆动画
 */
class PlayerDiskSwipingArmAnimHolder
