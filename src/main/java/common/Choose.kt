package common

/**
 * Returns [ifTrue] when [condition] holds, else [ifFalse].
 */
fun <T> choose(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse
