/*
 * Posts a session request to the session CGI and reads the XML reply under its root element into a
 * SessionInfo. Each checkRequest builds a fresh SessionXmlBody, so the uid, session id, device
 * data and auth token it carries are read at that moment. initParams gives the request priority 0,
 * compression and cid 100, the same cid that SessionXmlBody writes into its body.
 */
package com.tencent.qqmusicpad.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.XmlUtil;
import com.tencent.qqmusicpad.network.request.xmlbody.SessionXmlBody;
import com.tencent.qqmusicpad.network.response.model.SessionInfo;

public class SessionRequest extends BaseCgiRequest implements Parcelable {

	public static Parcelable.Creator<SessionRequest> CREATOR = new Parcelable.Creator<SessionRequest>() {
		public SessionRequest createFromParcel(Parcel source) {
			return new SessionRequest(source);
		}
		public SessionRequest[] newArray(int size) {
			return new SessionRequest[size];
		}
	};

	@Override
	protected void initParams(){
		mUrl = ServerUrls.SESSION_CGI.getUrl();
		mWnsUrl = ServerUrls.SESSION_CGI.getWnsUrl();
		mPriority = 0;
		isCompressed = true;
		setCid(100);
	}

	@Override
	public void checkRequest() {
		SessionXmlBody body = new SessionXmlBody();
		String content = null;
		try {
			content = XmlUtil.toXml(body, "root");
			// the body carries the auth token, so only its size is logged
			MLog.d("jsmith", "session content length : " + (content == null ? 0 : content.length()));
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		// A serialization failure or a null result leaves content null, and then no post content
		// is set.
		if (content != null) {
			setPostContent(content);
		}
	}

	@Override
	protected BaseInfo getDataObject(byte[] data) throws Exception {
		// Unlike the search and MV requests, this reply is parsed as XML rather than JSON.
		return XmlUtil.fromXml(SessionInfo.class, data, "root");
	}

	@Override
	public int describeContents(){
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public SessionRequest() {
		super();
	}

	public SessionRequest(Parcel in) {
		super(in);
	}

}
