package usecase

/** Base of use-case callbacks: each callback hears about failures here. */
interface UseCaseCallback {
    /** Called when the use case fails; callbacks that do not care leave it as is. */
    fun onError(error: Throwable) {}
}
