/*
 * Converts a value to bytes and back, for storage by FileCache.
 */
package com.tencent.qqmusiccar.v2.utils.file.transform;

public interface ITransform<T> {

    T deserialize(byte[] bytes);

    byte[] serialize(T value);
}
