package com.tencent.qqmusiccommon.cgi.request.param;

/**
 * 复用请求参数
 */
public interface IModuleRequestParams {
}
