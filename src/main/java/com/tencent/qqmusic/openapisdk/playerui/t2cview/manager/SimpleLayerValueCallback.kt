package com.tencent.qqmusic.openapisdk.playerui.t2cview.manager

/**
 * Returning null means "no value" and lets the next callback or the manager's tables answer. A
 * stored null can't be told apart from a missing key.
 */
interface SimpleLayerValueCallback {
    /**
     * 获取指定key对应的值
     * @param key 要查询的key
     * @return 对应的值，如果不存在返回null
     */
    fun getValue(key: String): Any?
}
