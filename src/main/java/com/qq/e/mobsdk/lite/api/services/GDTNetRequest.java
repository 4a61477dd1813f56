/*
 * Describes one outgoing request for a network client: a URL, an optional post body, headers and
 * parameters, which the client itself encodes and sends.
 */
package com.qq.e.mobsdk.lite.api.services;

import com.qq.e.mobsdk.lite.api.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 发送的net请求参数封装<br>
 * <br>
 * （1）底层net请求impl不需要自己拼参数，上层所有的get/post请求的参数都设置在getParas，header参数都设置在getHeaders，由底层impl自己决定如何实现上传<br>
 * (2)底层net请求impl不需要解析response的反馈数据，以callback形式，把数据原封不动反馈给上层
 *
 */
public class GDTNetRequest {
    private final String url;
    private final String postBody;

    private final Map<String, String> _headers = new HashMap<String, String>();
    private final Map<String, String> _paras = new HashMap<String, String>();

    /**
     * These are read-only views over the backing maps. Callers see every later addHeader or
     * addParam, but a put through a view throws UnsupportedOperationException.
     */
    private final Map<String, String> headers = Collections.unmodifiableMap(_headers);
    private final Map<String, String> paras = Collections.unmodifiableMap(_paras);

    public GDTNetRequest(String url) {
        this.url = url;
        // Requests meant for post need the two-argument constructor, because the post path reads
        // the bytes of the body.
        this.postBody = null;
    }

    public GDTNetRequest(String url, String postBody) {
        this.url = url;
        this.postBody = postBody;
    }

    public String getUrl() {
        return url;
    }

    public String getPostBody() {
        return postBody;
    }

    /**
     * 获取所有的非空header(key和每一项的值都不为空)
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 获取所有参数
     */
    public Map<String, String> getParas() {
        return paras;
    }

    /**
     * 添加一个header参数.key或value为空时忽略
     */
    public void addHeader(String key, String value) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            return;
        } else {
            _headers.put(key, value);
        }
    }

    /**
     * 添加一个参数
     */
    public void addParam(String key, String value) {
        // Unlike addHeader, this does no empty check: null or empty values are stored, and a
        // repeated key replaces the earlier value.
        _paras.put(key, value);
    }

}
