/*
 * Implements ITransform for String, with only an empty companion object.
 */
package com.tencent.qqmusic.storage.transform

class StringTransform : ITransform<String> {
    companion object
}
