/*
 * Shows a modal QQ login popup and passes the typed account and password to a QQWLogin instance. A
 * click on the login button starts either a plain login or a verify-code login, depending on
 * whether the verify area is visible. Failures become message codes that mHandler_showerr turns
 * into toasts and a visible verify image. Success dismisses the popup and forwards every field to
 * the caller's LoginSuccess.
 */
package com.tencent.qqmusic.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.component.QQToast;
import com.tencent.component.TVEditText;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.structs.QQWLogin;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.NetUtils;
import com.tencent.utils.UIUtils;

public class LoginDialog {

	private final String TAG = "LoginDialog";

	/**
	 * Message codes that LoginFailEvent hands to mHandler_showerr; each one selects one case in
	 * handleMessage.
	 */
	private final int SHOWTOAST_LOGINFAIL = 1;
	private final int SHOWTOAST_LOGINVERIFY = 2;
	private final int SHOWTOAST_LOGINVERIFY_ERR = 3;
	private final int SHOWTOAST_LOGINVERIFY_IMG = 4;


	private Context mContext = null;
	/**
	 * Static, so it holds the popup from the latest show call, and LoginSuccessEvent dismisses
	 * whatever popup is stored here.
	 */
	private static PopupWindow popupWin = null;
	private View vContainer = null;

	private TVEditText edtAccount = null;
	private TVEditText edtPassword = null;
	private TVEditText edtVerify = null;
	private ImageView imgVerify = null;
	private Button btnLogin = null;
	private FrameLayout lyVerifyContainer = null;
	private Bitmap VerifyImage = null;

	private QQWLogin.LoginSuccess mLoginSuccess = null;
	private QQWLogin qqLogin = null;
	
