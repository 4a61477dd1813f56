package com.tencent.qqmusiccommon.cgi.response

/**
 * 合并请求的异常
 * */
class ModuleRequestException() : Exception() {
    /** The merged response the failure came with, when there was one. */
    var resp: ModuleResp? = null
        private set

    /** The error code of the request or of its item, when known. */
    var code: Int? = null
        private set

    constructor(resp: ModuleResp?, code: Int?) : this() {
        this.resp = resp
        this.code = code
    }
}
