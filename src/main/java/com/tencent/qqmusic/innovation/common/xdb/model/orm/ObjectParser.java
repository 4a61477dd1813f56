/*
 * Generic interface over a type parameter T that declares no methods.
 */
package com.tencent.qqmusic.innovation.common.xdb.model.orm;

public interface ObjectParser<T> {
}
