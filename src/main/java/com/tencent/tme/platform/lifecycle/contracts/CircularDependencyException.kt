package com.tencent.tme.platform.lifecycle.contracts

/**
 * 生命周期对象之间存在循环依赖时抛出的异常
 */
class CircularDependencyException(private val a:Class<out ILifecycleAware>,
                                  private val b:Class<out ILifecycleAware>, message:String):Exception(message)
