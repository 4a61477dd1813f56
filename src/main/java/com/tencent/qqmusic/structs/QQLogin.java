/*
 * Logs in by posting the account and hashed password as XML to XMLStruct.CGI_LOGIN on a worker
 * thread, then hands the reply to a Handler that updates S.Account, saved preferences and the
 * caller's callbacks. The worker sends message 0 when the ret value is "0", 1 for any other ret
 * value, and 2 for an empty reply. When a failed reply carries an skey, it stays in the skey
 * field, and the next asynLogin sends it back with the typed verification code. QQLogin_old must
 * run first, since both the request and the Handler use the context and callbacks it stores.
 */
package com.tencent.qqmusic.structs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.component.Dialog;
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

/**
 * @category JAVA封装的QQ登录验证类
 * 使用此类将本地的QQ与密码数据进行封装发给手机QQMusic服务器进行验证
 */
public class QQLogin {
	private String qq;
	private String md5Pwd;
	private String reason;
	private String skey = null;
	private Context mContext;
	private LoginFail mFailEvent;
	private LoginSuccess mSuccessEvent;

	public interface LoginFail {
		public void onFail(String reason, Bitmap verifyImage);
	}

	public interface LoginSuccess {
		public void onSuccess(String auth, String qq, String md5Pwd, String userName, String faceUrl, String vip, String level);
	}

	//封装失败与成功事件
	public void QQLogin_old(Context context, LoginFail failEvent, LoginSuccess successEvent) {
		mContext = context;
		mFailEvent = failEvent;
		mSuccessEvent = successEvent;
	}

	/**
	 * @param qq 
	 * @param md5Pwd md5后的密码
	 */
	public void asynLogin(String qq, String md5Pwd, String scode, boolean isAuto) {
		// 0 marks an automatic login and 1 a manual one; only a manual login shows the waiting
		// indicator.
		if (isAuto) {
			St.loginStart(0);
		} else {
			St.loginStart(1);
		}
		if (!isAuto) {
			Waiting.show(mContext, null, 30000, false);
		}
		this.qq = qq;
		this.md5Pwd = md5Pwd;

		final List<XMLBuilder.Item> items = new ArrayList<XMLBuilder.Item>();
		items.add(new XMLBuilder.Item("qq", this.qq, 1));

		items.add(new XMLBuilder.Item("pwd", this.md5Pwd, 1));
		// skey is non-null only after a failed reply carried one, so the verification code is
		// sent, encoded with Base64.encString, only in that retry.
		if (skey != null) {
			items.add(new XMLBuilder.Item("skey", skey, 1));
			items.add(new XMLBuilder.Item("scode", Base64.encString(scode),
					1));
		}

		new Thread() {
			public void run() {
				Message m = null;
				String strRequest = XMLBuilder.buildXML(mContext, "113", items);
				String strResponse = XMLUtils.postXML2Server(strRequest,
						XMLStruct.CGI_LOGIN);
				
				if (TextUtils.isEmpty(strResponse)) {
					handler.sendEmptyMessage(2);
					Waiting.close();
				} else {
					// reason is kept in a field because the failure branch of handleMessage passes
					// it to onFail.
					reason = AppUtils.getSubString("<ret reason=\"", "\">",
							strResponse);
					reason = Base64.decString(reason);
					String sid = AppUtils.getSubString("<sid>", "</sid>",
							strResponse);
					Base64.decString(sid);

					// The ret value is the text between the first "\">" and "</ret>", which is
					// right after the reason attribute closes.
					String result = AppUtils.getSubString("\">", "</ret>",
							strResponse);
					m = new Message();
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
	 * @param 清除保存的密码与账号信息，广播 Intent："QQMusicPad.ACTION.Logout"
	 */
	public static void Logout_old(Context context) {
		// Clears the name and face but leaves S.Account.qq, and stores an empty string in place of
		// the saved hash.
		S.Account.name = null;
		S.Account.faceUrl = null;
		Storage.setShareValue(context, "DefPwdMD5", "");
		QQToast.show(context, "注销成功");
		Intent intent = new Intent("QQMusicPad.ACTION.Logout");
		context.sendBroadcast(intent);
	}

	// 消息通道
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 0:login success	1:login fail	2:connect server fail
			String strResponse = (String) msg.obj;
			if (msg.what == 0) {
					St.longinSuccess();
					//从xml获取信息
					String auth = AppUtils.getSubString("<auth>", "</auth>", strResponse);
					String user_name = AppUtils.getSubString("<name>", "</name>", strResponse);
					String faceUrl = AppUtils.getSubString("<face>", "</face>", strResponse);
					String vip = AppUtils.getSubString("<vip>", "</vip>", strResponse);
					String level = AppUtils.getSubString("<level>", "</level>", strResponse);
					
					//更改全局变量
					S.Account.qq = qq;
					// S.Account.name holds the decoded name, while onSuccess below receives
					// user_name still encoded.
					S.Account.name = Base64.decString(user_name);
					S.Account.faceUrl = faceUrl;
					//写入配置文件
					Storage.setShareValue(mContext, "DefQQ", S.Account.qq);
					Storage.setShareValue(mContext, "DefPwdMD5", md5Pwd);
					
					//让接口回掉
					if (mSuccessEvent != null) mSuccessEvent.onSuccess(auth, qq, md5Pwd, user_name, faceUrl, vip, level);
					//广播登录成功
					Intent intent = new Intent("QQMusicPad.ACTION.Login");
					mContext.sendBroadcast(intent);
			} else if (msg.what == 1) {
				// Reset first, so a failure without a new skey also drops the old one, and the
				// next asynLogin then omits skey and scode.
				skey = null;
				Bitmap verifyImage = null;
				if (strResponse.contains("<skey>")) {
					skey = AppUtils.getSubString("<skey>", "</skey>", strResponse);
					//将验证码imgVierfy相关信息写入
					String imgVerifyStr = AppUtils.getSubString("<img>", "</img>", strResponse);
					// 返回的验证码图片
					byte[] imgDate = Base64.decode(imgVerifyStr);
					// verifyImage stays null unless the reply carried an skey, so onFail with a
					// null image means no verification picture was sent.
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
