/*
 * Routes one countdown value to the callbacks: onTrigger only on an exact match with triggerValue,
 * onEachTick on every value, and onZero only at 0.
 */
package com.tencent.qqmusiccar.v2.viewmodel.config

/**
 * 倒计时每次发射后的处理：
 *
 * - [onTrigger]：剩余值等于 [triggerValue] 时执行
 * - [onEachTick]：每次都以剩余值执行
 * - [onZero]：倒计时归 0 时执行
 */
internal suspend fun invokeLong(
    value: Long,
    triggerValue: Long,
    onTrigger: () -> Unit,
    onEachTick: (Long) -> Unit,
    onZero: () -> Unit,
) { if (value == triggerValue) { onTrigger() }
    // If triggerValue is 0 and value is 0, all three run in this order: onTrigger, onEachTick,
    // onZero.
    onEachTick(value); if (value == 0L) { onZero() }
}
