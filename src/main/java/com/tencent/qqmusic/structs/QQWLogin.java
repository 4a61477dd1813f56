/*
 * Logs in in two stages. WtloginHelper first exchanges a password, a saved password sig or a
 * verification code for a user ticket. asynLoginForQQmusic then posts the account and that ticket
 * as XML to XMLStruct.CGI_LOGIN_TEST. Each stage runs on its own worker thread. The ticket step
 * reports a needed picture or a wrong password straight to mFailEvent, and the server reply goes
 * through the Handler, which sends message 0, 1 or 2 as QQLogin does. Logout clears the ticket,
 * account details and the music cache.
 */
package com.tencent.qqmusic.structs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.Dialog;
import com.tencent.component.ExMusicPlayer;
import com.tencent.component.QQToast;
import com.tencent.component.Waiting;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.qqmusicpad.St;
import com.tencent.utils.AppUtils;
import com.tencent.utils.Base64;
import com.tencent.utils.Storage;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * @category JAVA进行QQ登录验证，先通过wlogin获取票据，再用票据登录QQMusic服务器
 */
public class QQWLogin {
	private String qq;
	private String reason;
	private final long APPID_QQMUSIC = 83886593L;
	private String skey = null;
	private Context mContext;
	private LoginFail mFailEvent;
	private LoginSuccess mSuccessEvent;
	// 登录回调
	public interface LoginFail {
		public void onFail(String reason, Bitmap verifyImage);
	}
	public interface LoginSuccess {
		public void onSuccess(String auth,String qq,String md5Pwd, String userName, String faceUrl, String vip, String level);
	}
	/**
	 * @param 构造初始化回调事件与其它信息
	 */
	public QQWLogin(Context context, LoginFail failEvent, LoginSuccess successEvent) {
		mContext = context;
		mFailEvent = failEvent;
		mSuccessEvent = successEvent;
		// Each QQWLogin owns one WtloginHelper, shared by both ticket methods and cleared per
		// account after a successful ticket.
		helper = new WtloginHelper(mContext);
	}

