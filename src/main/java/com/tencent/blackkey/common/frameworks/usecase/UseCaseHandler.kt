package com.tencent.blackkey.common.frameworks.usecase

import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.logger.L
import com.tencent.blackkey.component.storage.StoreMode
import usecases.MaybeUseCase
import usecases.ObservableUseCase
import usecases.RequestValues
import usecases.ResponseValues
import usecases.SingleUseCase
import usecases.UseCase
import locator.ServiceLocator
import cache.UseCaseCacheManager
import interceptor.UseCaseInterceptor
import iu.a_2
import iu.h_2
import iu.j_2
import iu.o_2
import iu.u_2
import dispatch.EventDispatcher2
import lu.b_2
import nu.g_2

class UseCaseHandler : IManager {
    interface UseCaseListener {
        fun onUseCaseSubscribe(usecase: UseCase<*, *>, value: RequestValues)
        fun onUseCaseSuccess(usecase: UseCase<*, *>, responseValue: ResponseValues)
        fun onUseCaseError(usecase: UseCase<*, *>, e: Throwable)
    }

    val hook = EventDispatcher2<UseCaseListener>()
    val interceptors = EventDispatcher2<UseCaseInterceptor>()
    private lateinit var cacheManager: UseCaseCacheManager

    // An interceptor may supply a publisher for an error to retry its step; otherwise the error is passed on.
    private fun <T: UseCase<*, *>> intercept(usecase: T): a_2 {
        // Interceptors that return null from preExecute add nothing; the others run before the use
        // case.
        return interceptors.map {
            preExecute(this@UseCaseHandler, usecase)?.s { errors ->
                errors.k { e ->
                    resumeOnError(e)
                        ?: h_2.i<Any>(e)
                }
            }
        }.filterNotNull().let {
            // With no interceptors the use case starts behind an empty completable.
            if (it.isEmpty()) {
                a_2.h()
            } else {
                a_2.i(*it.toTypedArray())
            }
        }
    }

    fun <T : RequestValues, R> execute(usecase: ObservableUseCase<T, R>, values: T): o_2<R> {
        throw NullPointerException()
    }

    /**
     * Attaches handler, request values and context before run() is called, since the use case may
     * need them while building its work.
     */
    fun <T : RequestValues, R : ResponseValues> execute(usecase: SingleUseCase<T, R>, values: T): u_2<R> {
        return usecase.apply {
            attachHandler(this@UseCaseHandler)
            setRequestValues(values)
            attachContext(this@UseCaseHandler.context)
        }.let { useCase ->
            intercept(useCase).f(useCase.run()).let { run ->
                // Fall back to running the use case when the cache has no entry or fails.
                cacheManager.loadFromCache(values)?.v {
                    cacheManager.executeAndCache(run, values)
                } ?: cacheManager.executeAndCache(run, values)
            }
        }.k(
            onSuccess(usecase)
        ).i(
            onError(usecase)
        ).j(
            onSubscribe(usecase, values)
        )
    }

    fun <T : RequestValues, R> execute(usecase: MaybeUseCase<T, R>, values: T): j_2<R> {
        throw NullPointerException()
    }


    private fun <T : RequestValues> onSubscribe(usecase: UseCase<*, *>, requestValue: T): g_2<b_2> {
        return g_2 {
            hook.fire {
                onUseCaseSubscribe(usecase, requestValue)
            }
        }
    }

    private fun onError(usecase: UseCase<*, *>): g_2<Throwable> {
        return g_2<Throwable> {
            // Errors are logged here before listeners see them, so listeners need not log.
            L.f(TAG, it, "error detected in executing $usecase")
            hook.fire {
                onUseCaseError(usecase, it)
            }
        }
    }

    private fun onSuccess(usecase: UseCase<*, *>): g_2<Any> {
        return g_2<Any> { result ->
            hook.fire {
                // Only ResponseValues results reach listeners; any other success value is not
                // reported.
                if (result is ResponseValues) {
                    onUseCaseSuccess(usecase, result)
                }
            }
        }
    }

    private lateinit var context: AppContext

    override fun onCreate(context: AppContext) {
        this.context = context
        // The cache is keyed to the app version number, so entries from another version are kept
        // apart from this one.
        cacheManager = UseCaseCacheManager(
            context.getAppInfo().versionNumber.toInt(),
            context.storage.getStore(StoreMode.INNER, "usecase").getLocation()
        )
        // Every injector is initialised before its interceptors are collected; interceptors are
        // added in injector order.
        ServiceLocator.of(context.getApplication()).getInjector(UseCaseHandlerInject::class.java).onEach {
            it.onInjected(context.getApplication())
        }.asSequence().fold(ArrayList<UseCaseInterceptor>()) { r, t -> r.apply { addAll(t.getInterceptors(context)) } }.forEach {
            interceptors.add(it)
        }
    }

    override fun onDestroy(context: AppContext) {}

    companion object {
        private const val TAG = "UseCaseHandler"
    }

}
