package com.tencent.wns.transfer;

/**
 * Who a request tells about its errors, kept by the request.
 */
public interface ErrorListener {
}
