/*
 * Generic interface over a key type K and a value type V that declares no methods.
 */
package com.tencent.qqmusic.innovation.common.xdb.model.orm;

public interface CursorToMapParser<K, V> {
}
