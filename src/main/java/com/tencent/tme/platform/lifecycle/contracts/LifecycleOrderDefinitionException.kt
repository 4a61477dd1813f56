package com.tencent.tme.platform.lifecycle.contracts

import lifecycle.LifecycleEvent

/**
 * 生命周期事件的顺序定义异常
 */
class LifecycleOrderDefinitionException(private val lifecycleEvent: Class<out LifecycleEvent>,
                           message: String?):RuntimeException(message)
