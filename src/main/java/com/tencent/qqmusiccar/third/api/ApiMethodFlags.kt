/*
 * Tags functions with an integer flag (default 0) that reflection can read at runtime.
 */
package com.tencent.qqmusiccar.third.api

@Target(
    AnnotationTarget.FUNCTION
)
@Retention(
    AnnotationRetention.RUNTIME
)
/**
 * 定义一个注解，用于支持Api方法标记
 * */
annotation class ApiMethodFlags(val flag: Int = 0) {
    companion object Flag {
    }
}
