/*
 * Runs use cases as Rx streams and reports subscription, success and error to the listeners in
 * hook. For a Single use case it attaches itself, the request values and the app context to the
 * use case. It then serves a cached result, or runs the interceptor steps followed by the use case
 * and caches the outcome. onCreate must be called before execute, because it sets the lateinit
 * context and cache manager and registers the interceptors gathered from injectors.
 */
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
import gs.ServiceLocator
import cache.UseCaseCacheManager
import interceptor.UseCaseInterceptor
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import dispatch.EventDispatcher2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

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
    private fun <T: UseCase<*, *>> intercept(usecase: T): Completable {
        // Interceptors whose preExecute returns null are dropped. The rest are concatenated, so
        // each completes before the next subscribes, and an error that no resume publisher handles
        // ends the chain before the use case runs. With no steps, the result completes at once.
        return interceptors.map {
            it.preExecute(this@UseCaseHandler, usecase)?.retryWhen { errors ->
                errors.flatMap { e ->
                    it.resumeOnError(e)
                        ?: Flowable.error<Any>(e)
                }
            }
        }.filterNotNull().let {
            if (it.isEmpty()) {
                Completable.complete()
            } else {
                Completable.concatArray(*it.toTypedArray())
            }
        }
    }

    fun <T : RequestValues, R> execute(usecase: ObservableUseCase<T, R>, values: T): Observable<R> {
        throw NullPointerException()
    }

    fun <T : RequestValues, R : ResponseValues> execute(usecase: SingleUseCase<T, R>, values: T): Single<R> {
        // preExecute and run are called here, while the stream is assembled, not when it is
        // subscribed.
        return usecase.apply {
            attachHandler(this@UseCaseHandler)
            setRequestValues(values)
            attachContext(this@UseCaseHandler.context)
        }.let { useCase ->
            intercept(useCase).andThen(useCase.run()).let { run ->
                // Fall back to running the use case when the cache has no entry or fails.
                cacheManager.loadFromCache<R>(values)?.onErrorResumeNext {
                    // The interceptor steps are part of run, so they happen only on this path and
                    // not when a cached value is served.
                    cacheManager.executeAndCache(run, values)
                } ?: cacheManager.executeAndCache(run, values)
            }
        }.doOnSuccess(
            onSuccess(usecase)
        ).doOnError(
            onError(usecase)
        ).doOnSubscribe(
            onSubscribe(usecase, values)
        )
    }

    fun <T : RequestValues, R> execute(usecase: MaybeUseCase<T, R>, values: T): Maybe<R> {
        throw NullPointerException()
    }


    private fun <T : RequestValues> onSubscribe(usecase: UseCase<*, *>, requestValue: T): Consumer<Disposable> {
        return Consumer {
            // Notifies hook listeners on subscription, passing the request values given to
            // execute.
            hook.fire {
                onUseCaseSubscribe(usecase, requestValue)
            }
        }
    }

    private fun onError(usecase: UseCase<*, *>): Consumer<Throwable> {
        return Consumer<Throwable> {
            // The error is logged before listeners hear of it, and doOnError does not swallow it,
            // so the Single still fails.
            L.error(TAG, it, "error detected in executing $usecase")
            hook.fire {
                onUseCaseError(usecase, it)
            }
        }
    }

    private fun onSuccess(usecase: UseCase<*, *>): Consumer<Any> {
        return Consumer<Any> { result ->
            hook.fire {
                // Results that are not ResponseValues are not reported; in the Single path R is
                // bounded by ResponseValues, so its results pass this check.
                if (result is ResponseValues) {
                    onUseCaseSuccess(usecase, result)
                }
            }
        }
    }

    private lateinit var context: AppContext

    override fun onCreate(context: AppContext) {
        this.context = context
        // The cache is built from the app version number and the location of the inner "usecase"
        // store.
        cacheManager = UseCaseCacheManager(
            context.config.versionNumber.toInt(),
            context.getStorage().getStore(StoreMode.INNER, "usecase").getLocation()
        )
        // Each injector gets onInjected with the application before its interceptors are
        // collected; all lists are joined in injector order and added to interceptors.
        ServiceLocator.from(context.application).getInjector(UseCaseHandlerInject::class.java).onEach {
            it.onInjected(context.application)
        }.asSequence().fold(ArrayList<UseCaseInterceptor>()) { r, t -> r.apply { addAll(t.getInterceptors(context)) } }.forEach {
            interceptors.add(it)
        }
    }

    override fun onDestroy(context: AppContext) {}

    companion object {
        private const val TAG = "UseCaseHandler"
    }

}
