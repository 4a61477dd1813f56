/*
 * Abstract class that implements CursorToMapParser with the same key and value type parameters and
 * adds no members.
 */
package com.tencent.qqmusic.innovation.common.xdb.model.orm;

public abstract class CursorToHashMapParser<K, V> implements CursorToMapParser<K, V> {
}
