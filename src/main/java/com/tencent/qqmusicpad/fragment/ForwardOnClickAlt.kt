/*
 * Function object that forwards each invoke to the wrapped callback unchanged.
 */
package com.tencent.qqmusicpad.fragment

/**
 * ForwardOnClickAlt - 替代转发点击动作
 */
class ForwardOnClickAlt(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick.invoke()
    }
}
