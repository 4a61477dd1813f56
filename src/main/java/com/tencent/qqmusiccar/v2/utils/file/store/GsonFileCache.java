/*
 * Caches objects as UTF-8 JSON under the app files directory, with the Type guiding Gson when
 * reading them back.
 */
package com.tencent.qqmusiccar.v2.utils.file.store;

import com.tencent.qqmusiccar.v2.utils.file.transform.GsonTransform;

import java.lang.reflect.Type;

/**
 * Gson 对象文件缓存
 */
public class GsonFileCache<T> extends FileCache<T> {

    public GsonFileCache(String name, Type type) {
        super(name, new GsonTransform<T>(type));
    }

}
