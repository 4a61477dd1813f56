/*
 * Wraps a callback as a function object whose invoke simply calls it.
 */
package com.tencent.qqmusicpad.fragment

/**
 * ForwardOnClick - 转发点击动作
 */
class ForwardOnClick(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick.invoke()
    }
}
