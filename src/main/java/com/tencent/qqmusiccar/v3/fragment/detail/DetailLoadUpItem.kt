package com.tencent.qqmusiccar.v3.fragment.detail

/**
 * 往上加载时使用的 item
 * @param loadUpAction 往上加载时执行的动作
 */
data class DetailLoadUpItem(val loadUpAction: () -> Unit = DetailLoadUpItemDefaultAction)
