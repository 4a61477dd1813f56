/*
 * Builds the compressed POST for the MV URL CGI. The caller fills the public body; checkRequest
 * then stamps the body's cid with the same value initParams passes to setCid and serializes it to
 * XML under a root element. getDataObject turns the JSON reply bytes into a GetMvUrlInfo.
 */
package com.tencent.qqmusicpad.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.JsonUtil2;
import com.tencent.qqmusiccommon.util.XmlUtil;
import com.tencent.qqmusicpad.network.request.xmlbody.GetMvUrlBody;
import com.tencent.qqmusicpad.network.response.model.GetMvUrlInfo;

public class GetMvUrlRequest extends BaseCgiRequest implements Parcelable {

	/**
	 * Must be set before checkRequest runs; when it is null, no post content is set at all.
	 */
	public GetMvUrlBody body;
	
	public static final Parcelable.Creator<GetMvUrlRequest> CREATOR = new Parcelable.Creator<GetMvUrlRequest>() {
		public GetMvUrlRequest createFromParcel(Parcel source) {
			return new GetMvUrlRequest(source);
		}

		public GetMvUrlRequest[] newArray(int size) {
			return new GetMvUrlRequest[size];
		}
	};

	public GetMvUrlRequest() {
		super();
	}

	protected GetMvUrlRequest(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the base request's state goes into the Parcel; body is not written, so a copy
		// rebuilt by CREATOR starts with body null.
		super.writeToParcel(dest, flags);
	}

	@Override
	protected void initParams() {
		mUrl = ServerUrls.MV_URL_CGI.getUrl();
		mWnsUrl = ServerUrls.MV_URL_CGI.getWnsUrl();
		isCompressed = true;
		setCid(205362279);
	}

	@Override
	public void checkRequest() {
		if (body != null) {
			body.setCid("205362279");
			// If serialization throws or returns null, the exception is logged and the post
			// content is left as it was.
			try {
				String content = XmlUtil.toXml(body, "root");
				if (content != null) {
					setPostContent(content);
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
	}

	@Override
	protected BaseInfo getDataObject(byte[] data) throws Exception {
		return JsonUtil2.fromJsonBytes(GetMvUrlInfo.class, data);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
