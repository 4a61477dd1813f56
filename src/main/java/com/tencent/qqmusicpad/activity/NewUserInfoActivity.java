/*
 * Shows a user's profile page, built from a serialized user-info response passed in the launching
 * Intent, and lets the owner toggle a page-lock switch or start a VIP purchase. onCreate parses
 * the extra into fields, and initContentView then fills the views and sets which sections are
 * visible for owner, visitor, VIP and DJ cases. Clicks, login events and network results all
 * funnel into mHandler. Lock toggles flip mLockMypage first and send a profile request; the
 * callback reverts the flag if the server reports failure. VIP purchase shows a loading dialog,
 * and it waits for a user-manager event before starting payment.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.response.UserInfoResponse;
import com.tencent.qqmusicpad.business.pay.PayManager;
import com.tencent.qqmusicpad.business.pay.PayResultListener;
import com.tencent.qqmusicpad.business.profile.ProfileRequestBuilder;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

public class NewUserInfoActivity extends BaseActivity implements View.OnClickListener, UserManagerListener,
		PayResultListener {

	private static final int MSG_PAGE_LOCK = 2;
	private static final int MSG_VIP_INTRODUCE = 1;
	private static final int MSG_BUY_VIP = 0;
	private static final int MSG_PAGE_LOCK_RESULT = 4;
	private static final int MSG_LOAD_HEAD = 3;
	private ImageView mBackBtn;
	public static final String KEY_RESP_BUNDLE = "personal_information";

	/**
	 * Mirrors the server lock flag; it is flipped before the request is sent, so between send and
	 * callback it holds the requested state, not the confirmed one.
	 */
	private boolean mLockMypage = false;
	private String mUserVipExpireTime;
	private int mUserVipRemaindayDay;
	private int mUserVipProgress;
	private int mUserVipNextLv;// 下一等级
	private int mUserVipLv;
	private ImageView mLockMyPageImg;
	private boolean mIsGreenVip = false;
	private boolean mIsMyPage = false;
	/**
	 * Set by buyGreenDiamond and consumed by doSkeyGet, so only the first user event after a
	 * purchase tap acts on it.
	 */
	private boolean mLoadingSkey = false;
	private boolean mIsDJVip = false;
	private boolean mIsShowPayBtn = false;
	private UserInfoResponse mResp;
	private ImageView mUserAvatarImg;
	private String mUserName;
	private String mUserSex;
	private String mUserSignation;
	private String mUserArea;
	private String mUserBirthday;
	private String mDjDesc;
	private LocalUser mLocalUser;

	/**
	 * All UI work triggered by clicks, user-manager events and the network callback is routed
	 * through this handler, keyed by the MSG_ constants and the two raw event values that onUpdate
	 * forwards.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;

			switch (what) {

			case MSG_BUY_VIP:
				((PayManager) AppContainer.getInstance(27)).setPayFrom("info");
				buyGreenDiamond(); // 开通或续费绿钻
				new ClickStatistics(NewUserInfoActivity.this, 20, "account",
						0, 0);
				break;

			case MSG_VIP_INTRODUCE:
				VipIntroduce();
				break;
			case MSG_PAGE_LOCK:
				sendRequset();
				break;
			case MSG_LOAD_HEAD:
				loadUserHead();
				break;
			case MSG_PAGE_LOCK_RESULT:
				refreshLockMyPageButton();
				break;
			case 110001:
				doSkeyGet(110001);
				break;
			case 110002:
				doSkeyGet(110002);
				break;

			default:
				break;
			}

		}

	};
	/**
	 * Holds the index returned by the latest sendMsg; because it is static, it is shared by every
	 * instance of this activity.
	 */
	private static int mCallBackIndex = 0;

	private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
		@Override
		public void onResult(final int returnCode, final int cpResult, final int responseIndex, final ResponseMsg msg)
				throws RemoteException {

			if (msg == null) {
				return;
			}
			// Only the response to the most recent request is handled; an earlier request's result
			// has a different index and is dropped.
			if (responseIndex == mCallBackIndex && returnCode == 0) {

				if (msg.getData() != null) {
					ProfileResponse response = new ProfileResponse();
					response.parse(msg.getData());
					VelocityStatistics vs = msg.getStatistics();
					if (null != vs) {
						int respCode = response.getCode();
						// Code 100 leaves the statistics untouched; code 0 records error code 0
						// without an error flag, and any other code, e.g. 5, records
						// setErrorCode(5) with setError(true).
						if (100 != respCode) {
							boolean isError = false;
							if (0 != respCode) {
								isError = true;
							}
							vs.setErrorCode(respCode);
							vs.setError(isError);
						}
					}
					// On failure the optimistic toggle made in onClick or the confirm dialog is
					// undone, so the switch image redrawn below returns to its previous state.
					if (response.getCode() != 0) {
						mLockMypage = !mLockMypage;
						showDialogLockFailedMsg();

					}
					// The switch image is redrawn through the handler, not directly inside this
					// binder callback.
					mHandler.sendEmptyMessage(MSG_PAGE_LOCK_RESULT);
					response.clearResult();
				}
			}
		}

		@Override
		public void handleState(int state) throws RemoteException {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();

		// Registered here and removed in onDestroy; onUpdate and the pay callbacks arrive only
		// while the activity is alive.
		UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
		((PayManager) AppContainer.getInstance(27)).addPayResultListener((PayResultListener) this);

		mLocalUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		if (mLocalUser != null) {
			mIsShowPayBtn = mLocalUser.getBtnFlag() == 1;
		}

		initTopBar();

		// Must run before initContentView, which reads the fields this parses.
		getDataFromBundle();

		initContentView();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
		((PayManager) AppContainer.getInstance(27)).removePayResultListener(this);
	}

	// 绿钻介绍页面
	private void VipIntroduce() {

		Intent _intent = new Intent(this, MiniPlayerWebViewActivity.class);
		Bundle b2 = new Bundle();
		b2.putString("url", "https://vip.example/m/myvip/index.html");
		_intent.putExtras(b2);
		gotoActivity(_intent, 2);
	}


	/**
	 * Uses mResp, so it relies on getDataFromBundle having found the Intent extra.
	 */
	private void loadUserHead() {

		((ImageLoader) AppContainer.getInstance(2)).loadImage(mResp.getHeadUrl(), mUserAvatarImg,
				-1, new AlbumScaleCircleCircle(1, -3355444, 112));

	}

	private void refreshLockMyPageButton() {
		if (mLockMypage) {
			mLockMyPageImg.setImageResource(R.drawable.switch_on);
		} else {
			mLockMyPageImg.setImageResource(R.drawable.switch_off);
		}
	}

	// 开通绿钻或续费绿钻
	private void buyGreenDiamond() {
		// This does not start payment itself; it arms mLoadingSkey and shows a loading dialog, and
		// doSkeyGet continues once the matching user event arrives.
		mLoadingSkey = true;
		if (mIsGreenVip) {
			showSetLoadingDialog(getString(R.string.set_renew_vip_loading));
		} else {
			showSetLoadingDialog(getString(R.string.set_buy_vip_loading));
		}

	}





	private void initTopBar() {

		mBackBtn = (ImageView) findViewById(R.id.back_img);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				finishedActivity(5);
			}
		});

		TextView titleTxt = (TextView) findViewById(R.id.titleTextView);

		titleTxt.setText(R.string.profile_user_info_title);

	}

	private void initBaseInfo() {

		mUserAvatarImg = (ImageView) findViewById(R.id.user_info_head_icon_img);// 用户头像
		((TextView) findViewById(R.id.user_info_name_txt)).setText(mUserName);
		((TextView) findViewById(R.id.user_info_sex_txt)).setText(mUserSex);
		((TextView) findViewById(R.id.user_info_signature_txt)).setText(mUserSignation);
		((TextView) findViewById(R.id.user_info_area_txt)).setText(mUserArea);
		// The birthday is hidden when it is a trailing part of "00-00": for example, "00-00" or
		// "-00" is skipped, while "03-15" is shown.
		if (mUserBirthday != null && !"00-00".endsWith(mUserBirthday)) {
			((TextView) findViewById(R.id.user_info_birthday_txt)).setText(mUserBirthday);
		}

	}

	private void initGreenVipInfo() {
		// The current-level label is only written when it differs from the next level, so equal
		// levels leave the layout's default text.
		if (mUserVipLv != mUserVipNextLv) {
			((TextView) findViewById(R.id.user_info_vip_lvl)).setText("LV" + mUserVipLv);
		}
		((TextView) findViewById(R.id.user_info_vip_remian_day)).setText(getString(R.string.profile_user_info_level_up_leftday)
				+ mUserVipRemaindayDay);

		((TextView) findViewById(R.id.user_info_vip_expire_time)).setText(getString(R.string.profile_user_info_level_deadline)
				+ mUserVipExpireTime);

		SeekBar seekBar = (SeekBar) findViewById(R.id.user_info_level_seekbar);
		seekBar.setMax(100);
		seekBar.setProgress(mUserVipProgress);
		// Consuming every touch makes the bar display-only; users cannot drag the progress.
		seekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		((TextView) findViewById(R.id.user_info_vip_lvl_next)).setText("LV" + mUserVipNextLv);

	}

	private void initOperationInfo() {
		mLockMyPageImg = (ImageView) findViewById(R.id.user_info_open_switch);
		if (mLockMypage) {
			mLockMyPageImg.setImageResource(R.drawable.switch_on);

		} else {
			mLockMyPageImg.setImageResource(R.drawable.switch_off);

		}
	}

	private void changeStatusByHostOrVistor() {
		if (mIsMyPage) {
			((RelativeLayout) findViewById(R.id.layout_user_info_operation_base)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_user_info_vip_info)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_user_info_vip_upgrade)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_user_info_vip_detail)).setVisibility(View.VISIBLE);

			// The pay button flag is re-read here rather than relying on the value from onCreate.
			if (mLocalUser != null) {
				mIsShowPayBtn = mLocalUser.getBtnFlag() == 1;

				if (mIsShowPayBtn) {
					((RelativeLayout) findViewById(R.id.layout_user_info_vip_upgrade)).setVisibility(View.VISIBLE);

					if (mLocalUser.getBtnMsg() != null && mLocalUser.getBtnMsg().length() > 0) {

						((TextView) findViewById(R.id.user_info_upgrade_txt)).setText(mLocalUser.getBtnMsg());

					}

				} else {
					((RelativeLayout) findViewById(R.id.layout_user_info_vip_upgrade)).setVisibility(View.GONE);
				}
			}

		} else {
			((RelativeLayout) findViewById(R.id.layout_user_info_operation_base)).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_user_info_vip_info)).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_user_info_vip_upgrade)).setVisibility(View.GONE);
			// A visitor still sees the VIP block when the viewed user is a VIP, unless
			// changeStatusByDJVip hides it later.
			if (!mIsGreenVip)
				((RelativeLayout) findViewById(R.id.layout_user_info_vip_base)).setVisibility(View.GONE);

		}
	}

	private void changeStatusByGreenVip() {

		if (mIsGreenVip) {
			((TextView) findViewById(R.id.user_info_upgrade_txt)).setText(getString(R.string.profile_user_info_music_vip_renewal));

		} else {
			((RelativeLayout) findViewById(R.id.layout_user_info_level)).setVisibility(View.GONE);

		}
	}

	private void addListener2View() {
		((RelativeLayout) findViewById(R.id.layout_user_info_vip_upgrade)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.layout_user_info_vip_detail)).setOnClickListener(this);
		mLockMyPageImg.setOnClickListener(this);
	}

	private void changeStatusByDJVip() {
		if (mIsDJVip) {
			((RelativeLayout) findViewById(R.id.layout_user_info_base_extren)).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_user_info_vip_base)).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_user_info_operation_base)).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_dj_info_base)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.profile_user_info_dj_recomd_reason_txt)).setText(mDjDesc);
		}
	}

	/**
	 * Order matters: initOperationInfo assigns mLockMyPageImg before addListener2View uses it.
	 * changeStatusByDJVip runs last so its hiding overrides the earlier visibility choices.
	 */
	private void initContentView() {
		initBaseInfo();
		initGreenVipInfo();
		changeStatusByHostOrVistor();
		changeStatusByGreenVip();
		initOperationInfo();
		addListener2View();
		changeStatusByDJVip();
		mHandler.sendEmptyMessage(MSG_LOAD_HEAD);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_user_info_vip_upgrade:
				new ClickStatistics(8011);
				mHandler.sendEmptyMessage(MSG_BUY_VIP);
				break;
			case R.id.layout_user_info_vip_detail:
				new ClickStatistics(8010);
				mHandler.sendEmptyMessage(MSG_VIP_INTRODUCE);
				break;
			case R.id.user_info_open_switch:
				// Turning the lock on requires confirmation in a dialog, while turning it off
				// flips the flag and sends the request immediately.
				if (!mLockMypage) {
					showDialogMsg();
				} else {
					mLockMypage = !mLockMypage;
					mHandler.sendEmptyMessage(MSG_PAGE_LOCK);
				}
				break;
			default:
				break;
		}
	}


	private void getDataFromBundle() {
		Intent intent = getIntent();
		// Without this extra every field keeps its default: names are null, levels are 0, and the
		// page is treated as neither own nor VIP.
		String bundle = intent.getStringExtra(NewUserInfoActivity.KEY_RESP_BUNDLE);
		if (bundle != null) {
			mResp = new UserInfoResponse();
			mResp.parse(bundle);
			mUserName = mResp.getNickName();
			mUserSex = mResp.getSex();
			mUserSignation = mResp.getSignature();
			mUserArea = mResp.getArea();
			mUserBirthday = mResp.getBirthday();
			mDjDesc = mResp.getDjDesc();

			// 绿钻
			mUserVipLv = mResp.getVipLevel();
			mUserVipExpireTime = mResp.getVipExpireTime();
			mUserVipRemaindayDay = mResp.getVipRemainDays();
			mUserVipProgress = mResp.getVipProgress();
			mUserVipNextLv = mResp.getVipNextLevel();

			// Only a flag value of 1 counts as locked or DJ; any other value is treated as off.
			mLockMypage = mResp.getLockFlag() == 1;
			mIsMyPage = isMyPage(); // 是否是用户自己
			// Any positive VIP level counts as VIP; for example, level 0 hides the level layout in
			// changeStatusByGreenVip.
			mIsGreenVip = mUserVipLv > 0;
			mIsDJVip = mResp.getDjFlag() == 1;
		}
	}




	/**
	 * Parses the logged-in uin string to a long only when it is longer than one character,
	 * otherwise using 0, and compares it with the profile's uin. For example, "12345" becomes
	 * 12345. Requires mResp to be set.
	 */
	public boolean isMyPage() {
		long musicUin = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1 ? Long
				.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()) : 0;
		return mResp.getUin() == musicUin;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// When OnlineSearchManager.sMenuFlag is 1, the menu key is swallowed and no menu is shown.
			if (OnlineSearchManager.sMenuFlag == 1) {
				return true;
			}
			showMenu();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void handleBackPressed() {
		finish();
		finishedActivity(3);
	}

	@Override
	public int getSaveUIID() {
		return 0;
	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

	public static String getRequestXml(boolean value) {

		ProfileRequestBuilder builder = new ProfileRequestBuilder(339);
		builder.setLock(value);
		return builder.build();

	}

	public void sendRequset() {
		// The request carries the already-toggled flag, so it asks the server for the new state.
		String xml = getRequestXml(mLockMypage);
		try {
			// With no connected service nothing is sent and mCallBackIndex is unchanged, so the
			// flipped flag is never reverted by a callback.
			if (ConnectionManager.sService != null) {
				RequestMsg msg = new RequestMsg(ServerUrls.USER_PROFILE_CGI.getUrl(), xml);
				mCallBackIndex = ConnectionManager.sService.sendMsg(msg, 3, callback);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onRefreshUserinfo(int mask, String selectedMusicUin) {

	}

	@Override
	public void onUpdate(int userEvent, int errorCode) {
		// The user event value itself becomes the message code, which lets the handler route the
		// two event values it knows to doSkeyGet and ignore the rest.
		mHandler.sendEmptyMessage(userEvent);
	}

	@Override
	public void onLogout() {
		finish();
	}

	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onloginOK(Boolean isNewUser, String uin) {

	}

	@Override
	public void onloginFail(int userEvent, String msg, String code) {

	}

	@Override
	public void onPayResult(int resultType, int getSkeyType) {

	}

	private void doSkeyGet(int statusCode) {
		// Clearing the flag first means a repeated event for the same purchase is ignored. The
		// first event value closes the dialog and starts payment; the second only closes the
		// dialog.
		if (mLoadingSkey) { // 获取Skey只能获取一次
			mLoadingSkey = false;
			if (110001 == statusCode) { // 获取Skey成功，拉起充值界面
				closeSetLoadingDialog();
				((PayManager) AppContainer.getInstance(27)).startPay(100, this);
			} else if (110002 == statusCode) {
				closeSetLoadingDialog();
			}
		}
	}

	public void showDialogMsg() {

		QQMusicDialog.QQMusicDialogBuilder dialogBuilder = new QQMusicDialog.QQMusicDialogBuilder(this);
		dialogBuilder.setMessageRes(R.string.profile_user_info_lock_mypage_msg);
		dialogBuilder.setCancelButton(R.string.dialog_button_cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		dialogBuilder.setOkButton(R.string.dialog_button_ok,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag flips only on confirmation; cancel leaves it and the switch
						// unchanged.
						mLockMypage = !mLockMypage;
						mHandler.sendEmptyMessage(MSG_PAGE_LOCK);

					}
				});

		QQMusicDialog dialog = dialogBuilder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void showDialogLockFailedMsg() {
		QQMusicDialog.QQMusicDialogBuilder dialogBuilder = new QQMusicDialog.QQMusicDialogBuilder(this);
		dialogBuilder.setMessageRes(R.string.profile_user_info_lock_mypage_failed);
		dialogBuilder.setOkButton(R.string.dialog_button_ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		QQMusicDialog dialog = dialogBuilder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
