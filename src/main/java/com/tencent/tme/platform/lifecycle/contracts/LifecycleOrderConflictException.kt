package com.tencent.tme.platform.lifecycle.contracts

import com.tencent.tme.platform.lifecycle.impl.LifecycleAwareLoader

/**
 * 生命周期事件的顺序冲突异常
 */
class LifecycleOrderConflictException(private val parent: LifecycleAwareLoader.DependencyInfo,
                                      private val child: LifecycleAwareLoader.DependencyInfo,
                                      message: String) : RuntimeException(message)
