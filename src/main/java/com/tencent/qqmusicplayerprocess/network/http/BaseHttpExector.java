/*
 * Builds an Apache HttpClient request from a CGI request, leaving the address to each subclass's
 * createUrl and the sending to performRequest. createRequest chooses the method, attaches the POST
 * body, copies the request's headers and then adds the Cookie and Referer headers on top of them.
 */
package com.tencent.qqmusicplayerprocess.network.http;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Base of the executors that send a CGI request over an HTTP client: builds the HTTP request
 * (address from createUrl, method, body, headers, cookies and referer from the request).
 */
public abstract class BaseHttpExector {

    public abstract HttpResponse performRequest(CommonRequest request);

    protected abstract String createUrl(BaseCgiRequest request);

    protected HttpUriRequest createRequest(BaseCgiRequest request) {
        String url = createUrl(request);
        HttpUriRequest httpRequest;
        // Only METHOD_POST gives a POST; any other method value becomes a GET that carries no
        // body.
        if (request.getHttpMethod() == CommonRequest.METHOD_POST) {
            HttpPost post = new HttpPost(url);
            byte[] content = request.getPostContent();
            // A POST without content goes out with no entity.
            if (content != null) {
                post.setEntity(new ByteArrayEntity(content));
            }
            httpRequest = post;
        } else {
            httpRequest = new HttpGet(url);
        }
        // setHeader replaces an earlier header of the same name, so a Cookie or Referer in heads
        // is overwritten by the later steps when the request has its own.
        Map<String, String> heads = request.getHeads();
        if (heads != null) {
            for (Map.Entry<String, String> head : heads.entrySet()) {
                httpRequest.setHeader(head.getKey(), head.getValue());
            }
        }
        Map<String, String> cookie = request.getCookie();
        if (cookie != null && !cookie.isEmpty()) {
            // Joins the pairs in the map's iteration order; for example {a=1, b=2} becomes "a=1;
            // b=2". Values are not escaped.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : cookie.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
            httpRequest.setHeader("Cookie", sb.toString());
        }
        String referer = request.getReferer();
        if (!TextUtils.isEmpty(referer)) {
            httpRequest.setHeader("Referer", referer);
        }
        return httpRequest;
    }
}
