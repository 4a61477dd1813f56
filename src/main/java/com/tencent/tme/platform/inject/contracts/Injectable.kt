package com.tencent.tme.platform.inject.contracts

/**
 * Marks a type the platform looks up and injects.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Injectable
