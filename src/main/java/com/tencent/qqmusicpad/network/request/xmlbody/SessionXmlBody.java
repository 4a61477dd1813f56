/*
 * Body of the session request: the base fields plus mt, encii, mac, imsi, caller and origid. These
 * are all gathered in the constructor after super() has filled the base fields. The class-level
 * alias names its root element root, the same name SessionRequest passes to XmlUtil.toXml.
 */
package com.tencent.qqmusicpad.network.request.xmlbody;

import android.content.Context;

import com.tencent.base.AppInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ChannelUtil;
import com.tencent.qqmusiccommon.util.AppUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class SessionXmlBody extends BaseXmlBody {

	private String mt = "";

	private String encii = "";

	private String mac = "";

	private String imsi = "";

	private String caller = "";

	private String origid = "";

	public SessionXmlBody() {
		super();
		// Replaces the base's empty cid with "100", matching setCid(100) in
		// SessionRequest.initParams.
		cid = "100";
		final Context app = MusicApplication.getContext();
		mt = AppInfo.getMachineType();
		encii = AppUtil.getEncii(app);
		mac = AppUtil.getMacAddress(app);
		imsi = AppUtil.getImsi(app);
		// caller is fixed at "1" for every new instance unless setCaller changes it afterwards.
		caller = "1";
		origid = ChannelUtil.getOrigId();
		MLog.d("mbrown", "OpenUDID = " + OpenUDID);
	}

	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getEncii() {
		return encii;
	}

	public void setEncii(String encii) {
		this.encii = encii;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getOrigid() {
		return origid;
	}

	public void setOrigid(String origid) {
		this.origid = origid;
	}

}
