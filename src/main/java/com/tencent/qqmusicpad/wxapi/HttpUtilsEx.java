/*
 * Holds only the callback interface for a server request: the response string on success, or the
 * IOException or other Exception that stopped the request.
 */
package com.tencent.qqmusicpad.wxapi;

import java.io.IOException;

public final class HttpUtilsEx {
    
    /**
     * 请求服务器接口的回调接口
     * 
     */
    public static interface HttpCallbackListener {
        /**
         * 当接口被成功请求后回调该方法
         * 
         * @param response
         *            服务器返回的数据
         */
        void onComplete(String response);
        
        /**
         * 当接口请求发生IO错误时回调该方法
         */
        void onIOException(IOException e);
        
        /**
         * 当接口请求发生其它错误时回调该方法
         */
        void onOtherException(Exception e);
    }
}
