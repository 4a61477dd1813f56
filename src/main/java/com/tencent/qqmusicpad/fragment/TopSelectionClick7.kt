/*
 * Wraps a no-argument callback in a function object that forwards each call.
 */
package com.tencent.qqmusicpad.fragment

class TopSelectionClick7(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke(){
        onClick()
    }
}
