package com.lordaren.cyclone.builder.controller

/**
 * Request
 * 公共包头接口
 */
interface CommonHeadersController
{
    /**
     * 获取是否需要添加公共包头
     *
     * @return true 需要添加；false 不需要添加
     */
    fun shouldAddHeaders(): Boolean = true

    // Cookies are sent by default unless an implementation overrides this.
    fun shouldSendCookie(): Boolean = true

    /**
     * 设置公共包头
     *
     * @param key   包头key
     * @param value 包头value
     */
    fun setHeader(key: String, value: String?) {}

    /**
     * Called when the common headers are packed for the first time (and again after a repack is
     * asked for): the host puts the headers that stay for the process (CommonHeaderPacker.update).
     */
    fun putColdHeaders() {}

    /** Called on every pack of the common headers: the host puts the headers that change. */
    fun putHotHeaders() {}
}
