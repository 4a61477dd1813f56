package rf

/** Same as [usecase.UseCaseParam]. */
typealias UseCaseParam = usecase.UseCaseParam