	/**
	 * context must be an Activity, because its window's decor view anchors the popup; the popup is
	 * sized from the container view in the model_login layout.
	 */
	public static void show(Context context, QQWLogin.LoginSuccess loginSuccessEvent) {
		LoginDialog dialog = new LoginDialog(context, loginSuccessEvent);
		int width = UIUtils.getViewWidth_px(context, R.layout.model_login, R.id.m_login_container);
		int height = UIUtils.getViewHeight_px(context, R.layout.model_login, R.id.m_login_container);

		popupWin = new PopupWindow(dialog.getView(), width, height, true);// 新建popupwindow
		popupWin.setAnimationStyle(R.style.PopupWinAnimation);
		popupWin.setFocusable(true);// 设置popupwindow窗口上得到焦点
		// Closing the popup by any means also closes the shared Waiting indicator.
		popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Waiting.close();
			}
		});
		popupWin.setBackgroundDrawable(new ColorDrawable(0));
		popupWin.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);// 显示popupwindow
	}

	private LoginDialog(Context context, QQWLogin.LoginSuccess loginSuccessEvent) {
		// Toasts and QQWLogin get the application context, while the inflater below comes from the
		// passed context, so the layout is inflated with that context's theme.
		mContext = context.getApplicationContext();
		mLoginSuccess = loginSuccessEvent;
		qqLogin = new QQWLogin(mContext, new LoginFailEvent(), new LoginSuccessEvent());
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vContainer = inflater.inflate(R.layout.model_login, null);
		
		edtAccount = (TVEditText) vContainer.findViewById(R.id.m_login_account);
		edtPassword = (TVEditText) vContainer.findViewById(R.id.m_login_password);
		/**
		 * 判断是否存在已有的QQ账号,check the QQ number exist,
		 * if(exist),continue editText,else(not exist),set the cursor to QQ
		 */
		if(!TextUtils.isEmpty(S.Account.qq)){
			edtAccount.setText(S.Account.qq);
			edtPassword.requestFocus();	
		}else{
			edtAccount.setText(S.Account.qq);
			edtAccount.requestFocus();
		}
		
		lyVerifyContainer = (FrameLayout) vContainer.findViewById(R.id.m_login_verify);
		edtVerify = (TVEditText) vContainer.findViewById(R.id.m_login_verify_code);
		imgVerify = (ImageView) vContainer.findViewById(R.id.m_login_verify_image);


		btnLogin = (Button) vContainer.findViewById(R.id.m_login_loginbutton);
		btnLogin.setOnClickListener(new ButtonClickEvent());
	}

	private View getView() {
		return vContainer;
	}

	private class ButtonClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view == btnLogin) {

				// Both fields must be non-empty; otherwise a toast says so and no login starts.
				if (TextUtils.isEmpty(edtPassword.getText().toString()) || TextUtils.isEmpty(edtAccount.getText().toString())) {
					QQToast.show(mContext,"QQ帐号/密码不能为空");
				} else {
					String info_network = NetUtils.checkNetwork(mContext);
					// checkNetwork returns a message; when it is the timeout text or the
					// not-connected text, that text is shown and the login is skipped.
					if (info_network.equals("读取数据超时") || info_network.equals("网络未连接,请检查你的网络设置！")) {
						QQToast.show(mContext, info_network);
					} else {
						// A visible verify area means the last attempt asked for a code, so
						// account and code go to asynLogin_withVerfiy; otherwise asynLogin gets
						// the account, the password and the code field, which may be empty.
						if (lyVerifyContainer.getVisibility() != View.VISIBLE) {
							qqLogin.asynLogin(
									edtAccount.getText().toString(),
									edtPassword.getText().toString(),
									edtVerify.getText().toString(),
									null,
									false);
						} else {
							qqLogin.asynLogin_withVerfiy(edtAccount.getText().toString(),
									edtVerify.getText().toString(),
									false);
						}
					}
				}
			}

		}
	}

	private class LoginFailEvent implements QQWLogin.LoginFail {
		@Override
		public void onFail(String info, Bitmap VerifyImgage) {

			// Without an image the failure is plain; with one, an empty code field means the code
			// still has to be typed, and a filled one means the typed code was rejected.
			if (VerifyImgage == null) {
				mHandler_showerr.sendEmptyMessage(SHOWTOAST_LOGINFAIL);
			} else if (VerifyImgage != null) {
				if (TextUtils.isEmpty(edtVerify.getText().toString())) {
					Log.v(TAG, "edtVerify.getText().toString():" + "1111");
					mHandler_showerr.sendEmptyMessage(SHOWTOAST_LOGINVERIFY);
				} else
					mHandler_showerr.sendEmptyMessage(SHOWTOAST_LOGINVERIFY_ERR);
			}
			Log.v(TAG, "edtVerify.getText().toString():" + edtVerify.getText().toString());
			Log.v(TAG, info);
			// The image is stored before the message is sent so the handler can read it. For
			// example, a failure with an image and an empty code field sends LOGINVERIFY and then
			// LOGINVERIFY_IMG, so the next click takes the verify branch.
			if (VerifyImgage != null) {
				VerifyImage = VerifyImgage;
				mHandler_showerr.sendEmptyMessage(SHOWTOAST_LOGINVERIFY_IMG);
			}
		}
	};

	private class LoginSuccessEvent implements QQWLogin.LoginSuccess {
		@Override
		public void onSuccess(String gnExtend, String qqNumber, String md5UinStr, String sessionKey, String nickname, String pic_path,
				String vip) {

			// Dismissing also runs the dismiss listener, which closes Waiting before the caller's
			// callback runs.
			popupWin.dismiss();
			if (mLoginSuccess != null)
				mLoginSuccess.onSuccess(gnExtend, qqNumber, md5UinStr, sessionKey, nickname, pic_path, vip);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the dialog, so the
	 * view changes below run there rather than on the thread that calls onFail.
	 */
	Handler mHandler_showerr = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Waiting.close();
			switch (msg.what) {
				case SHOWTOAST_LOGINFAIL: {
					// Hiding the verify area sends the next click back to the plain asynLogin
					// path.
					if (lyVerifyContainer.getVisibility() == View.VISIBLE) {
						lyVerifyContainer.setVisibility(View.GONE);
					}
					QQToast.show(mContext, S.getStr(R.string.login_fail));
					break;
				}
				case SHOWTOAST_LOGINVERIFY_ERR: {
					QQToast.show(mContext, S.getStr(R.string.login_verify_err));
					break;
				}
				case SHOWTOAST_LOGINVERIFY_IMG: {
					lyVerifyContainer.setVisibility(View.VISIBLE);

					if (VerifyImage != null) {
						imgVerify.setImageBitmap(VerifyImage);
					}

					break;
				}
				case SHOWTOAST_LOGINVERIFY: {
					QQToast.show(mContext, S.getStr(R.string.login_verify));
					break;
				}
			}
		}
	};

}
