/*
 * Base for CGI requests: it holds query and form parameters, a raw body, cookies and extra
 * headers, and leaves body decoding to the getDataObject hook. Constructors set the CGI type, then
 * call initParams. checkRetryStrategy picks a RetryStrategy from the URL's host, and retryParam
 * later uses it to swap in another URL and clear isRelyWns. parseResponse wraps the decoded body,
 * or a failure code, in a CommonResponse. Most fields cross a Parcel after CommonRequest's, in an
 * order the Parcel constructor repeats.
 */
package com.tencent.qqmusic.innovation.network.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.innovation.network.task.RequestTimeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import http.HttpResponse;

import okhttp3.Response;

import logging.Logger;

import netconfig.GlobalConfig;
import netconfig.RetryStrategy;

/**
 * Cgi请求的基类，继承此类并实现具体的逻辑部分。
 *
 */
public class BaseCgiRequest extends CommonRequest {

    public static final String TAG = "BaseCgiRequest";

    protected boolean isNeedCache = false;

    protected boolean isCompressed = false;

    protected String mWnsUrl = "";

    /**
     * get参数.
     */
    protected HashMap<String, String> mGetParams = new HashMap<String, String>();

    /**
     * post参数.
     */
    protected HashMap<String, String> mPostParams = new HashMap<String, String>();

    protected byte[] mPostContent;

    protected Map<String, String> mCookie = new HashMap<String, String>();

    protected Map<String, String> mMyExtraHeads = new HashMap<String, String>();

    protected static final String HEADER_REFERER = "Referer";

    protected String cid;

    /**
     * Cleared by retryParam once a retry URL replaces mUrl; it is not written to a Parcel.
     */
    protected boolean isRelyWns = true;

    /**
     * checkRetryStrategy clears it when no strategy applies and never sets it back.
     */
    protected boolean isRetry = true;

    /**
     * When this request's stages happened (queue, DNS, connect, TLS, send, answer), stamped by the
     * executor's call events for the request statistics; not kept across a parcel.
     */
    public RequestTimeInfo timeInfo = new RequestTimeInfo();

    /**
     * Set by checkRetryStrategy or setRetryStrategy; it is not parcelled, so a copy has null here
     * until checked again.
     */
    private RetryStrategy mRetryStrategy;

    public BaseCgiRequest() {

        super();

        mRequestType = TYPE_CGI;

        // This runs from the constructor, so in a subclass override the subclass's own field
        // initializers have not run yet.
        initParams();
    }

    public BaseCgiRequest(HashMap<String, String> getParams) {

        super();

        mRequestType = TYPE_CGI;

        this.mGetParams = getParams;

        initParams();
    }

    @Override
    public void checkRetryStrategy() {
        mRetryStrategy = initRetryStrategy();

        if (mRetryStrategy == null) {
            isRetry = false;
        }
    }

    /**
     * Copies every global cookie into mCookie and returns that same map; with no global cookies it
     * only adds tmeLoginType = -1. Entries are never removed, so values from earlier calls or from
     * setCookie stay unless a global cookie overwrites them.
     */
    public Map<String, String> getCookie() {
        if (GlobalConfig.cookies != null && !GlobalConfig.cookies.isEmpty()) {
            Iterator iterator = GlobalConfig.cookies.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                mCookie.put(key, GlobalConfig.cookies.get(key));
            }
        } else {
            mCookie.put("tmeLoginType", "-1");
        }


