/*
 * Generic class declaring nothing but an empty nested OnRemoveListener interface.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.util;

/**
 * Description 缓存容器
 */

public class CacheList<T> {
    public interface OnRemoveListener<T>{

    }
}
