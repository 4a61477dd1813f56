package com.tencent.blackkey.common.frameworks.usecase

import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.tme.platform.inject.contracts.IInjectMulti
import interceptor.UseCaseInterceptor

/**
 * Lets injected modules contribute interceptors, which UseCaseHandler collects from the injectors
 * ServiceLocator returns in its onCreate.
 */
interface UseCaseHandlerInject : IInjectMulti {
    fun getInterceptors(context: AppContext): List<UseCaseInterceptor>
}
