/*
 * Generic interface over type T that declares no methods of its own.
 */
package com.tencent.qqmusic.innovation.common.xdb.util;

public interface Job<T> {

}
