/*
 * Gathers the shared parameters sent with unified CGI requests, all read once in the constructor.
 * These are session ids, device id, version and build values, OS version, network type, mobile
 * country and network codes, a gzip flag, and the login uin and auth token. Numbers from
 * AppBuildUtil and NetworkUtil are turned into strings by concatenation. The class exposes no
 * accessors, so its fields are only consumed by serializing the object.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.request.common;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusic.login.common.sp.LoginPreference;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.NewUser;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;

import module.ModuleProvider;

import log.Logger;

import appbase.AppBuildUtil;

import com.tencent.config.ChannelConfig;
import network.NetworkUtil;
import network.SystemNetworkUtil;

public class CommonParamJsonBody {
	
	private static final String TAG = "CommonParamJsonBody";

	private String qq;
	
	private String authst;
	
	private String chid;
	
	private String cv;
	
	private String ct;
	
	private String mcc;
	
	private String mnc;
	
	private String sid;
	
	private String nettype;
	
	private String os_ver;
	
	private String did;
	
	private String gzip;

    private String OpenUDID;

    private String OpenUDID2;
	
	String v;

    /**
     * These fields, and did, are never assigned here and stay null.
     */
    private String login_key;
    private String login_type;
    private String wxopenid;
    private String wxrefresh_token;
    private String country_code;
    private String phonetype;
    private String rom;
    private String vcheck;
    private String wid;
    private String udid;

    private String uid;


	public CommonParamJsonBody() {


        Session session = null;
        try {
             // A failure to get the session manager is only logged; session then stays null and uid,
             // sid and OpenUDID2 stay null.
             session = ((SessionManager)ModuleProvider.get(13)).session;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        if(session != null){
            uid = session.getUid();
            sid = session.getSessionId();
            OpenUDID2 = session.getOpenUdid();
        }
		
		Context mContext = MusicApplication.getContext();

        v = "50300015";
        udid = DeviceIdUtil.getDeviceId(mContext);
        // OpenUDID and udid both take the same device id.
        OpenUDID = DeviceIdUtil.getDeviceId(mContext);
		

		// cv always repeats the fixed v value.
		cv = v;

        ct  = AppBuildUtil.getCt()+ "";

		os_ver = Build.VERSION.RELEASE;

        nettype = NetworkUtil.getNetType(mContext) + "";

		chid = ChannelConfig.getChannelId();

        mcc = DeviceIdUtil.getMcc(mContext);
        // A missing mcc, and below it a missing mnc, becomes an empty string rather than null.
        mcc = mcc == null ? "" : mcc;

        mnc = SystemNetworkUtil.getMnc(mContext);
        mnc = mnc == null ? "" : mnc;

		gzip = "0";

		try {
			qq = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
			NewUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
			String authToken = user != null ? user.getAuthToken() : null;
			// With no user or no token, authst is the empty string. If anything in this block
			// throws, authst stays null.
			authst = authToken != null ? authToken : "";
		} catch (Exception e) {
			Logger.error("CommonParamJsonBody",e.getMessage());
			// If getUser is what threw, this fallback also replaces a uin that was already read.
			qq = LoginPreference.Companion.getInstance(MusicApplication.getContext()).getLastLoginQq();
			Logger.info("CommonParamJsonBody","qq:"+qq);
		}
	}
}
