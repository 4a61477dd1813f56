package com.tencent.qqmusic.t2c.ano

import kotlin.annotation.AnnotationTarget.*

@Retention(AnnotationRetention.SOURCE)
@Target(CLASS, FIELD, FUNCTION, LOCAL_VARIABLE, ANNOTATION_CLASS)
annotation class Xml
