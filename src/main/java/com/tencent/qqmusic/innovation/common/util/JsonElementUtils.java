package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 *
 * <pre>
 * 说明：json解析工具
 *
 * </pre>
 */
public final class JsonElementUtils {

    /**
     * 两种子接口：IGetPrimitiveListener出自JsonPrimitive、IGetElementListener出自JsonElement
     *
     */
    private interface IGetListener<T, K> {

    }

    /**
     * 出自JsonPrimitive
     */
    interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> {

    }

    /**
     * 出自JsonElement
     */
    interface IGetElementListener<T> extends IGetListener<T, JsonElement> {

    }

}
