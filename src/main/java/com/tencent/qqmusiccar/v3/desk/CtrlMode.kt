/*
 * Declares a runtime-retained annotation with no parameters and an empty companion object.
 */
package com.tencent.qqmusiccar.v3.desk

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 桌面小部件控制模式注解定义
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class CtrlMode {
    companion object
}
