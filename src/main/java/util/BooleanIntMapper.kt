package util

/**
 * Maps a flag to one of two values, such as the "1"/"2" codes a report sends for yes and no.
 */
object BooleanIntMapper {

    @JvmStatic
    fun <T> select(flag: Boolean, ifTrue: T, ifFalse: T): T = if (flag) ifTrue else ifFalse
}
