package extensions

/**
 * Returns [ifTrue] when this is true, else [ifFalse].
 */
fun <T> Boolean.choose(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
