package com.tencent.qqmusiccommon.util

/**
 * Marks a class or member whose names must survive code shrinking, e.g. because Gson fills it
 * by reflection.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CONSTRUCTOR
)
annotation class NotProguard
