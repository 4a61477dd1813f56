/*
 * Builds the POST request that refreshes the music key of an account linked through WeChat, and
 * turns the reply into a WXGetMusicIdInfo. The constructor stores the current key, id, openid and
 * refresh token and sets a Referer header. checkRequest then joins those four values into a form
 * body, signed with an MD5 secret. initParams sets the two endpoints, the HTTP method and the
 * compression flag. getDataObject converts the raw reply bytes, decrypts them and parses the
 * result as JSON.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.wx;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.login.business.RLog;
import com.tencent.qqmusic.login.net.response.wxmusicidresponse.WXGetMusicIdInfo;
import com.tencent.qqmusic.login.other.JsonUtil;
import com.tencent.qqmusic.login.other.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class WXMusicIdRefreshRequest extends BaseCgiRequest {

    private static final String TAG = "WXMusicIdRequest";
    private static final String MUSICKEY_REFERER = "http://y.qq.com";

    private String mKey;
    private String mId;
    private String mOpenId;
    private String mToken;


    /**
     * The four values are only kept here; checkRequest reads them later to build the body, so they
     * must be set before it runs.
     */
    public WXMusicIdRefreshRequest(String mKey,String mId,String mOpenId,String mToken) {

        Map<String, String> header= new HashMap<>();
        header.put("Referer", MUSICKEY_REFERER);
        setHeads(header);

        this.mKey = mKey;
        this.mId = mId;
        this.mOpenId = mOpenId;
        this.mToken = mToken;

    }

    @Override
    public void checkRequest() {
        String music_id = mId;

        // Values are put in as they are, with no encoding. For example, id "123" gives a body
        // starting "refresh_key=1&musicid=123" and a secret that is the MD5 of
        // "123pc_music_wxlogin".
        String content = "refresh_key=1&musicid=" + mId +
                "&music_key=" + mKey +
                "&wxrefresh_token=" + mToken +
                "&wxopenid=" + mOpenId+
                "&secret=" + LoginUtil.INSTANCE.getMD5(music_id+"pc_music_wxlogin");

        RLog.Companion.d(TAG,"content musicid " + mId);

        // A failure in setPostContent is logged and not rethrown, so checkRequest still returns
        // normally.
        try {
            setPostContent(content);
        } catch (Exception e) {
            RLog.Companion.e(TAG, " E : " + e);
        }


    }

    @Override
    protected BaseInfo getDataObject(byte[] data) throws Exception {
        // Both byte transforms run before parsing. If they leave an empty array, fromJsonBytes
        // throws InvalidParameterException, and that exception leaves this method.
        data = LoginUtil.INSTANCE.twobytes2onebytes(data);
        data = LoginUtil.INSTANCE.decryptDatas(data);
        WXGetMusicIdInfo wxGetMusicIdInfo;
        RLog.Companion.d(TAG,"response length " + data.length);
        wxGetMusicIdInfo = JsonUtil.fromJsonBytes(WXGetMusicIdInfo.class, data);
        return wxGetMusicIdInfo;
    }

    @Override
    protected void initParams() {
        // mUrl is the HTTPS endpoint and mWnsUrl a second address for the same CGI path.
        mUrl = "https://c.y.qq.com/base/fcgi-bin/pc_wx_login.fcg";
        mWnsUrl = "http://base.music.qq.com/fcgi-bin/pc_wx_login.fcg";
        setHttpMethod(1);
        isCompressed = true;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected WXMusicIdRefreshRequest(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WXMusicIdRefreshRequest> CREATOR = new Parcelable.Creator<WXMusicIdRefreshRequest>() {
        @Override
        public WXMusicIdRefreshRequest createFromParcel(Parcel source) {
            return new WXMusicIdRefreshRequest(source);
        }

        @Override
        public WXMusicIdRefreshRequest[] newArray(int size) {
            return new WXMusicIdRefreshRequest[size];
        }
    };
}
