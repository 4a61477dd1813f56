/*
 * Supplies timers as a function; each invocation constructs a new Timer.
 */
package com.tencent.qqmusicpad.youngmode

import java.util.Timer

/**
 * Timer 的提供者。
 */
internal object TimerProvider: () -> Timer {
    override fun invoke() = Timer()
}
