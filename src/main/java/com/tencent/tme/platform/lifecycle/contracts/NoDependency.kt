package com.tencent.tme.platform.lifecycle.contracts

/**
 * 表示没有依赖的生命周期对象
 */
class NoDependency:ILifecycleAware
