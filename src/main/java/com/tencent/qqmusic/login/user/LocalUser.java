/*
 * Holds a logged-in user's account and VIP state and fills it from server replies.
 * getUserExtraInfo sends a basic-info request and a VIP request and records their task ids. The
 * two listener stubs parse the replies into nickname, avatar, gray flag, encrypted uin and VIP/FFB
 * fields, then report to the ExtraLoginListener with the tag "login" or "viplogin". The listener
 * must be set before the replies arrive, or nothing is reported. setBaseLoginInfo, setUserInfo and
 * setVipInfo(VipLoginInfo) copy the same kinds of state from other reply types, and checks such as
 * isFFBUser read the flags those setters write.
 */
package com.tencent.qqmusic.login.user;

import android.os.RemoteException;
import android.util.Pair;

import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.login.business.ExtraLoginListener;
import com.tencent.qqmusic.login.business.LoginConfig;
import com.tencent.qqmusic.login.business.RLog;
import com.tencent.qqmusic.login.net.request.module.basemodule.ModuleRequestItem;
import com.tencent.qqmusic.login.net.request.module.busnessmodule.login.LoginBody;
import com.tencent.qqmusic.login.net.request.module.busnessmodule.login.LoginRequest;
import com.tencent.qqmusic.login.net.request.module.busnessmodule.login.LoginVipRequest;
import com.tencent.qqmusic.login.net.request.module.busnessmodule.viplogin.LoginVipBody;
import com.tencent.qqmusic.login.net.response.loginresponse.BasicInfo;
import com.tencent.qqmusic.login.net.response.loginresponse.LoginResponseRoot;
import com.tencent.qqmusic.login.net.response.loginvipresponse.Data;
import com.tencent.qqmusic.login.net.response.loginvipresponse.Identity;
import com.tencent.qqmusic.login.net.response.loginvipresponse.LoginVipResponseRoot;
import com.tencent.qqmusic.login.net.response.loginvipresponse.VecIcon;
import com.tencent.qqmusic.login.net.response.loginvipresponse.Viplogin;
import com.tencent.qqmusic.login.other.JsonUtil;
import com.tencent.qqmusic.network.data.CommonLoginInfo;
import com.tencent.qqmusic.network.data.UserInfo;
import com.tencent.qqmusic.network.data.UserInfoBean;
import com.tencent.qqmusic.network.data.VipLoginInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalUser extends NewUser {

	private static final String TAG = "LocalUser";

	public static final int ERROR_CODE_GRAY = -1;
	public static final int GUEST = 0;
	private final String DOWNLOAD_PATH_KEY = "typeKey";

	private ExtraLoginListener mExtraLoginListener;


	/**
	 * Each flag is true only when the identity in a VIP reply carried exactly 1, and isFFBUser is
	 * true when either one is set.
	 */
	private boolean mEight = false;
	private boolean mTwelve = false;
	private String mEightStart = "";
	private String mEightEnd = "";
	private String mTwelveStart = "";
	private String mTwelveEnd = "";
	/**
	 * Raw year flag from the identity; isYearFFBUser treats only 1 as true.
	 */
	private int mYearFfb = 0;
	private String mPurchaseCode = "";
	/**
	 * These four lists are filled from one icon array and are replaced together at the end of a
	 * VIP parse; each stays null until a reply with an icon list arrives.
	 */
	private List<Integer> mUserInfoIconIds;
	private List<Integer> mUserInfoIconAids;
	private List<String> mUserInfoIconUrls;
	private List<Pair<Integer,Integer>> mUserInfoIconSizes;

	/**
	 * gray user
	 */
	private int mGrayUin = 0;


	/**
	 * Each call to getUserExtraInfo overwrites these ids, so loginCancel can cancel only the
	 * latest pair of requests.
	 */
	private int mLoginTaskID = 0;
	private int mLoginVipTaskID = 0;

	/**
	 * The VIP fields start as false, empty or 0 until a VIP reply is parsed.
	 */
	public LocalUser(String accountId, int accountType) {
		super(accountId, accountType);
	}

	/**
	 * http结果返回后的处理
	 */
	private OnResultListener.Stub loginlistener = new OnResultListener.Stub() {

		// Transport-level failure: the network layer's code and message are passed on unchanged
		// with the tag "login".
		@Override
		public void onError(int errorCode, String errorMsg) throws RemoteException {
			if (mExtraLoginListener != null) {
				RLog.Companion.d(TAG, "onError ExtraLoginListener.onFailed");
				mExtraLoginListener.onFailed(errorCode, errorMsg, "login");
			}
		}

		// A null payload returns without telling the listener. Otherwise the payload is cast to
		// the basic-login root. A nonzero root code fails with that code. A basic-info code of 0
		// with data present succeeds. Codes 1206 and 1000 fail with that code. Anything else fails
		// with the basic-info code, or with the root code when basic info is absent.
		@Override
		public void onSuccess(CommonResponse resultPack) throws RemoteException {
			BaseInfo response = null;
			response = resultPack.getData();
			if (response == null)
				return;
			LoginResponseRoot root = (LoginResponseRoot) response;
			int nullCode = root.getCode();
			BasicInfo basicInfo = root.getBasicinfoServer();
			if (nullCode == 0) {
				if (basicInfo != null && basicInfo.getCode() == 0 && basicInfo.getData() != null) {
						// With subcode 2000 only a log line is written. The gray flag and
						// encrypted uin below are still stored, and success is still reported.
						if (basicInfo.getData().getSubcode() == 2000) {
							RLog.Companion.d(TAG, "[setBaseLoginInfo] error code=2000");
						} else {
							// Reached only with a data object present; a reply without one is
							// reported as a failure below.
							setImageUrl(basicInfo.getData().getFace());
							setNickname(basicInfo.getData().getName());
						}
						LocalUser.this.setGrayUin(basicInfo.getData().getGray());
						LocalUser.this.setMusicEncryptUin(basicInfo.getData().getEncrypt_uin());
						if (mExtraLoginListener != null) {
							RLog.Companion.d(TAG, "loginlistener ExtraLoginListener.onSuccess");
							mExtraLoginListener.onSuccess("login");
						}
				} else if ((basicInfo != null && basicInfo.getCode() == 1206) || ((basicInfo != null && basicInfo.getCode() == 1000) )) {
					if (mExtraLoginListener != null) {
						RLog.Companion.d(TAG, "loginlistener ExtraLoginListener.onFailed");
						mExtraLoginListener.onFailed(basicInfo.getCode(), "", "login");
					}
				} else if (mExtraLoginListener != null) {
					RLog.Companion.d(TAG, "loginlistener ExtraLoginListener.onFailed");
					// Root code is 0 on this path, so a reply without basic info, or with code 0
					// but no data, is reported as failure code 0.
					mExtraLoginListener.onFailed(basicInfo != null ? basicInfo.getCode() : nullCode, "", "login");
				}
			} else if (mExtraLoginListener != null) {
				RLog.Companion.d(TAG, "loginlistener ExtraLoginListener.onFailed");
				mExtraLoginListener.onFailed(nullCode, "", "login");
			}
		}
	};

	/**
	 * http结果返回后的处理
	 */
	private OnResultListener.Stub viplistener = new OnResultListener.Stub() {

		@Override
		public void onError(int errorCode, String errorMsg) throws RemoteException {
			if (mExtraLoginListener != null) {
				RLog.Companion.d(TAG, "viplistener ExtraLoginListener.onFailed");
				mExtraLoginListener.onFailed(errorCode, errorMsg, "viplogin");
			}
		}

		// A null payload returns silently. Root code 0 with a vipLogin object parses it and
		// reports success, even when setVipInfo returns early because its data is null. A null
		// vipLogin fails with code 0 and the message "vipLogin is null". A nonzero root code fails
		// with that code.
		@Override
		public void onSuccess(CommonResponse resultPack) throws RemoteException {
			BaseInfo response = null;
			response = resultPack.getData();
			if (response == null)
				return;
			LoginVipResponseRoot root = (LoginVipResponseRoot) response;
			int nullCode = root.getCode();
			RLog.Companion.d(TAG, "viplistener code : " + nullCode);
			if (nullCode == 0) {
				Viplogin viplogin = root.getVipLogin();
				if (viplogin != null) {
					RLog.Companion.d(TAG, "----->1");
					LocalUser.this.setVipInfo(viplogin);
					if (mExtraLoginListener != null) {
						RLog.Companion.d(TAG, "viplistener ExtraLoginListener.onSuccess");
						mExtraLoginListener.onSuccess("viplogin");
					}
				} else {
					if (mExtraLoginListener != null) {
						RLog.Companion.d(TAG, "ExtraLoginListener.onFailed,vipLogin is null");
						mExtraLoginListener.onFailed(nullCode, "vipLogin is null", "viplogin");
					}
				}



			} else {
				if (mExtraLoginListener != null) {
					RLog.Companion.d(TAG, "ExtraLoginListener.onFailed");
					mExtraLoginListener.onFailed(nullCode, "", "viplogin");
				}
			}
		}
	};

	/**
	 * Builds the JSON body for the basic-info call and returns "" if serialization throws. The
	 * gray flag is 1 only when LoginConfig reports gray mode.
	 */
	private String loginContent() {
		LoginBody body = null;
		ModuleRequestItem item = new ModuleRequestItem();
		item.setModule("login.BasicinfoServer");
		item.setMethod("CallBasicInfo");

		body = new LoginBody(item);
		if (LoginConfig.Companion.isGray()) {
			body.getComm().setGray(1);
		} else {
			body.getComm().setGray(0);
		}
		// 1 = QQ account, otherwise WeChat
		if (getUserType() == 1) {
			body.getComm().setQQ(getCurrQQ());
			body.getComm().setAuthst(getAuthToken());
		}else{
			// For a WeChat account, the WeChat music id goes in the QQ slot, and the open id and
			// refresh token are added next to the auth token.
			body.getComm().setQQ(getWxMusicId());
			body.getComm().setAuthst(getAuthToken());
			body.getComm().setWxopenid(getWXOpenId());
			body.getComm().setWxrefreshToken(getWXRefreshToken());
		}
		String content = "";
		try {
			content = JsonUtil.toJsonString(body);
			RLog.Companion.d(TAG, "loginContent length : " + content.length());
		} catch (Exception e) {
			RLog.Companion.e(TAG, "e : " + e);
		}

		return content;
	}

	/**
	 * A null data object returns before anything is written. The identity block and the icon block
	 * are each skipped on their own when missing. The data-level fields in between are always
	 * written once data exists.
	 */
	private void setVipInfo(Viplogin viplogin) {
		Data data = viplogin.getData();
		if (data == null){
			RLog.Companion.d(TAG, "----->2");
			return;}
		Identity identity = data.getIdentity();

		if (identity != null) {
		setExpireDate(identity.getOverdate());
		setLevel(identity.getLevel());                         //用户等级
		setUpgradeDays(identity.getUpgradeday());              //升级天数
		setYearVip(identity.getYearflag());                    //vip 年 标志
		setGreen(identity.getVip());                           //普通vip标志
		setPayWay(identity.getPayway());                       //支付方式
		setVendor(identity.getVendor());                       //供应商
		// Any value other than 1, for example 2 or 0, clears the flag; the same rule holds for the
		// twelve flag below.
		setmEight(identity.getEight() == 1);                    //八音律标志
		setEightStart(identity.getEightStart());               //八音律开始
		setEightEnd(identity.getEightEnd());                   //八音律结束
		setmTwelve(identity.getTwelve() == 1);                  //12音律标志
		setmTwelveStart(identity.getTwelveStart());            //12音律开始
		setmTwelveEnd(identity.getTwelveEnd());                //12音律结束
		setmYearFfb(identity.getYearffb());                    // 年ffb
		setPurchaseCode(identity.getPurchaseCode());                    // PurCode
		setVipIcon(identity.getIcon());                        //VIP ICON
		}

		setSongLimitUrl(data.getSong_limit_url());             //歌曲限制消息
		setSongLimitMsg(data.getSong_limit_msg());
		setMaxSongNum(data.getMaxsongnum());
		setMaxFolderNum(data.getMaxdirnum());
		// The single svip value from the reply is stored through both the super-green and the svip
		// setters.
		setSuperGreen(data.getSvip());
		setSvip(data.getSvip());
		setYearStar(data.getYstar());
		setStar(data.getStar());
		setSend(data.getSend());
		// Results are gathered in fresh lists, so the stored lists are swapped whole only after
		// the loop and never hold a partial mix of old and new icons.
		List<Integer> tmpUserInfoIconIds=new ArrayList<>();
		List<Integer> tmpUserInfoIconAids=new ArrayList<>();
		List<String> tmpUserInfoIconUrls=new ArrayList<>();
		List<Pair<Integer,Integer>> tmpUserInfoIconSizes=new ArrayList<>();
		// A missing identity skips its setters above; a missing userinfo or icon list returns
		// here and leaves the earlier icon lists as they were.
		List<VecIcon> vecIcon = data.getUserinfo() == null ? null : data.getUserinfo().getVecIcon();
		if (vecIcon == null) {
			return;
		}

		// The id, aid and url lists gain one entry per icon, whatever its size string looks like.
		for (int i=0;i<vecIcon.size();i++){
		    tmpUserInfoIconIds.add(vecIcon.get(i).getId());
		    tmpUserInfoIconAids.add(vecIcon.get(i).getAidid());
		    tmpUserInfoIconUrls.add(vecIcon.get(i).getPic());

			// Assumes "WIDTHxHEIGHT", e.g. "40x20" gives the pair (40, 20). Without an "x" the
			// split has one element and this icon gets no size entry, so the sizes list can be
			// shorter than the id, aid and url lists and indexes across them stop lining up. A
			// missing size or a non-numeric part gives no size entry either.
			String[] wh = vecIcon.get(i).getSize() == null ? new String[0] : vecIcon.get(i).getSize().split("x");
			// A size such as "40x20x5" splits into three parts; only the first two are read,
			// giving (40, 20).
			if(wh.length>1){
				try {
				int width = 0;
				if(wh[0] != null){
					// No trimming is done here, so a part such as "40 " throws and the icon gets
					// no size entry.
					width = Integer.valueOf(wh[0]);
				}
				int height = 0;
				if(wh[1] != null){
					height = Integer.valueOf(wh[1]);
				}
				tmpUserInfoIconSizes.add(new Pair<>(width,height));
				} catch (NumberFormatException e) {
					RLog.Companion.e(TAG, "bad icon size " + vecIcon.get(i).getSize());
				}
			}


		}
		// Assigned only after every icon is processed; an empty icon array leaves four empty,
		// non-null lists.
		setmUserInfoIconAids(tmpUserInfoIconAids);
		setmUserInfoIconIds(tmpUserInfoIconIds);
		setmUserInfoIconUrls(tmpUserInfoIconUrls);
		setmUserInfoIconSizes(tmpUserInfoIconSizes);

	}

	/**
	 * Same account fields as loginContent, but for the VIP module and with no gray flag. It
	 * returns "" if serialization throws.
	 */
	private String viploginContent() {
		LoginVipBody body = null;
		ModuleRequestItem item = new ModuleRequestItem();
		item.setModule("VipLogin.VipLoginInter");
		item.setMethod("vip_login_base");

		body = new LoginVipBody(item);
		// 1 = QQ account, otherwise WeChat
		if (getUserType() == 1) {
			body.getComm().setQQ(getCurrQQ());
			body.getComm().setAuthst(getAuthToken());
		}else{
			body.getComm().setQQ(getWxMusicId());
			body.getComm().setAuthst(getAuthToken());
			body.getComm().setWxopenid(getWXOpenId());
			body.getComm().setWxrefreshToken(getWXRefreshToken());
		}
		String content = "";
		try {
			content = JsonUtil.toJsonString(body);
			RLog.Companion.d(TAG, "viploginContent length : " + content.length());
		} catch (Exception e) {
			RLog.Companion.e(TAG, "e : " + e);
		}

		return content;
	}

	/**
	 * get vip info and login info from the net
	 */
	public void getUserExtraInfo() {
		RLog.Companion.d(TAG, "getUserExtraInfo (getAuthToken() != null) : " + (getAuthToken() != null));
		RLog.Companion.d(TAG, "URL : " + LoginConfig.Companion.getUnifiedUrl());
		if (getAuthToken() != null) {
			mLoginTaskID = Network.getInstance().sendRequest(new LoginRequest(this), loginlistener);
            mLoginVipTaskID = Network.getInstance().sendRequest(new LoginVipRequest(this), viplistener);
		}

	}


	/**
	 * Both stored ids are passed to Network.cancel, whether or not getUserExtraInfo ever ran;
	 * before it runs, both ids are 0.
	 */
	public void loginCancel() {
		RLog.Companion.d(TAG, "loginCancel");
		Network.getInstance().cancel(mLoginTaskID);
		Network.getInstance().cancel(mLoginVipTaskID);
	}

	/**
	 * Returns the raw gray value from the last reply; isGrayUin reduces it to true for 1 only.
	 */
	public int getGrayUin() {
		return this.mGrayUin;
	}

	/**
	 * 用户是否购买vip
	 */
	private boolean isVipUser() {
		return isGreenUser() || isFFBUser();
	}

	/**
	 * 用户是否为普通用户
	 */
	public boolean isNormalUser() {
		return !isVipUser() ;
	}

	/**
	 * 用户是否为FFB用户
	 */
	public boolean isFFBUser() {
		return ismEight() || ismTwelve();
	}

	/**
	 * 用户是否为年费FFB用户
	 */
	public boolean isYearFFBUser() {
		return mYearFfb == 1;
	}


	public boolean isEight() {
		return mEight;
	}

	/**
	 * Replaces any earlier listener; with null, both listener stubs skip all reporting.
	 */
	public void setExtraLoginListener(ExtraLoginListener extraLoginListener) {
		this.mExtraLoginListener = extraLoginListener;
	}

	/**
	 * 是否灰度用户
	 */
	public boolean isGrayUin() {
		return mGrayUin == 1;
	}

	public String getEightEnd() {
		return mEightEnd;
	}

	public String getEightStart() {
		return mEightStart;
	}

	private boolean ismEight() {
		return mEight;
	}

	/**
	 * Returns the same field as isTwelve.
	 */
	public boolean ismTwelve() {
		return mTwelve;
	}

	public boolean isTwelve() {
		return mTwelve;
	}

	public int getmYearFfb() {
		return mYearFfb;
	}

	private void setEightEnd(String eightEnd) {
		this.mEightEnd = eightEnd;
	}

	private void setEightStart(String eightStart) {
		this.mEightStart = eightStart;
	}

	/**
	 * The next VIP reply that carries an identity overwrites this value.
	 */
	public void setEight(boolean isEight) {
		this.mEight = isEight;
	}

	private void setGrayUin(int flag) {
		this.mGrayUin = flag;
	}
	private void setPurchaseCode(String purchaseCode) {
		this.mPurchaseCode = purchaseCode;
	}

	public String getPurchaseCode() {
		return mPurchaseCode;
	}

	private void setmEight(boolean flag) {
		this.mEight = flag;
	}

	private void setmTwelve(boolean flag) {
		this.mTwelve = flag;
	}

	private void setmTwelveEnd(String twelveEnd) {
		this.mTwelveEnd = twelveEnd;
	}

	private void setmTwelveStart(String twelveStart) {
		this.mTwelveStart = twelveStart;
	}

	private void setmYearFfb(int yearFfb) {
		this.mYearFfb = yearFfb;
	}

	private void setmUserInfoIconIds(List<Integer> infoIds) {
		this.mUserInfoIconIds = infoIds;
	}

	private void setmUserInfoIconAids(List<Integer> aids) {
		this.mUserInfoIconAids = aids;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show up in this user; the value
	 * is null before any icon list is parsed.
	 */
	public List<Integer>getmUserInfoIconAids() {
		return mUserInfoIconAids;
	}

	public List<Integer> getmUserInfoIconIds() {
		return mUserInfoIconIds;
	}

	private void setmUserInfoIconUrls(List<String> infoIconUrls) {
		this.mUserInfoIconUrls = infoIconUrls;
	}

	public List<String> getmUserInfoIconUrls() {
		return mUserInfoIconUrls;
	}
	private void setmUserInfoIconSizes(List<Pair<Integer,Integer>> infoIconSize) {
		this.mUserInfoIconSizes = infoIconSize;
	}

	/**
	 * Can be shorter than the id, aid and url lists, because icons without a readable size add no
	 * entry here.
	 */
	public List<Pair<Integer,Integer>> getmUserInfoIconSizes() {
		return mUserInfoIconSizes;
	}

	public String getmTwelveEnd() {
		return mTwelveEnd;
	}

	public String getmTwelveStart() {
		return mTwelveStart;
	}

	/**
	 * Copies the basic login reply (music.login.Basicinfo / CallBasicInfo) into this user: the
	 * encrypted uin, the gray flag and, when the server sent them, a new music key and refresh
	 * key. Null does nothing.
	 */
	public void setBaseLoginInfo(CommonLoginInfo info) {
		if (info == null) {
			return;
		}
		if (!TextUtils.isEmpty(info.getEncryptUin())) {
			setMusicEncryptUin(info.getEncryptUin());
		}
		setGrayUin(info.getGray());
		if (!TextUtils.isEmpty(info.getMusicKey())) {
			setAuthToken(info.getMusicKey());
		}
		if (!TextUtils.isEmpty(info.getRefreshKey())) {
			setRefreshKey(info.getRefreshKey());
		}
	}

	/**
	 * Copies the nick name and avatar of the user-info reply (GetLoginUserInfo); values the reply
	 * leaves out keep their earlier state.
	 */
	public void setUserInfo(UserInfoBean bean) {
		if (bean == null || bean.getInfo() == null) {
			return;
		}
		UserInfo info = bean.getInfo();
		if (info.getNick() != null) {
			setNickname(info.getNick());
		}
		if (info.getLogo() != null) {
			setImageUrl(info.getLogo());
		}
	}

	/**
	 * Copies the VIP reply (VipLogin.VipLoginInter / vip_login_base) into this user, field for
	 * field as the older reply is copied above; a missing identity or icon list leaves those
	 * values as they were.
	 */
	public void setVipInfo(VipLoginInfo info) {
		if (info == null) {
			return;
		}
		VipLoginInfo.Identity identity = info.getIdentity();
		if (identity != null) {
			setExpireDate(identity.getOverDate());
			setLevel(identity.getLevel());
			setUpgradeDays(identity.getUpgradeDay());
			setYearVip(identity.getYearFlag());
			setGreen(identity.getVip());
			setPayWay(identity.getPayWay());
			setVendor(identity.getVendor());
			setmEight(identity.getEight() == 1);
			setEightStart(identity.getEightStart());
			setEightEnd(identity.getEightEnd());
			setmTwelve(identity.getTwelve() == 1);
			setmTwelveStart(identity.getTwelveStart());
			setmTwelveEnd(identity.getTwelveEnd());
			setmYearFfb(identity.getYearFFB());
			setPurchaseCode(identity.getPurchaseCode());
			setVipIcon(identity.getIcon());
		}
		setSongLimitUrl(info.getSongLimitUrl());
		setSongLimitMsg(info.getSongLimitMsg());
		setStar(info.getStar());
		VipLoginInfo.UserInfo userInfo = info.getUserinfo();
		// Identity and song-limit fields are already written at this point; only the icon lists
		// keep their old contents.
		if (userInfo == null || userInfo.getVecIcons() == null) {
			return;
		}
		List<Integer> iconIds = new ArrayList<>();
		List<Integer> iconAids = new ArrayList<>();
		List<String> iconUrls = new ArrayList<>();
		List<Pair<Integer, Integer>> iconSizes = new ArrayList<>();
		for (VipLoginInfo.VecIcon icon : userInfo.getVecIcons()) {
			iconIds.add(icon.getId());
			iconAids.add(icon.getAidId());
			iconUrls.add(icon.getPic());
			// "WIDTHxHEIGHT", e.g. "40x20"; an icon without a readable size gets no entry.
			String[] wh = icon.getSize() == null ? new String[0] : icon.getSize().split("x");
			if (wh.length > 1) {
				try {
					// Both parts are trimmed, so " 40 x 20 " gives (40, 20). Both are parsed in
					// one expression, so a bad width or a bad height adds no pair at all.
					iconSizes.add(new Pair<>(Integer.valueOf(wh[0].trim()), Integer.valueOf(wh[1].trim())));
				} catch (NumberFormatException e) {
					RLog.Companion.e(TAG, "bad icon size " + icon.getSize());
				}
			}
		}
		setmUserInfoIconAids(iconAids);
		setmUserInfoIconIds(iconIds);
		setmUserInfoIconUrls(iconUrls);
		setmUserInfoIconSizes(iconSizes);
	}
}
