/*
 * Holds the fields shared by the XML request bodies, filled once in the constructor from the
 * current session, the device and the logged-in user. Subclasses call super() first, so these
 * values are in place before they set their own cid and fields. The request classes then serialize
 * the whole object under a root element. Field initializers run before the constructor body, so
 * each string field with an initializer starts as "" and is replaced only where a source yields a
 * value.
 */
package com.tencent.qqmusicpad.network.request.xmlbody;

import android.content.Context;
import android.os.Build;

import com.tencent.config.ChannelConfig;
import com.tencent.config.ProcessUtil;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.common.sp.LoginPreference;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicpad.MusicApplication;

import appbase.AppBuildUtil;
import session.SessionManager;

public class BaseXmlBody {

	public BaseXmlBody() {
		final Session instance = SessionManager.getInstance().getSessionInfo();
		// With no session, uid, sid and OpenUDID2 keep their empty defaults.
		if (instance != null) {
			uid = instance.getUid();
			sid = instance.getSessionId();
			OpenUDID2 = instance.getOpenUdid();
		}
		// the session id is a credential, so only whether it is present is logged
		MLog.i("BaseXmlBody", "BaseXmlBody uid:" + uid + ", sid set: " + (sid != null && sid.length() > 0)
				+ ", OpenUDID2: " + OpenUDID2);

		final Context app = MusicApplication.getContext();
		v = "" + QQMusicConfig.getVersionCode();
		// udid and OpenUDID both take the same device id.
		udid = DeviceIdUtil.getDeviceId(app);
		OpenUDID = DeviceIdUtil.getDeviceId(app);
		cv = v;
		ct = "" + AppBuildUtil.getCt();
		os_ver = Build.VERSION.RELEASE;
		// Only the model name is XML-escaped; the other values go in as returned.
		phonetype = Util.escapeXml(Build.MODEL);
		chid = ChannelConfig.getChannelId();
		mcc = DeviceIdUtil.getMcc(app);
		// A null mcc or mnc is turned into "", so neither field holds null after construction.
		mcc = (mcc == null) ? "" : mcc;
		mnc = DeviceIdUtil.getMnc(app);
		mnc = (mnc == null) ? "" : mnc;
		String authToken = null;
		String qqStr = null;
		try {
			qqStr = UserManager.Companion.getInstance(
							MusicApplication.getContext()).getMusicUin();

			LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
			if (user != null) {
				authToken = user.getAuthToken();
			}

			// If getting the uin or the user throws, the catch runs before these assignments, so
			// qq stays 0 and authst stays "".
			qq = getQQNum(qqStr);
			// A user who is logged out, or who has no token, sends an empty authst.
			authst = (authToken == null) ? "" : authToken;
		} catch (Exception e) {
			MLog.e("XmlProtocolConfig", e.getMessage());
			MLog.i("XmlProtocolConfig", "qqStr:" + LoginPreference.Companion.getInstance(MusicApplication.getContext()).getLastLoginQq());
		}
	}

	private static boolean isInMainProcess() {
		return ProcessUtil.isMainProcess(MusicApplication.getContext());
	}

	/**
	 * Unlike the fields below, wxopenid and wxrefresh_token have no "" default and stay null until
	 * their setters run.
	 */
	private String wxopenid;

	private String wxrefresh_token;

	/**
	 * It is protected so subclass constructors can overwrite it; GetMvUrlRequest also resets it
	 * through setCid before serializing.
	 */
	protected String cid = "";

	private String uid = "";

	private String udid = "";

	protected String OpenUDID = "";

	private String OpenUDID2 = "";

	private String sid = "";

	private String v = "";

	private String cv = "";

	private String ct = "";

	private String os_ver = "";

	private String phonetype = "";

	private String chid = "";

	private String mcc = "";

	private String mnc = "";

	private long qq = 0L;

	private String authst = "";

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getOpenUDID() {
		return OpenUDID;
	}

	public void setOpenUDID(String openUDID) {
		OpenUDID = openUDID;
	}

	public String getOpenUDID2() {
		return OpenUDID2;
	}

	public void setOpenUDID2(String openUDID2) {
		OpenUDID2 = openUDID2;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getOs_ver() {
		return os_ver;
	}

	public void setOs_ver(String os_ver) {
		this.os_ver = os_ver;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public String getChid() {
		return chid;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public long getQq() {
		return qq;
	}

	public void setQq(long qq) {
		this.qq = qq;
	}

	public String getAuthst() {
		return authst;
	}

	public void setAuthst(String authst) {
		this.authst = authst;
	}

	public void setWxopenid(String wxopenid) {
		this.wxopenid = wxopenid;
	}

	public void setWxrefresh_token(String wxrefresh_token) {
		this.wxrefresh_token = wxrefresh_token;
	}

	/**
	 * Parses a numeric uin string to a long and falls back to 0. Null or "" returns 0 without
	 * logging, and "12345" gives 12345. "12a", or a value past Long.MAX_VALUE such as
	 * "9223372036854775808", throws NumberFormatException inside; it is logged and 0 is returned.
	 */
	public static long getQQNum(String qqStr) {
		long defValue = 0;
		if (qqStr == null)
			return defValue;
		if (qqStr.length() == 0) {
			return defValue;
		}
		try {
			defValue = Long.parseLong(qqStr);
		} catch (Exception e) {
			MLog.e("BaseXmlBody", e);
		}
		return defValue;

	}

}
