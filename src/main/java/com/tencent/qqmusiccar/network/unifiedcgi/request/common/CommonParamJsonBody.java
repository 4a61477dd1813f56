/*
 * Snapshots the shared request parameters when the object is built, copying most values from
 * CommonParamPacker under keys that match the field names. The login fields depend on the running
 * process. In the main process they come from the packer, and the two wx values are read only for
 * a WX login. Any other process asks PlayerProcessProxyHelper for all four. If that block throws,
 * the error is logged and qq is replaced by the last login qq from LoginPreference.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.request.common;

import com.tencent.config.ChannelConfig;
import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.common.sp.LoginPreference;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker;

public class CommonParamJsonBody {

    private static final String TAG = "CommonParamJsonBody";
	
	/**
	 * The constructor never assigns this, so it stays null unless it is set from outside.
	 */
	public String mesh_devops;

	String v;
	private String did;
	private String rom;
	private String OpenUDID;
	private String cv;
	private String ct;
	private String os_ver;
	private String phonetype;
	private String nettype;
	private String chid;
	private String origid;
	private String udid;
	private String mcc, mnc;
	private String gzip;
	private String tmeAppID;
	private String qq;
	private String authst;
	private String tmeLoginType;
	private String wxopenid;
	private String wxrefresh_token;
	private String login_type;
	private String login_key;
	private String wid;
	private String uid;
	private String sid;
	private String OpenUDID2;
	private String vcheck;
	private String country_code;
	
	public CommonParamJsonBody() {

		CommonParamPacker packer = CommonParamPacker.get();
		uid = packer.getParamsByKey("uid");
		sid = packer.getParamsByKey("sid");
		OpenUDID2 = packer.getParamsByKey("OpenUDID2");
		v = packer.getParamsByKey("v");
		udid = packer.getParamsByKey("udid");
		OpenUDID = packer.getParamsByKey("OpenUDID");
		cv = packer.getParamsByKey("cv");
		ct = packer.getParamsByKey("ct");
		os_ver = packer.getParamsByKey("os_ver");
		phonetype = packer.getParamsByKey("phonetype");
		nettype = packer.getParamsByKey("nettype");
		chid = packer.getParamsByKey("chid");

		// Unlike the fields around it, this value comes from ChannelConfig rather than from the
		// packer.
		origid = ChannelConfig.loadChannelId();
		mcc = packer.getParamsByKey("mcc");
		// mcc and mnc fall back to an empty string when the packer has no value, while the other
		// packer fields stay null in that case.
		mcc = (mcc == null) ? "" : mcc;
		mnc = packer.getParamsByKey("mnc");
		mnc = (mnc == null) ? "" : mnc;
		// Set to a fixed value whatever the packer holds.
		gzip = "0";
		tmeAppID = packer.getParamsByKey("tmeAppID");
		tmeLoginType = packer.getParamsByKey("tmeLoginType");

		try {
			if (isInMainProcess()) {
				qq = packer.getParamsByKey("qq");
				authst = packer.getParamsByKey("authst");
				// Without a WX login, both wx fields stay null in the main process.
				if (UserHelper.isWXLogin()) {
					wxopenid = packer.getParamsByKey("wxopenid");
					wxrefresh_token = packer.getParamsByKey("wxrefresh_token");
				}
			} else {
				qq = PlayerProcessProxyHelper.getWeakQQ();
				authst = PlayerProcessProxyHelper.getAuthToken();
				wxopenid = PlayerProcessProxyHelper.getWxOpenId();
				wxrefresh_token = PlayerProcessProxyHelper.getWxRefreshToken();
			}
		} catch (Exception e) {
			// Only qq gets a fallback, so authst and the wx fields keep whatever was assigned
			// before the exception, or null.
			MLog.e(TAG, e.getMessage());
			qq = LoginPreference.Companion.getInstance(
					MusicApplication.getContext()).getLastLoginQq();
			MLog.i(TAG, "qq:" + qq);
		}
	}

	private static boolean isInMainProcess() {
		return ProcessUtil.isMainProcess(MusicApplication.getContext());
	}
}
