/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusic.module.common.http.ssl;

public final class SniSupport {
}
