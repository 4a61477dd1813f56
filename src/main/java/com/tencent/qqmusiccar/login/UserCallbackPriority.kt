/*
 * Declares an annotation kept at runtime, so reflection can read it from annotated elements.
 */
package com.tencent.qqmusiccar.login

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 用户回调优先级注解
 *
 * @see PriorityUserCallback
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class UserCallbackPriority {
    companion object
}
