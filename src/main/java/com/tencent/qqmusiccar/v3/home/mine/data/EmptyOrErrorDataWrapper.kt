package com.tencent.qqmusiccar.v3.home.mine.data

/**
 * A dataType of -1 is the default when none is given.
 */
data class EmptyOrErrorDataWrapper(
    val isEmpty: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val dataType: Int = -1
){
    // True when none of the empty, loading or error states is set
    fun isNormalState(): Boolean {
        return !(isEmpty || isLoading || isError)
    }
}
