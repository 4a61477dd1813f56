/*
 * String-valued FileCache subclass that passes null for both the name and the transform.
 */
package com.tencent.qqmusiccar.v2.utils.file.store;

/**
 * 本地字符串缓存
 */
public class StringFileCache extends FileCache<String> {

    protected StringFileCache() {
        super(null, null);
    }
}
