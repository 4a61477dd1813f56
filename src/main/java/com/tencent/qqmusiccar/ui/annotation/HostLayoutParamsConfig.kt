package com.tencent.qqmusiccar.ui.annotation

/**
 * 用于配置宿主 LayoutParams 的注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class HostLayoutParamsConfig(
)
