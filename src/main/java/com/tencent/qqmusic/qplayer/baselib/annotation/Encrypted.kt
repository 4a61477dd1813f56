/*
 * Runtime-retained field marker, so reflection can read it at runtime.
 */
package com.tencent.qqmusic.qplayer.baselib.annotation

/**
 * 用此注解标注需要加密的字段
 */
@Target(
        AnnotationTarget.FIELD
)
@Retention(
        AnnotationRetention.RUNTIME
)
annotation class Encrypted
