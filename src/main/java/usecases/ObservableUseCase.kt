package usecases

import io.reactivex.Observable

/** A use case with a stream of results. */
abstract class ObservableUseCase<T : RequestValues, R> : UseCase<T, R>() {
    abstract fun run(): Observable<R>
}
