package sdk

/** Same logger as [xs.Logger]. */
typealias Logger = xs.Logger