	/**
	 * Field initializers run before the constructor body, so this null never overwrites the helper
	 * assigned in the constructor.
	 */
	WtloginHelper helper = null;
	/**
	 * @param qq
	 * @param scode 验证码
	 */
	// 提交验证码并获取登录票据
	public void asynLogin_withVerfiy(final String qq, final String scode, final boolean isAuto) {
		if (isAuto) {
			St.loginStart(0);
		} else {
			St.loginStart(1);
		}

		// The ret 1 and ret 2 branches close the indicator; on success, asynLoginForQQmusic closes
		// it once the server answers.
		if (!isAuto) Waiting.show(mContext, null, 30000, false);
		this.qq = qq;
		new Thread() {
			public void run() {
		WUserSigInfo userSigInfo = new WUserSigInfo();
		// Submits the typed code for this account's pending login; the return codes match those of
		// asynLogin.
		int ret = helper.CheckPictureAndGetSt(qq, scode.getBytes(), userSigInfo, 1);
		// ret 0:成功 1:密码或验证码错误 2:需要验证码
		if (ret == 2) {
			// A further code is needed, so a new picture is fetched from the helper and returned
			// through onFail with reason "verify".
			byte[] image_buf = helper.GetPictureData(qq);
			Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0, image_buf.length);
			mFailEvent.onFail("verify", bm);
			Waiting.close();
		} else if (ret == 0) {
			Log.v("QQWLogin", "login success");
			// The ticket bytes are copied and then hex-encoded; that string is what
			// S.Account.authst and the server request carry.
			byte[] dst = new byte[userSigInfo._userStSig.length];
			System.arraycopy(userSigInfo._userStSig, 0, dst, 0, dst.length);
			String authst = bytesToString(dst);
			
			S.Account.qq = qq;
			S.Account.authst = authst;
			//写入配置文件
			Storage.setShareValue(mContext, "DefQQ", qq);
			// Only a manual login writes the password sig under DefPwdSig, so an automatic login
			// keeps the value already stored.
			if (!isAuto) Storage.setShareValueByte(mContext, "DefPwdSig", userSigInfo._userPasswdSig);
			asynLoginForQQmusic(qq, authst);
			// Runs after asynLoginForQQmusic has taken authst as a string, so clearing the
			// helper's data does not affect that request.
			helper.ClearUserLoginData(qq);//清除本地缓存
		} else if (ret == 1) {
			mFailEvent.onFail("S_PWD_WRONG", null);
			Waiting.close();
		}
			}
		}.start();
	}
	
	/**
	 * @param 用户名,密码,验证码,userSig(不为空时用它代替密码登录)
	 */
	public void asynLogin(final String qq, final String pw, final String scode, final byte[] _userSig, boolean isAuto) {
		if (isAuto) {
			St.loginStart(0);
		} else {
			St.loginStart(1);
		}
		if (!isAuto) Waiting.show(mContext, null, 30000, false);
		this.qq = qq;
		new Thread() {
			public void run() {
				WUserSigInfo userSigInfo = new WUserSigInfo();
				int ret;
				// With a saved sig, the password argument is empty and the sig placed in
				// userSigInfo stands in for it.
				if (_userSig == null) {
					ret = helper.GetStWithPasswd(qq, APPID_QQMUSIC, pw, userSigInfo, 1);
				} else {
					userSigInfo._userPasswdSig = _userSig;
					ret = helper.GetStWithPasswd(qq, APPID_QQMUSIC, "", userSigInfo, 1);
				}
				// ret 0:成功 1:密码或验证码错误 2:需要验证码
				if (ret == 2) {
					byte[] image_buf = helper.GetPictureData(qq);
					Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0, image_buf.length);
					mFailEvent.onFail("verify", bm);
					Waiting.close();
				} else if (ret == 0) {
					Log.v("QQWLogin", "login success");
					byte[] dst = new byte[userSigInfo._userStSig.length];
					System.arraycopy(userSigInfo._userStSig, 0, dst, 0, dst.length);
					String authst = bytesToString(dst);
					
					S.Account.qq = qq;
					S.Account.authst = authst;
					//写入配置文件
					Storage.setShareValue(mContext, "DefQQ", qq);
					if (!isAuto) Storage.setShareValueByte(mContext, "DefPwdSig", userSigInfo._userPasswdSig);
					asynLoginForQQmusic(qq, authst);
					helper.ClearUserLoginData(qq);
				} else if (ret == 1) {
					mFailEvent.onFail("S_PWD_WRONG", null);
					Waiting.close();
				}
			}
		}.start();
	}
	// 字节数组转十六进制字符串
	private String bytesToString(byte[] src){   
	    StringBuilder stringBuilder = new StringBuilder("");   
	    if (src == null || src.length <= 0) {   
	        return null;   
	    }   
	    for (int i = 0; i < src.length; i++) {   
	        // Masking maps a negative byte to 0..255 and values below 16 get a leading 0, so each
	        // byte gives two lowercase hex digits: {0x0A, (byte) 0xFF} gives "0aff".
	        int v = src[i] & 0xFF;   
	        String hv = Integer.toHexString(v);   
	        if (hv.length() < 2) {   
	            stringBuilder.append(0);   
	        }   
	        stringBuilder.append(hv);   
	    }   
	    return stringBuilder.toString();
	}
	
	/**
	 * @param 用登录票据登录QQMusic服务器
	 */
	public void asynLoginForQQmusic(final String qq, final String authst) {
		// Set again because this method is public, and handleMessage reads qq when the reply
		// succeeds.
		this.qq = qq;
		final List<XMLBuilder.Item> items = new ArrayList<XMLBuilder.Item>();
		items.add(new XMLBuilder.Item("qq", this.qq, 1));
		items.add(new XMLBuilder.Item("authst", authst, 1));
		new Thread() {
			public void run() {
				// The request carries the hex ticket where QQLogin sends the password hash.
				String strRequest = XMLBuilder.buildXML(mContext, "113", items);
				String strResponse = XMLUtils.postXML2Server(strRequest, XMLStruct.CGI_LOGIN_TEST);
				if (TextUtils.isEmpty(strResponse)) {
					Waiting.close();
					handler.sendEmptyMessage(2);
				} else {
					reason = AppUtils.getSubString("<ret reason=\"","\">",strResponse);
					reason = Base64.decString(reason);
					String sid = AppUtils.getSubString("<sid>", "</sid>",strResponse);
					Base64.decString(sid);

					// Only a ret of "0" counts as success; any other value becomes message 1, with
					// reason kept for onFail.
					String result = AppUtils.getSubString("\">", "</ret>",strResponse);
					Message m = new Message();
					m.obj = strResponse;
					if (result.equals("0")) {
						m.what = 0;
					} else {
						m.what = 1;
					}
					handler.sendMessage(m);
					Waiting.close();
				}
			}
		}.start();
	}
	
	/**
	 * @param 清除登录票据与账号信息及音乐缓存，广播
	 *        Intent："QQMusicPad.ACTION.Logout"
	 */
	public static void Logout(Context context) {
		// Clears only the in-memory ticket, name and face plus the music cache, leaving
		// S.Account.qq and the stored DefQQ and DefPwdSig values untouched.
		S.Account.authst = null;
		S.Account.name = null;
		S.Account.faceUrl = null;
		ExMusicPlayer.clearMusicCache(S.getCountDir());
		QQToast.show(context, "注销成功");
		Intent intent = new Intent("QQMusicPad.ACTION.Logout");
		context.sendBroadcast(intent);
	}
	
	// 消息通道
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			//what 0:login success
			//what	1:login fail
			//what	2:connect server fail
			String strResponse = (String) msg.obj;
			if (msg.what == 0) {
				St.longinSuccess();
				//从xml获取信息
				String user_name = AppUtils.getSubString("<name>", "</name>", strResponse);
				String faceUrl = AppUtils.getSubString("<face>", "</face>", strResponse);
				String vip = AppUtils.getSubString("<vip>", "</vip>", strResponse);
				String level = AppUtils.getSubString("<level>", "</level>", strResponse);
				
				//更改全局变量
				S.Account.qq = qq;
				S.Account.name = Base64.decString(user_name);
				S.Account.faceUrl = faceUrl;
				//写入配置文件
				Storage.setShareValue(mContext, "DefQQ", S.Account.qq);
				
				// This reply carries no auth, so the ticket saved by the ticket step is passed
				// instead, and md5Pwd is null because this flow has no password hash.
				if (mSuccessEvent != null) mSuccessEvent.onSuccess(S.Account.authst, qq, null, user_name, faceUrl, vip, level);
				//广播登录成功
				Intent intent = new Intent("QQMusicPad.ACTION.Login");
				mContext.sendBroadcast(intent);
			} else if (msg.what == 1) {
				// Reset before parsing so a failure without a new skey clears the old one; a reply
				// with <skey> also carries a picture that is decoded into verifyImage.
				skey = null;
				Bitmap verifyImage = null;
				if (strResponse.contains("<skey>")) {
					skey = AppUtils.getSubString("<skey>", "</skey>", strResponse);
					//将验证码imgVierfy相关信息写入
					String imgVerifyStr = AppUtils.getSubString("<img>", "</img>", strResponse);
					// 返回的验证码图片
					byte[] imgDate = Base64.decode(imgVerifyStr);
					verifyImage = BitmapFactory.decodeByteArray(imgDate, 0, imgDate.length);
				}
				//让接口回掉(包括输入错误,需要验证码等等信息)
				if (mFailEvent != null) mFailEvent.onFail(reason, verifyImage);
			} else if (msg.what == 2) {
				Dialog.ShowDialog(mContext, 0, S.getStr(R.string.dialog_title),"登录连接失败，请检测网络配置");
			}
		};
	};

}
