package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty deprecated interface; it declares no method.
 */
@Deprecated
public interface Predicate<T> {

}
