/*
 * A type annotation kept at runtime, whose companion constants list the integer area ids used with
 * it, such as 635 for AreaDolby.
 */
package com.tencent.qqmusic.openapisdk.model

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class AreaId {
    companion object {
        const val AreaDolby = 635
        const val AreaHires = 565
        const val Wanos = 670
        const val XiaoYuZhou = 675
        const val Master = 661
        const val Vinly = 695
        const val Voyage = 740
        const val AreaGalaxy = 660
        const val DTS = 10001
    }
}
