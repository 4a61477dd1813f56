package com.tencent.qqmusiccommon.cgi.response

/**
 * 合并请求的异常
 * */
class ModuleRequestException : Exception()
