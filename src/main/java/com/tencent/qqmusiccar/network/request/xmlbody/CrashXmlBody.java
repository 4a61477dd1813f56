/*
 * Builds a crash report body. The constructor fills the device and app fields once, from the
 * session uid, the OS release and the phone model. Callers then add the stack, the crash time and
 * custom build data through the setters.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

import android.content.Context;
import android.os.Build;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusiccar.business.session.SessionHelper;

public class CrashXmlBody extends BaseXmlBody {
	private String uuid = "";
	private String os = "";
	private String termtype = "";
	private String version = "";
	private String phonetype = "";
	private String ct = "";
	/**
	 * The only non-string field; it reads 0 until setCrashTime is called.
	 */
	private long time;
	private String stack = "";
	private String build = "";

	public CrashXmlBody(Context context) {
		cid = "10096";
		uuid = SessionHelper.getUid();
		os = Build.VERSION.RELEASE;
		termtype = "2";
		final String version2 = Util4Phone.getAppVersion(context);
		// A null app version becomes an empty string, so the field keeps the same empty default
		// the other string fields start with.
		version = version2 == null ? "" : version2;
		phonetype = PrivacyInfoUtils.INSTANCE.getModel();
		ct = "3";
	}
	public void setCrashInfo(String stack2) {
		stack = stack2;
	}

	public void setCrashTime(long time)
	{
	    this.time = time;
	}
	public void setCustomData(String build2) {
		build = build2;
	}
}
