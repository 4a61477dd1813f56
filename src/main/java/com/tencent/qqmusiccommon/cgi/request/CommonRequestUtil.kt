/*
 * Declares an empty nested type and an empty companion object that group request helpers.
 */
package com.tencent.qqmusiccommon.cgi.request

/**
 * 请求相关的一些工具类方法及定义
 * */
class CommonRequestUtil {

    /**
     * 请求数据时需要的request及对应的md5
     * */
    class RequestMD5Result

    companion object
}
