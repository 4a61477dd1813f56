package com.tencent.blackkey.backend.frameworks.application

import io.reactivex.Observable
import lifecycle.LifeCycle

/**
 * The app's lifecycle as the framework tracks it: whether it is starting, in the foreground or in
 * the background.
 */
class AppLifecycle(private val lifeCycle: LifeCycle) {
    fun appState(): AppStateSource = AppStateSource(lifeCycle)

    class AppStateSource(private val lifeCycle: LifeCycle) {
        fun currentState(): AppState = lifeCycle.AppState

        /** The state now, then each change. */
        fun stateObservable(): Observable<AppState> = Observable.create { emitter ->
            emitter.onNext(lifeCycle.AppState)
            lifeCycle.Listeners.register { state ->
                if (!emitter.isDisposed) {
                    emitter.onNext(state)
                }
            }
        }
    }
}
