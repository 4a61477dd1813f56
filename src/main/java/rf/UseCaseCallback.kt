package rf

/** Same as [usecase.UseCaseCallback]. */
typealias UseCaseCallback = usecase.UseCaseCallback
