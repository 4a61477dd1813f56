/*
 * Requests a music key by posting a form-style body of the form "wxcode=<code>", with a fixed
 * Referer header added in the constructor. initParams sets the primary and WNS URLs, HTTP method 1
 * and the compressed flag. The response bytes pass through two LoginUtil transforms before being
 * parsed as JSON into WXGetKeyInfo. Parcelable support hands off to BaseCgiRequest's parcel
 * constructor and writeToParcel.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.wx;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.login.business.RLog;
import com.tencent.qqmusic.login.net.response.wxmusickeyresponse.WXGetKeyInfo;
import com.tencent.qqmusic.login.other.JsonUtil;
import com.tencent.qqmusic.login.other.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class WXMusicKeyRequest extends BaseCgiRequest implements Parcelable {

    private static final String MUSICKEY_REFERER = "http://y.qq.com";
    /**
     * Code that is sent as the wxcode value.
     */
    private String mCode;

    public WXMusicKeyRequest(String argCode) {
        super();
        // The header map is built and applied before mCode is stored; the Referer value is the
        // same for every instance.
        Map<String, String> params = new HashMap<>();
        params.put("Referer", MUSICKEY_REFERER);
        setHeads(params);
        mCode = argCode;
    }

    @Override
    protected void initParams() {
        mUrl = "https://c.y.qq.com/base/fcgi-bin/pc_wx_login.fcg";
        mWnsUrl = "http://base.music.qq.com/fcgi-bin/pc_wx_login.fcg";
        setHttpMethod(1);
        isCompressed = true;
    }

    @Override
    public void checkRequest() {

        RLog.Companion.d(TAG, "checkRequest : " + !TextUtils.isEmpty(mCode));

        // TextUtils.isEmpty treats null and "" alike, so either one leaves the request without
        // post content.
        if (!TextUtils.isEmpty(mCode)) {
            String content = "wxcode=" + mCode;
            try {
                setPostContent(content);
            } catch (Exception e) {
                RLog.Companion.e(TAG, " E : " + e);
            }
        }
    }

    @Override
    protected BaseInfo getDataObject(byte[] datas) throws Exception {

        // The order matters: decryptDatas receives the converted bytes, not the raw response, and
        // only its output is parsed.
        byte[] bytenew = LoginUtil.INSTANCE.twobytes2onebytes(datas);
        bytenew = LoginUtil.INSTANCE.decryptDatas(bytenew);

        RLog.Companion.d(TAG, "bytenew length " + bytenew.length);
        return JsonUtil.fromJsonBytes(WXGetKeyInfo.class, bytenew);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected WXMusicKeyRequest(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<WXMusicKeyRequest> CREATOR = new Creator<WXMusicKeyRequest>() {
        @Override
        public WXMusicKeyRequest createFromParcel(Parcel source) {
            return new WXMusicKeyRequest(source);
        }

        @Override
        public WXMusicKeyRequest[] newArray(int size) {
            return new WXMusicKeyRequest[size];
        }
    };
}
