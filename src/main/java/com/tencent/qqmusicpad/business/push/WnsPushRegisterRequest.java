/*
 * Builds the compressed CGI request that registers this device for push, with the operation taken
 * from optType. initParams sets the transport fields. checkRequest then builds an XML body from
 * the operation type, the device wid, the last-logged-in QQ number and the stored authst,
 * serialises it under a "root" element and sets it as the post content. getDataObject keeps the
 * response as undecoded text inside a RawDataInfo, leaving interpretation to callers.
 */
package com.tencent.qqmusicpad.business.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.login.common.sp.LoginPreference;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.url.ServerUrlConfig;
import com.tencent.qqmusiccommon.util.JsonUtil2;
import com.tencent.qqmusiccommon.util.XmlUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.network.request.xmlbody.WnsPushRegisterXmlBody;

/**
 * wns 推送注册
 */

public class WnsPushRegisterRequest extends BaseCgiRequest implements Parcelable {

    /**
     * Operation type copied into the XML body by checkRequest; stays 1 unless the int constructor
     * is used.
     */
    private int optType = 1;

    public WnsPushRegisterRequest() {
    }

    public WnsPushRegisterRequest(int optType) {
        this.optType = optType;
    }

    protected WnsPushRegisterRequest(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WnsPushRegisterRequest> CREATOR = new Creator<WnsPushRegisterRequest>() {
        @Override
        public WnsPushRegisterRequest createFromParcel(Parcel parcel) {
            return new WnsPushRegisterRequest(parcel);
        }

        @Override
        public WnsPushRegisterRequest[] newArray(int size) {
            return new WnsPushRegisterRequest[size];
        }
    };

    @Override
    protected void initParams() {
        mPriority = 0;
        isCompressed = true;
        // The numeric cid here and the string cid set on the body in checkRequest carry the same
        // value; change both together.
        setCid(205361816);
        mUrl = ServerUrlConfig.getServerUrl();
        mWnsUrl = ServerUrlConfig.getWnsUrl();
    }

    @Override
    public void checkRequest() {
        WnsPushRegisterXmlBody body = new WnsPushRegisterXmlBody();
        body.setCid("205361816");
        body.setOptType(optType);
        body.setReqType(0);
        body.setWid(AppConfig.getAppConfig3().getWid());
        // Long.valueOf throws NumberFormatException when the stored QQ is empty or not numeric;
        // the catch only logs, so setQq is skipped and the rest of the body is still built.
        try {
            body.setQq(Long.valueOf(LoginPreference.Companion.getInstance(MusicApplication.getContext()).getLastLoginQq()));
        } catch (Exception e) {
            MLog.e(TAG, " E : ", e);
        }
        body.setAuthst(LoginPreference.Companion.getInstance(MusicApplication.getContext()).getAuthst());
        String content = null;
        try {
            // If serialisation throws, content stays null, and the null check below then skips
            // setPostContent.
            content = XmlUtil.toXmlString(body, "root");
            MLog.i(TAG, "content : " + content.trim());
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        if (content != null) {
            setPostContent(content);
        }
    }

    @Override
    protected BaseInfo getDataObject(byte[] data) throws Exception {
        RawDataInfo rawDataInfo = new RawDataInfo();
        // The bytes are only turned into a string; no JSON parsing happens at this stage.
        rawDataInfo.setData(JsonUtil2.bytesToString(data));
        return rawDataInfo;
    }
}
