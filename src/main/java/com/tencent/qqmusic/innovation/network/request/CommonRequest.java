/*
 * Base request that can pass between processes: it carries the URL, priority, HTTP method, request
 * type and a blockless flag. It also has empty hooks that subclasses override, such as
 * checkRequest, report, cacheData and checkRetryStrategy. Only the URL, priority, method and
 * blockless flag travel in a Parcel, written and read in the same order, and subclasses append
 * their own fields after them.
 */
package com.tencent.qqmusic.innovation.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import http.HttpResponse;

import com.tencent.qqmusic.innovation.network.response.CommonResponse;

/**
 * 定义网络请求业务的基类。此对象可能从进程间发送，通过AIDL传参。
 *
 */
public class CommonRequest implements Parcelable {

    private final String TAG = "CommonRequest";

    /**
     * 请求类型：普通Cgi的请求
     */
    public final static  int TYPE_CGI = 0;

    /**
     * 请求类型：其它请求
     */
    public final static  int TYPE_OTHER = 9;

    /**
     * Http Get
     */
    public final static int METHOD_GET = 0;

    /**
     * Http Post
     */
    public final static int METHOD_POST = 1;

    /**
     * Http 下载
     */
    public final static int METHOD_DOWNLOAD = 2;

    /**
     * 请求业务的Url
     */
    protected String mUrl = "";

    /**
     * 请求的优先级
     */
    protected int mPriority = 1;

    /**
     * Http 请求的方法
     */
    protected int mHttpMethod = METHOD_POST;

    /**
     * Not parcelled; the field initializer also runs in the Parcel constructor, so a copy starts
     * as TYPE_CGI unless a subclass sets it again.
     */
    protected int mRequestType = TYPE_CGI;

    /**
     * Bundle extra key.
     */
    public static final String BUNDLE_KEY_CGI_EXTRA = "cgiextra";

    protected boolean mIsBlockless = false;

    /** Whether the caller reads the answer's body; a request that only needs the answer's code clears it. */
    protected boolean mNeedResponseData = true;

    public CommonRequest() {
    }


    public int getRequestType() {
        return mRequestType;
    }

    /**
     * 获取请求Url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置请求Url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * 获取请求的优先级
     */
    public int getPriority() {
        return mPriority;
    }

    public int getHttpMethod() {
        return mHttpMethod;
    }

    /**
     * 检查请求
     */
    public void checkRequest() {
        // 子类重写
    }

    /**
     * 解析应答
     */
    public CommonResponse parseResponse(HttpResponse response) {
        // 子类重写
        return null;
    }

    /**
     * 设置HttpMethod
     *
     */
    public void setHttpMethod(int method) {
        // Any int is accepted; the METHOD_ constants are the values defined here.
        mHttpMethod = method;
    }


    /**
     * Report
     */
    protected void report() {
        // 子类重写
    }

    /**
     * CacheData
     */
    protected void cacheData(CommonResponse response) {
        // 子类重写
    }


    public void checkRetryStrategy() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeInt(mPriority);
        dest.writeInt(mHttpMethod);
        // The flag goes as one byte, 1 or 0, and the Parcel constructor treats any non-zero byte
        // as true.
        dest.writeByte((byte)(mIsBlockless?1:0));
    }

    public CommonRequest(Parcel in){
        mUrl = in.readString();
        mPriority = in.readInt();
        mHttpMethod = in.readInt();
        mIsBlockless = in.readByte() != 0;
    }

    /**
     * Not written to a Parcel, so a parcelled copy answers true unless a subclass changes it.
     */
    public boolean needResponseData() {
        return mNeedResponseData;
    }

    /**
     * @return true if mark blockless.
     */
    public boolean isBlockless() {
        return mIsBlockless;
    }

    /**
     * Builds a plain CommonRequest; a subclass needs its own CREATOR, as BaseCgiRequest has, to
     * come back as its own type.
     */
    public static final Creator<CommonRequest> CREATOR = new Creator<CommonRequest>() {
        @Override
        public CommonRequest createFromParcel(Parcel source) {
            return new CommonRequest(source);
        }

        @Override
        public CommonRequest[] newArray(int size) {
            return new CommonRequest[size];
        }
    };
}