        return mCookie;
    }

    /**
     * Picks two fallback hosts and a replacement map by substring of mUrl, testing the upload host
     * pattern first and then the two CGI host patterns. A null URL, or any other URL, gets null,
     * and checkRetryStrategy then turns retries off. Shuffling puts the two hosts in random order
     * on each call.
     */
    protected RetryStrategy initRetryStrategy() {
        List<String> urlList = new ArrayList<String>();
        Map<String, String> replaceUrlMap = null;

        if (mUrl != null && mUrl.contains("ugcup.music.qq.com/")) {
            Logger.info(TAG, "initRetryStrategy---->1");
            replaceUrlMap = RetryStrategy.ugcUrlMap;

            urlList.add("szugcup.music.qq.com");
            urlList.add("shugcup.music.qq.com");
            Collections.shuffle(urlList);
            return new RetryStrategy(urlList, replaceUrlMap);
        }
        if (mUrl != null && (mUrl.contains("c.y.qq.com") || mUrl.contains("c6.y.qq.com"))) {
            Logger.info(TAG, "initRetryStrategy---->2");
            replaceUrlMap = RetryStrategy.cgiUrlMap;

            urlList.add("szc6.y.qq.com");
            urlList.add("shc6.y.qq.com");

            Collections.shuffle(urlList);
            return new RetryStrategy(urlList, replaceUrlMap);
        }
        Logger.info(TAG, "initRetryStrategy---->3");
        return null;
    }

    protected void initParams() {
    }

    public HashMap<String, String> getGetParams() {
        return mGetParams;
    }

    public void setGetParams(HashMap<String, String> getParams) {
        this.mGetParams = getParams;
    }

    public HashMap<String, String> getPostParams() {
        return mPostParams;
    }

    /**
     * Never returns null: with no body set it gives a new empty array, otherwise the stored array
     * itself rather than a copy.
     */
    public byte[] getPostContent() {
        byte[] postContent = new byte[0];

        if (this.mPostContent != null) {
            postContent = this.mPostContent;
        }

        return postContent;
    }


    public void setPostParams(HashMap<String, String> postParams) {
        this.mPostParams = postParams;
    }

    public RetryStrategy getRetryStrategy() {
        return mRetryStrategy;
    }

    public void setRetryStrategy(RetryStrategy strategy) {
        this.mRetryStrategy = strategy;
    }

    public String getWnsUrl() {
        return mWnsUrl;
    }

    public void setWnsUrl(String wnsUrl) {
        this.mWnsUrl = wnsUrl;
    }

    /**
     * Decoding hook; the null returned here leaves the response data null, and anything it throws
     * becomes error code 1100012 in parseResponse.
     */
    protected BaseInfo getDataObject(byte[] data) throws Exception {
        return null;
    }

    @Override
    public CommonResponse parseResponse(HttpResponse httpResponse) {
        CommonResponse response = new CommonResponse();

        // A missing answer or an empty body sets result code 1000006 without calling
        // getDataObject. A decoding exception sets result code 1 and error code 1100012 and is
        // logged, not rethrown.
        if (httpResponse == null) {
            response.setResultCode(1000006);
            return response;
        }

        byte[] resData = httpResponse.body;

        if (resData == null || resData.length == 0) {
            response.setResultCode(1000006);
        } else {
            try {
                response.setData(getDataObject(resData));
            } catch (Exception e) {
                response.setResultCode(1);
                // 具体的错误被捕获
                response.setErrorCode(1100012);
                Logger.error(TAG, getClass().getSimpleName() + " error : " + e.getMessage());
            }
        }

        return response;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }

    /**
     * 设置需要的cookie
     **/
    public void setCookie(HashMap<String, String> cookie) {
        // Replaces the map outright; getCookie later adds global cookies into this same map.
        this.mCookie = cookie;
    }

    /**
     * 设置需要的额外Head信息
     **/
    public void setHeads(Map<String, String> heads) {
        this.mMyExtraHeads = heads;
    }

    public Map<String, String> getHeads() {
        return mMyExtraHeads;
    }

    /**
     * Whether an HTTP answer must carry a non-negative result code (Util.parseResultCode) to count
     * as received; off by default.
     */
    protected boolean isCheckLength = false;

    public boolean isCheckLength() {
        return isCheckLength;
    }

    public void setCheckLength(boolean checkLength) {
        this.isCheckLength = checkLength;
    }

    /** The Referer header set among the extra heads; null when none is set. */
    public String getReferer() {
        return mMyExtraHeads != null ? mMyExtraHeads.get(HEADER_REFERER) : null;
    }


    public boolean isNeedCache() {
        return isNeedCache;
    }

    public void setNeedCache(boolean isNeedCache) {
        this.isNeedCache = isNeedCache;
    }

    public boolean reportToBeacon() {
        return GlobalConfig.getInstance().getBeacon().isReportEnabled();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in exactly this sequence after CommonRequest's
        // fields. isRelyWns, isCheckLength, the retry strategy and timeInfo are not written, so a
        // copy starts with their defaults.
        super.writeToParcel(dest, flags);
        dest.writeInt(isNeedCache ? 1 : 0);
        dest.writeInt(isCompressed ? 1 : 0);
        dest.writeString(mWnsUrl);
        dest.writeByteArray(mPostContent);
        dest.writeMap(mGetParams);
        dest.writeMap(mPostParams);
        dest.writeMap(mCookie);
        dest.writeString(cid);
        dest.writeByte((byte) (isRetry ? 1 : 0));
        dest.writeMap(mMyExtraHeads);
    }

    public static Creator<BaseCgiRequest> CREATOR = new Creator<BaseCgiRequest>() {
        @Override
        public BaseCgiRequest createFromParcel(Parcel source) {
            return new BaseCgiRequest(source);
        }

        @Override
        public BaseCgiRequest[] newArray(int size) {
            return new BaseCgiRequest[size];
        }

    };

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCid(int cid) {
        // Stored as decimal text, e.g. 42 becomes "42".
        this.cid = cid + "";
    }

    public String getCid() {
        return cid;
    }

    public BaseCgiRequest(Parcel source) {
        // The maps are filled into the fresh ones made by the field initializers, which run after
        // super(source) and before this body; a body written as null reads back as null.
        super(source);
        isNeedCache = source.readInt() == 1;
        isCompressed = source.readInt() == 1;
        mWnsUrl = source.readString();
        mPostContent = source.createByteArray();
        source.readMap(mGetParams, Map.class.getClassLoader());
        source.readMap(mPostParams, Map.class.getClassLoader());
        source.readMap(mCookie, Map.class.getClassLoader());
        cid = source.readString();
        isRetry = source.readByte() != 0;
        source.readMap(mMyExtraHeads, Map.class.getClassLoader());
    }

    public void setPostContent(byte[] postContent) {
        this.mPostContent = postContent;
    }

    public void setPostContent(String postContent) {
        // Encodes with the platform's default charset; a null string throws.
        this.mPostContent = postContent.getBytes();
    }

    /**
     * Takes the first "Area" header, if any, and passes it with the request's URL to the request's
     * strategy, then asks for a retry URL for this object's mUrl. A non-empty answer replaces mUrl
     * and clears isRelyWns; an empty or null one changes nothing. The strategy comes from the
     * argument, while the URL and flag changed belong to this object.
     */
    public BaseCgiRequest retryParam(BaseCgiRequest request, Response response) {
        String area = null;
        List<String> areaHeaders;
        if (response != null && (areaHeaders = response.headers("Area")) != null && !areaHeaders.isEmpty()) {
            area = areaHeaders.get(0);
        }

        if (request.mRetryStrategy != null) {
            Logger.info(TAG, "area : " + area);
            request.mRetryStrategy.updateArea(request.getUrl(), area);
            String retryUrl = request.mRetryStrategy.getRetryUrl(mUrl);
            Logger.info(TAG, "retryUrl : " + retryUrl);
            Logger.info(TAG, "mUrl : " + mUrl);

            if (!TextUtils.isEmpty(retryUrl)) {
                isRelyWns = false;
                mUrl = retryUrl;
            }
        }

        return request;
    }

    public boolean isRelyWns() {
        return isRelyWns;
    }

    public void setRelyWns(boolean isRelyWns) {
        this.isRelyWns = isRelyWns;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }
}
