package com.tencent.qqmusic.openapisdk.androidtest

/**
 * Marks code that is generated, so coverage tools leave it out.
 */
@Retention(AnnotationRetention.BINARY)
annotation class Generated
