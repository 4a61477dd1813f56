/*
 * Lazy message source; MLog calls get only in debug mode.
 */
package com.tencent.qqmusic.innovation.common.logging;

@FunctionalInterface
public interface Supplier<T> {

    T get();
}
