/*
 * Returns true while the fragment's view model is not in countdown mode, checked fresh on each
 * call.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

/**
 * 通过实现 () -> Boolean，返回 ViewModel 是否不处于倒计时模式
 */
internal class NotCountDownModeProvider(private val fragment: HealDetailFragment) : () -> Boolean {

    override fun invoke(): Boolean {
        return !fragment.viewModel.isCountDownMode()
    }
}
