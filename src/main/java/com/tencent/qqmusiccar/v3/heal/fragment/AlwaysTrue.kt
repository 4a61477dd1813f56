/*
 * A stateless singleton function that returns true on every call.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

/**
 * 始终返回true的回调函数
 */
internal object AlwaysTrue : () -> Boolean {

    override fun invoke(): Boolean {
        return true
    }
}
