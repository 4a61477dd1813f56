/*
 * Wraps an ImageView so that a Boolean callback sets whether that view accepts clicks.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.widget.ImageView

/**
 * 可点击状态回调函数
 * 控制按钮的可点击状态
 */
internal class ClickableStateCallback(private val imageView: ImageView) : (Boolean) -> Unit {

    override fun invoke(isClickable: Boolean) {
        imageView.isClickable = isClickable
    }
}
