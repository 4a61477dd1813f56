package dc

/** Marks a DefaultImpl annotation that names no default implementation. */
class NoDefaultImpl
