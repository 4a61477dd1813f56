/*
 * Declares an unchecked exception type, left open so it can be subclassed.
 */
package com.tencent.blackkey.common.frameworks.usecase.intercept

open class InterceptedException : RuntimeException()
