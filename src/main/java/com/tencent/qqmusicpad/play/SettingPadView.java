/*
 * Builds and runs a settings panel. It inflates one layout and handles taps on the about,
 * feedback, auto-download, online-listening, cache-clear, logout, exit and debug items, keeping
 * rows in step with login state and saved settings. Setup can wait until lazyInit, onStart,
 * onResume or getLazyView first runs init, which the inited flag limits to once. init registers
 * with the user manager, gives handlers to the ad, auto-close and green-diamond managers, and
 * registers a broadcast receiver; onDestroy undoes this only when init ran. Most refreshes are
 * queued on settingHandler, which rebuilds the rows on the main looper while holding adapterLock.
 */
package com.tencent.qqmusicpad.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.CommonSettings;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.ChannelUtil;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.appconfig.IAppIndexer;
import com.tencent.qqmusiccommon.appconfig.UrlConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.activity.SettingDebugSetServerActivity;
import com.tencent.qqmusicpad.activity.SettingDebugStatisticsActivity;
import com.tencent.qqmusicpad.activity.setting.MusicDialogActivity;
import com.tencent.qqmusicpad.business.ad.AdManager;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.pay.PayManager;
import com.tencent.qqmusicpad.business.unicom.UnicomDataHelper;
import com.tencent.qqmusicpad.ui.autoclose.AutoCloseManagerMainProcess;
import cache.CacheManager;
import com.tencent.qqmusicpad.greendiamond.GreenDiamondAckResponse;
import com.tencent.qqmusicpad.greendiamond.GreenDiamondManager;
import com.tencent.qqmusicpad.greendiamond.GreenDiamondResponse;
import com.tencent.qqmusicpad.fragment.setting.SettingAboutFragment;
import com.tencent.qqmusicpad.ui.ILazyInit;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import dialog.MessageDialog;
import com.tencent.qqmusicplayerprocess.debug.PlayerDebugController;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import java.io.UnsupportedEncodingException;

/**
 * One object serves as the click listener for every row, the listener for the shared slide-in
 * animation, and a user-manager listener, so login events can queue a rebuild.
 */
public class SettingPadView implements
		View.OnClickListener, Animation.AnimationListener,  UserManagerListener, IAppIndexer, ILazyInit {
	private final static String TAG = "SettingPadView";
	
	protected BaseActivity mContext = null;
	private AutoDownloadSettingView mAutoDownloadSettingView;
	private FeedbackAboutView mFeedbackAboutView;
	private OnlineSettingView mOnlineSettingView;
	private ImageView mUnicomUseFreeLogo = null;
	protected View mView;
	private RelativeLayout mSaveWhenPlayLayout = null;
	private RelativeLayout mDesklyricLayout = null;
	private LinearLayout mAboutLayout = null;
	private LinearLayout mDownsettingLayout = null;
	private LinearLayout mAdviceLayout = null;
	private LinearLayout mTrylissettingLayout = null;
	private TextView mLogoutButton = null;
	private LinearLayout mLoginButton = null;
	private LinearLayout mExitAppLayout = null;
	private LinearLayout mDebugLayout = null;
	private LinearLayout mDebugSettingLayout = null;
	private LinearLayout mDebugSwitchLayout = null;
	private LinearLayout mDebugStatisticsLayout = null;
	private LinearLayout mDebugChannelLayout = null;
	private ImageButton mSaveWhenPlaySwitchButton = null;
	/**
	 * Held only by settingHandler while it runs refreshUI, so two rebuilds never touch the views
	 * at once.
	 */
	private final Object adapterLock = new Object();
	/**
	 * Read and cleared in onUpdate: when true, the next update closes the loading dialog, and code
	 * 110001 also starts a VIP purchase.
	 */
	private boolean mLoadingSkey = false;
	public static final int LOADINGF_TYPE_NONE = -1;
	public static final int LOADINGF_TYPE_BUY_VIP = 0;
	public static final int LOADINGF_TYPE_CLEAR_CACHE = 1;
	public static final int LOADINGF_TYPE_UPGRADE = 2;
	private int mLoadingType = LOADINGF_TYPE_NONE;
	/**
	 * What-codes for settingHandler; REPAINT and REBUILD both end in refreshUI. clearHandler also
	 * treats the value 2 as cache-clear completion.
	 */
	protected final static int HANDLE_REPAINT = 0;
	protected final static int HANDLE_REBUILD = 1;
	protected final static int HANDLE_REBUILD_RECOMMEND_APP = 3;
	/**
	 * Handled only by mUserHandler, so sharing the value 3 with HANDLE_REBUILD_RECOMMEND_APP
	 * causes no clash between the two handlers.
	 */
	private static final int USER_DO_LOG_OUT = 3;
	protected final static int HANDLE_AUTO_CLOSE_CANCEL = 2;
	public PopupWindow parPop;
	/**
	 * Records why LoginActivity was opened (0 none, 1 profile item, 2 green-diamond offer), so
	 * onResume knows whether to resume the green-diamond flow after login.
	 */
	private int mLoginEntranceFlag = 0;
	private int LOGIN_ENTRANCE_PROFILE_ITEM = 1;
	private int LOGIN_ENTRANCE_SAMSUNG_GD = 2;
	/**
	 * One animation instance is shared by all three sub-panels; its listener is this object, so
	 * any panel's slide sets and clears the click guard.
	 */
	private TranslateAnimation mLeftAnimation;
	/**
	 * True from onAnimationStart to onAnimationEnd; onClick ignores every tap while it is set.
	 */
	boolean isannimation;
	/**
	 * Each stub's inflated root stays null until its row is first tapped. A ViewStub can only be
	 * inflated once, so the null check gates inflation.
	 */
	private View mOnlineStub;
	private View mOnlineDownloadStub;
	private View mMoreStub;
	private View mFeedbackStub;
	private QQMusicDialog mLockScreenLyricDialog;
	
	private TextView mCancelBtn;
	private TextView mClearCashBtn;
	
	

	public interface IClearDelegate {
		void clearFinish();
	}

	public IClearDelegate clearDelegate;

	public boolean isInited() {
		return inited;
	}

	/**
	 * With lazyLoad false, inited is set before init so a later lazyInit cannot register listeners
	 * twice. With true, every view stays null, and getView returns null, until lazyInit runs.
	 */
	public SettingPadView(BaseActivity context, boolean lazyLoad) {
		mContext = context;
		if (!lazyLoad) {
			inited = true;
			init();
		}
	}

	/**
	 * initContentView must come first: refreshUI, reached through the queued HANDLE_REBUILD,
	 * dereferences the views it finds.
	 */
	protected void init() {
		UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
		initContentView();
		((AdManager) AppContainer.getInstance(4)).setHandler(activityHandler);
		((AdManager) AppContainer.getInstance(4)).requestAdvertisement();
		((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).setHandler(mUpdateTimeHandler);
		((GreenDiamondManager) AppContainer.getInstance(46)).setHandler(mSamsungGreenDiamondHandler);
		// Only senders holding the named permission can deliver SETTING_UPDATE; the receiver is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.SETTING_UPDATE);
		mContext.registerReceiver(mReceiver, filter,
				"com.tencent.qqmusicpad.permission.sendBroadcastPromission",
				null);
		// Queued rather than called directly, so the first refreshUI runs on the main looper after
		// init returns.
		settingHandler.sendEmptyMessage(HANDLE_REBUILD);
	}

	/**
	 * Inflated without a parent; the host attaches the result obtained through getView or
	 * getLazyView.
	 */
	public void initContentView() {
			mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.more_view, null);
			mSaveWhenPlayLayout = (RelativeLayout) mView.findViewById(R.id.saveWhenPlay);
			mDesklyricLayout = (RelativeLayout) mView.findViewById(R.id.desk_lyric);
			mAboutLayout = (LinearLayout) mView.findViewById(R.id.llAbout);
			mAdviceLayout = (LinearLayout) mView.findViewById(R.id.advice);
			mDownsettingLayout = (LinearLayout) mView.findViewById(R.id.downsetting);
			mDownsettingLayout.setOnClickListener(this);
			mTrylissettingLayout = (LinearLayout) mView.findViewById(R.id.trylissetting);
		    
		    // Tapping this text finishes the host activity; see onClick.
		    mCancelBtn = (TextView)mView.findViewById(R.id.canel);
			mCancelBtn.setOnClickListener(this);
			mClearCashBtn = (TextView)mView.findViewById(R.id.btnclearcash);
			mClearCashBtn.setOnClickListener(this);
			
			mLogoutButton = (TextView) mView.findViewById(R.id.btnLogout);
			mLoginButton = (LinearLayout)mView.findViewById(R.id.loginlayout);
			
			mDebugLayout = (LinearLayout) mView.findViewById(R.id.llDebug);
			mDebugSettingLayout = (LinearLayout) mView
					.findViewById(R.id.llDebugSetting);
			mDebugSwitchLayout = (LinearLayout) mView
					.findViewById(R.id.llDebugSwitch);
			mDebugStatisticsLayout = (LinearLayout) mView
					.findViewById(R.id.llDebugStatistics);
			mDebugChannelLayout = (LinearLayout) mView
					.findViewById(R.id.llDebugChannel);
			mSaveWhenPlaySwitchButton = (ImageButton) mView.findViewById(R.id.savewhenplay_switch_button);
			mUnicomUseFreeLogo = (ImageView) mView.findViewById(R.id.unicom_data_usage_free_logo);

			mAdviceLayout.setClickable(true);
			mAdviceLayout.setOnClickListener(this);
			
	        mDownsettingLayout.setClickable(true);
			mTrylissettingLayout.setOnClickListener(this);
	       
	    	mAboutLayout.setClickable(true);
	    	mAboutLayout.setOnClickListener(this);
	    	mLogoutButton.setOnClickListener(this);
	    	
	    	mExitAppLayout = (LinearLayout)mView.findViewById(R.id.exitlayout);
	    	mExitAppLayout.setOnClickListener(this);
	    	
	    	  	
			// X runs from 1 times the view's own width to 0 and Y stays 0, so a sub-panel slides
			// in from its right edge over the 500 ms set below.
			mLeftAnimation = new  TranslateAnimation(
					Animation.RELATIVE_TO_SELF,1,
					Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
					0,Animation.RELATIVE_TO_SELF,0);
	        mLeftAnimation.setAnimationListener(this);
	        mLeftAnimation.setDuration(500);

			// Runs only after every findViewById above, since it writes into those rows.
			initUI();
	}
	/**
	 * Called from refreshUI on each rebuild, so the listeners and labels here are set again each
	 * time; setting them repeatedly has the same result.
	 */
	private void initDebug() {
		mDebugSettingLayout.setClickable(true);
		mDebugSettingLayout.setOnClickListener(this);
		mDebugSwitchLayout.setClickable(true);
		mDebugSwitchLayout.setOnClickListener(this);
		mDebugStatisticsLayout.setClickable(true);
		mDebugStatisticsLayout.setOnClickListener(this);
		mDebugChannelLayout.setClickable(true);
		mDebugChannelLayout.setOnClickListener(this);
		TextView tv = (TextView) mDebugSettingLayout
				.findViewById(R.id.simple_title);
		TextView tv1 = (TextView) mDebugSettingLayout
				.findViewById(R.id.simple_image_text);
		tv.setText(R.string.set_title_set_server);
		tv1.setVisibility(View.VISIBLE);
		// Fills the server row's subtitle with the current host type and address.
		refreshDebugSet();
		tv = (TextView) mDebugSwitchLayout.findViewById(R.id.simple_title);
		tv1 = (TextView) mDebugSwitchLayout.findViewById(R.id.simple_image_text);
		tv.setText(R.string.set_title_turnoff_debug);
		tv1.setVisibility(View.VISIBLE);
		tv1 = (TextView) mDebugSwitchLayout.findViewById(R.id.simple_sub_title);
		tv1.setVisibility(View.VISIBLE);
		tv1.setText(R.string.set_title_turnoff_debug_des);
		tv = (TextView) mDebugStatisticsLayout.findViewById(R.id.simple_title);
		tv1 = (TextView) mDebugStatisticsLayout.findViewById(R.id.simple_image_text);
		tv.setText(R.string.set_title_set_statistics);
		tv1.setVisibility(View.VISIBLE);
		
		// The channel row only shows this label; tapping it does nothing in onClick.
		String channel = "渠道号：" + ChannelUtil.getChannelId();
		tv = (TextView) mDebugChannelLayout.findViewById(R.id.simple_title);
		tv1 = (TextView) mDebugChannelLayout.findViewById(R.id.simple_image_text);
		tv.setText(channel);
		tv1.setVisibility(View.VISIBLE);
	}

	/**
	 * mCallback_profile posts parsed ProfileResponse objects here with what 0. A no-argument
	 * Handler binds to the looper of the thread that built this object.
	 */
	protected Handler profileHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Of the response, only the fan count is stored, clamped to at least 0: a value of -3 stores
	 * 0, while 12 stores 12.
	 */
	public void refreshProfile(ProfileResponse resp) {
		resp.getNickName();
		resp.getPhotoUrl();
		resp.getFollowCount();
		mFansCount = resp.getFansCount();
		mFansCount = (mFansCount > 0) ? mFansCount : 0;
		resp.getShareCount();
		resp.getVipLevel();
		String strFollow = mContext.getResources().getString(R.string.profile_tab_follow);
		String strFans = mContext.getResources().getString(R.string.profile_tab_fans);
		String strShare = mContext.getResources().getString(R.string.profile_tab_share);

	}
	

	/**
	 * Holds Integer.MAX_VALUE until refreshProfile stores a real count; notifyFollowChangeByServer
	 * then moves it by one per call.
	 */
	private int mFansCount = Integer.MAX_VALUE;
	
	/**
	 * Runs once from initContentView; refreshUI repeats the switch-state part on each rebuild.
	 */
	private void initUI() {
		TextView tv = (TextView) mAboutLayout.findViewById(R.id.simple_title);//关于
		tv.setText(R.string.set_title_about);
		TextView tv1 = (TextView) mAboutLayout.findViewById(R.id.simple_image_text);
		tv1.setVisibility(View.VISIBLE);
		
		tv = (TextView) mAdviceLayout.findViewById(R.id.simple_title);//意见
		tv.setText("意见反馈");
		tv = (TextView) mDownsettingLayout.findViewById(R.id.simple_title);
		tv.setText("歌单自动下载设置");
		tv = (TextView) mTrylissettingLayout.findViewById(R.id.simple_title);
		tv.setText("在线听歌设置");
		// The switch shows state only through its background drawable, so both branches must set
		// it.
		if(CommonSettings.getInstance().isSaveWhenPlay()){
			mSaveWhenPlaySwitchButton.setBackgroundResource(R.drawable.switch_on);
		}else{
			mSaveWhenPlaySwitchButton.setBackgroundResource(R.drawable.switch_off);
		}
		mSaveWhenPlaySwitchButton.setOnClickListener(enableSaveWhenPlayOnClickListener);
	}
	/**
	 * Runs on settingHandler for each REPAINT or REBUILD and on ad code 2001, re-reading saved
	 * settings and login state each time.
	 */
	public void refreshUI() {
		if(CommonSettings.getInstance().isSaveWhenPlay()){
			mSaveWhenPlaySwitchButton.setBackgroundResource(R.drawable.switch_on);
		}else{
			mSaveWhenPlaySwitchButton.setBackgroundResource(R.drawable.switch_off);
		}
		TextView tv = (TextView) mAdviceLayout.findViewById(R.id.simple_title);
		tv.setText("意见反馈");
		((AdManager) AppContainer.getInstance(4)).refreshAdvertisement();
		UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		// Only a null uin hides the logout and login rows; an empty string still shows them,
		// unlike refreshVIPOverTimeAlert, which uses isEmpty.
		if(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin() == null){
			mLogoutButton.setVisibility(View.GONE);
			mLoginButton.setVisibility(View.GONE);
		}else{
			mLogoutButton.setVisibility(View.VISIBLE);
			mLoginButton.setVisibility(View.VISIBLE);
		}
		refreshSamsungGreenDiamond();
		initDebug();
		

		// The whole debug block follows CgiUtil's debug flag, so turning debug off in onClick
		// hides it on the next rebuild.
		if (CgiUtil.isUserDebug()) {
			mDebugLayout.setVisibility(View.VISIBLE);
		} else {
			mDebugLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns early when the views are not built yet, as happens when onStart runs before lazy
	 * setup. Host types 0 to 3 each get a prefix plus server address; any other value leaves the
	 * old text.
	 */
	private void refreshDebugSet() {
		if(mDebugSettingLayout == null) return;
		TextView v = (TextView) mDebugSettingLayout
				.findViewById(R.id.simple_sub_title);
		v.setVisibility(View.VISIBLE);
		switch (CgiUtil.getHostType()) {
		case 0:
			v.setText("正式：" + CgiUtil.getFormalServer());
			break;
		case 1:
			v.setText("测试：" + CgiUtil.getTestServer());
			break;
		case 2:
			v.setText("联调：" + CgiUtil.getJointServer());
			break;
		case 3:
			v.setText("自定义：" + CgiUtil.getCustomServer());
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the debug block's visibility alone, without a full refreshUI.
	 */
	public void refreshDebug() {
		if (CgiUtil.isUserDebug()) {
			mDebugLayout.setVisibility(View.VISIBLE);
		} else {
			mDebugLayout.setVisibility(View.GONE);
		}
	}

	


	/**
	 * Reads the stored green-diamond info and ack strings from AppConfig. Called after each
	 * green-diamond result and on the handler's refresh code 101.
	 */
	private void refreshSamsungGreenDiamond() {
		AppConfig.getInstance().getGreenDiamondInfo();
		AppConfig.getInstance().getGreenDiamondAck();
	}

	
	/**
	 * The tip text depends on login. The red dot shows only for a logged-in user whose non-zero
	 * VIP expire time differs from the last stored time: expire 5000 with last 5000 hides it,
	 * while last 4000 shows it.
	 */
	private void refreshVIPOverTimeAlert(View contentView) {
		if (contentView == null)
			return;
		try {
			View overTimeImageView = contentView.findViewById(R.id.over_time_tip_imageview);
			if (overTimeImageView == null)
				return;

			// Stays empty when the config has no tip, which hides the tip text instead of showing
			// a blank line.
			String messageStr = "";
			
			String uinString = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
			if (TextUtils.isEmpty(uinString)) {
				messageStr = AppConfig.getInstance().getVipTipNoLogin();
			} else {
				messageStr = AppConfig.getInstance().getVipTipLogin();
			}
			if (!TextUtils.isEmpty(messageStr)) {
				TextView textView = (TextView)contentView.findViewById(R.id.simple_image_text);
				textView .setText(messageStr);
				textView.setVisibility(View.VISIBLE);
			} else {
				contentView.findViewById(R.id.simple_image_text).setVisibility(View.GONE);
			}
            boolean overtime = false;
            if (!TextUtils.isEmpty(uinString)) {// 只有在登录，并且超过过期时间的用户才需要显示红点
                long vipTime = AppConfig.getInstance().getVipExpireTime();
                if (0L != vipTime && vipTime != AppConfig.getInstance().getVipLastTime() ) {
                    overtime = true;
                }
            }
						
			if (overtime) {
				overTimeImageView.setVisibility(View.VISIBLE);
			} else {
				overTimeImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure in lookup or config access is logged, and the alert keeps its previous
			// state.
			MLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * Returns null until init has run; getLazyView forces setup first.
	 */
	public View getView() {
		return mView;
	}

	/**
	 * Rows found by id are matched by getId(); the later branches compare view references. The
	 * whole method is skipped while a slide-in animation runs.
	 */
	@Override
	public void onClick(View v) {
		if (!isannimation) {
			// The about page opens only when the host is a MusicDialogActivity, which stacks it as
			// a second fragment with empty arguments.
			if (v.getId() == mAboutLayout.getId()) {
				if (mContext != null && mContext instanceof MusicDialogActivity) {
					Bundle fragmentArguments = new Bundle();
					((MusicDialogActivity) mContext).addSecondFragment(
							SettingAboutFragment.class, fragmentArguments, null);
				}
			}  else if (v.getId() == mLogoutButton.getId()) {
				onLogoutButton();
			} else if (v.getId() == mExitAppLayout.getId()) {
				showExitAppDialog();
			} else if (v.getId() == mDebugSettingLayout.getId()) {
				Intent intent = new Intent(mContext,
						SettingDebugSetServerActivity.class);
				mContext.gotoActivity(intent, 2);
			} else if (v.getId() == mDebugSwitchLayout.getId()) {
				// Turning debug off first resets the host type to 0, then queues a rebuild that
				// hides the debug block. If the player service runs, its debug controller is
				// started with 600000 ms (10 × 60 × 1000).
				CgiUtil.setHostType(0);
				CgiUtil.setUserDebug(false);
				settingHandler.sendEmptyMessage(HANDLE_REBUILD);
				if (PlayerServiceHelper.isServiceRunning()) {
					try {
						((PlayerDebugController) ManagerRegistry.getInstance(14))
								.startDebug(1000 * 60 * 10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (v.getId() == mDebugStatisticsLayout.getId()) {
				 Intent intent = new Intent(mContext,
				 SettingDebugStatisticsActivity.class);
				 mContext.gotoActivity(intent, 2);
			} else if (v.getId() == mDebugChannelLayout.getId()) {
				// the channel item only displays the channel id
			}else if(v == mAdviceLayout){
				// The feedback stub is inflated on the first tap only; later taps reuse
				// mFeedbackStub and mFeedbackAboutView.
				if(mFeedbackStub == null){
					mFeedbackStub = ((ViewStub)getView().findViewById(R.id.feedbackstub)).inflate();
					mFeedbackAboutView = (FeedbackAboutView)mFeedbackStub.findViewById(R.id.feedbacktview);
					mFeedbackAboutView.parentView = mFeedbackStub;
				}
				// Called on every opening, not just the first, so the feedback view can refresh
				// its content each time.
				mFeedbackAboutView.resume();
				// Clearing the old animation before attaching the shared one makes a repeated tap
				// restart the slide from the edge.
				mFeedbackStub.clearAnimation();
				mFeedbackStub.setAnimation(null);
				mFeedbackStub.setVisibility(View.VISIBLE);
				mFeedbackStub.setAnimation(mLeftAnimation);
				mFeedbackStub.startAnimation(mLeftAnimation);
			} else if(v == mCancelBtn ){
				mContext.finish();
			}else if(v == mDownsettingLayout){
				// Same one-time inflate-then-slide pattern as feedback, for the auto-download
				// panel.
				if(mOnlineDownloadStub == null){
					mOnlineDownloadStub = ((ViewStub)getView().findViewById(R.id.onlinedownloadsettingstub)).inflate();
					mAutoDownloadSettingView = (AutoDownloadSettingView)mOnlineDownloadStub.findViewById(R.id.onlinedownloadview);
					mAutoDownloadSettingView.parentView = mOnlineDownloadStub;
				}
				mOnlineDownloadStub.clearAnimation();
				mOnlineDownloadStub.setAnimation(null);
				mOnlineDownloadStub.setVisibility(View.VISIBLE);
				mOnlineDownloadStub.setAnimation(mLeftAnimation);
				mOnlineDownloadStub.startAnimation(mLeftAnimation);
			}else if(v == mTrylissettingLayout){
				// Same one-time inflate-then-slide pattern, for the online-listening panel.
				if(mOnlineStub == null){
					mOnlineStub = ((ViewStub)getView().findViewById(R.id.onlinesettingstub)).inflate();
					mOnlineSettingView = (OnlineSettingView)mOnlineStub.findViewById(R.id.onlineview);
					mOnlineSettingView.parentView = mOnlineStub;
				}
				mOnlineStub.clearAnimation();
				mOnlineStub.setAnimation(null);
				mOnlineStub.setVisibility(View.VISIBLE);
				mOnlineStub.setAnimation(mLeftAnimation);
				mOnlineStub.startAnimation(mLeftAnimation);
			}else if(v == this.mClearCashBtn){
				showClearCacheQueryDialog();
			}
		}
	}

	/**
	 * clearCache hands this to CacheManager. On what 2 it shows the success toast and closes the
	 * loading dialog that clearCache opened; exceptions are dropped.
	 */
	protected Handler clearHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HANDLE_AUTO_CLOSE_CANCEL:
					mContext.showToast(0,
							R.string.set_toast_clear_success);
					mContext.closeSetLoadingDialog();
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	protected View.OnClickListener clearOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			clearCache();
		}
	};
	
	/**
	 * The confirm dialog ignores touches outside it, so the user must pick OK or cancel. Only OK
	 * leads to clearCache.
	 */
	public void showClearCacheQueryDialog() {
		MessageDialog dialog = mContext.showMessageDialog(
				R.string.set_dialog_clear_title,
				R.string.set_dialog_clear_content, R.string.okay,
				R.string.cancel, clearOkListener, clearCancelListener);
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}
	/**
	 * The loading dialog opens before the clear starts and closes in clearHandler. A
	 * ClickStatistics object with code 9001 is built for its side effect.
	 */
	private void clearCache() {
		mContext.showSetLoadingDialog(mContext
				.getString(R.string.set_dialog_message_clear));
		((CacheManager) AppContainer.getInstance(CacheManager.SLOT)).clearCache(clearHandler);
		new ClickStatistics(9001);
	}

	private View.OnClickListener clearCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		}

	};
	
	protected boolean inited;
	
	/**
	 * Parameter names for the profile request built in requestProfile.
	 */
	private final String KEY_ID = "id";
	private final String KEY_TYPE = "type";
	private final String KEY_NOLIST = "nolist";
	
	/**
	 * lazyInit runs first, so refreshDebugSet and the free-data logo update see built views.
	 */
	public void onStart() {
		lazyInit();
		refreshDebugSet();
		UnicomDataHelper.updateFreeLogo(mUnicomUseFreeLogo);
	}

	/**
	 * After lazy setup it asks for the profile. It then resumes the green-diamond offer if this
	 * panel sent the user to log in for it and a uin now exists.
	 */
	public void onResume() {
		lazyInit();
		updateProfileInfo();
		if (mLoginEntranceFlag == LOGIN_ENTRANCE_SAMSUNG_GD && !TextUtils.isEmpty(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin())) {
			// Reset before any dialog, so the continuation runs at most once per login trip.
			mLoginEntranceFlag = 0;
			GreenDiamondResponse loginfo = new GreenDiamondResponse();
			if(!TextUtils.isEmpty((AppConfig.getInstance().getGreenDiamondInfo())) && !TextUtils.isEmpty(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin())){
				loginfo.parse(AppConfig.getInstance().getGreenDiamondInfo());
			} else {
				// Without stored info there is nothing to show, so the flow stops and the flag
				// stays cleared.
				return;
			}
			// Code 2 ends the offer with the server's message; any other code shows the logged-in
			// dialog.
			if (loginfo.getCode() == 2) {
				mContext.showToast(2,loginfo.getMessage());
				refreshSamsungGreenDiamond();
			} else {
				showSamsungGreenDiamondLoginDialog(loginfo.getLoginInfo());
			}
		}
	}

	public void onPause() {
	}

	public void onStop() {
	}

	
	/**
	 * Does nothing unless both ack info and description are present. A uin that is empty or equals
	 * "0" counts as logged out and gets the dialog that leads to login.
	 */
	private void showSamsungGreenDiamondAckDialog(GreenDiamondResponse loginfo) {
		if (loginfo.getAckInfo() == null || loginfo.getDescription() == null) {
			return;
		}
		if (TextUtils.isEmpty(UserManager.Companion.getInstance(MusicApplication.getContext())
				.getMusicUin()) || UserManager.Companion.getInstance(MusicApplication.getContext())
				.getMusicUin().equals("0")) {
			showSamsungGreenDiamondUnloginDialog(loginfo.getUnloginInfo());
		} else {
			showSamsungGreenDiamondLoginDialog(loginfo.getLoginInfo());
		}
	}
	
	private void showSamsungGreenDiamondLoginDialog(GreenDiamondResponse.GreenDiamondLoginInfo loginInfo) {
		mContext
		.showMessageDialog(loginInfo.getTitle(), loginInfo.getMessage(),
				loginInfo.getOkText(), loginInfo.getCancelText(),
				mSamsungGreenDiamondLoginAckListener,
				mCancelListener, true);
	}
	
	/**
	 * Content and sub-content are joined with a blank line between them.
	 */
	private void showSamsungGreenDiamondUnloginDialog(GreenDiamondResponse.GreenDiamondUnloginInfo unloginInfo) {
		mContext
		.showMessageDialog(unloginInfo.getTitle(), unloginInfo.getContent() + "\n\n" + unloginInfo.getSubContent(),
				unloginInfo.getOkText(), unloginInfo.getCancelText(),
				mSamsungGreenDiamondUnloginAckListener,
				mCancelListener, true);
	}

	/**
	 * Shows a loading dialog and schedules the timeout code 104 for 20000 ms later, then asks
	 * GreenDiamondManager for the ack. The timeout closes the dialog and toasts only if no ack was
	 * stored by then.
	 */
	private View.OnClickListener mSamsungGreenDiamondLoginAckListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				mContext.showSetLoadingDialog(mContext
						.getString(R.string.samsung_getting));
				mSamsungGreenDiamondHandler.sendEmptyMessageDelayed(
						SAMSUNG_GREEN_DIAMOND_TIME_OUT_ACK, 20000);
				((GreenDiamondManager) AppContainer
						.getInstance(46))
						.requestAck();
		}
	};
	/**
	 * Sets flag 2 before opening login, so onResume can tell it must continue the offer when the
	 * user comes back.
	 */
	private View.OnClickListener mSamsungGreenDiamondUnloginAckListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mLoginEntranceFlag = LOGIN_ENTRANCE_SAMSUNG_GD;
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.gotoActivity(intent);
		}
	};
	
	private static final int SAMSUNG_GREEN_DIAMOND_REFRESH = 101;
	private static final int SAMSUNG_GREEN_DIAMOND_BACK_ACK = 102;
	private static final int SAMSUNG_GREEN_DIAMOND_BACK_REQUEST = 103;
	private static final int SAMSUNG_GREEN_DIAMOND_TIME_OUT_ACK = 104;
	
	/**
	 * GreenDiamondManager posts its results here because init passed this handler to it. Codes are
	 * 101 refresh, 102 ack returned, 103 info returned and 104 timeout.
	 */
	private Handler mSamsungGreenDiamondHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAMSUNG_GREEN_DIAMOND_REFRESH:
				refreshSamsungGreenDiamond();
				break;
			case SAMSUNG_GREEN_DIAMOND_TIME_OUT_ACK:
				mContext.closeSetLoadingDialog();
				if (TextUtils.isEmpty((AppConfig.getInstance().getGreenDiamondAck()))) {
					mContext.showToast(2, 
							R.string.player_toast_conn_timeout);
				}
				break;
			case SAMSUNG_GREEN_DIAMOND_BACK_REQUEST:
				mContext.closeSetLoadingDialog();
				refreshSamsungGreenDiamond();
				// When no info is stored, parse is skipped and the checks below read the fresh
				// response object's defaults.
				GreenDiamondResponse loginfo = new GreenDiamondResponse();
				if(!TextUtils.isEmpty(AppConfig.getInstance().getGreenDiamondInfo())){
					loginfo.parse(AppConfig.getInstance().getGreenDiamondInfo());
				}
				// Code 3 means an ack may be offered, which leads to the login or logged-out
				// dialog; any other code just shows the server's message.
				if(loginfo.getCode() == 3){
					showSamsungGreenDiamondAckDialog(loginfo);
				}else{
					mContext.showToast(2,loginfo.getMessage());
				}
				break;
			case SAMSUNG_GREEN_DIAMOND_BACK_ACK:
				mContext.closeSetLoadingDialog();
				refreshSamsungGreenDiamond();
				GreenDiamondAckResponse response = new GreenDiamondAckResponse();
				// A stored ack string is parsed and its message shown; an empty one shows the
				// send-failure toast.
				if(!TextUtils.isEmpty(AppConfig.getInstance().getGreenDiamondAck())){
					response.parse(AppConfig.getInstance().getGreenDiamondAck());
					mContext.showToast(0, response.getMessage());
				}else{
					mContext.showToast(2, R.string.sendsong_send_fail1);
				}
				break;
			}
		}
	};
	
	private View.OnClickListener mCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
	void onLogoutButton() {
		showLogoutQueryDialog();
	}

	/**
	 * Logoff is queued on mUserHandler, while the player client gets sendCommand(0) and setMode(3)
	 * at once.
	 */
	protected View.OnClickListener logoutOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			mUserHandler.sendEmptyMessage(USER_DO_LOG_OUT);
			PlayerServiceClient.getInstance().sendCommand(0);
			PlayerServiceClient.getInstance().setMode(3);
		}
	};
	/**
	 * Flips the saved setting and the switch drawable together. Turning it on also starts playback
	 * when the player is idle. Statistics codes: 4089 for off, 4087 for on.
	 */
	private View.OnClickListener enableSaveWhenPlayOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(CommonSettings.getInstance().isSaveWhenPlay()){
				CommonSettings.getInstance().setSaveWhenPlay(false);
				v.setBackgroundResource(R.drawable.switch_off);
				new ClickStatistics(4089);
			}else{
				CommonSettings.getInstance().setSaveWhenPlay(true);
				v.setBackgroundResource(R.drawable.switch_on);
				if(!PlayerServiceClient.getInstance().isPlaying()){
					PlayerServiceClient.getInstance().startPlaying();
				}
				new ClickStatistics(4087);
			}
		}
	};

	private View.OnClickListener logoutCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		}
	};

	/**
	 * Skipped when init never ran: unregisterReceiver throws IllegalArgumentException for a
	 * receiver that was never registered.
	 */
	public void onDestroy() {
		if (inited) {
			UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
			((AdManager) AppContainer.getInstance(4)).setHandler(null);
			((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).setActive(false);
			((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).setHandler(
					(Handler) null);
			((GreenDiamondManager) AppContainer.getInstance(46)).setHandler((Handler) null);
			// Drops any pending green-diamond message, including a 20-second timeout, so nothing
			// touches the activity after destruction.
			mSamsungGreenDiamondHandler.removeCallbacksAndMessages(null);
			if (mContext != null) {
				mContext.unregisterReceiver(mReceiver);
			}
		}
	}

	/**
	 * Dialog failures are caught and dropped, so a logout tap during teardown cannot crash.
	 */
	private void showLogoutQueryDialog() {
		try {
			MessageDialog dialog = mContext.showMessageDialog(R.string.acct_logout,
					R.string.set_dialog_logout_content, R.string.okay,
					R.string.cancel, logoutOkListener, logoutCancelListener);
			if (dialog != null)
				dialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Reuses the logout panel's empty cancel listener; only OK exits.
	 */
	private void showExitAppDialog() {
		try {
			MessageDialog dialog = mContext.showMessageDialog(
					R.string.dialog_title_exit,
					R.string.dialog_message_exit, R.string.okay,
					R.string.cancel, exitAppOkListener,
					logoutCancelListener);
			if (dialog != null)
				dialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
		}
	}
	protected View.OnClickListener exitAppOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			MusicApplication.ExitApplication();
		}
	};

	/**
	 * Acts only when mLoadingSkey is set, and clears it first, so one loading session reacts to at
	 * most one update.
	 */
	@Override
	public void onUpdate(int handleID, int type) {
		if (mLoadingSkey) {
			mLoadingSkey = false;
			if (110001 == handleID) {
				mContext.closeSetLoadingDialog();
				((PayManager)AppContainer.getInstance(27)).buyVip(
						100, mContext);
			} else if (110002 == handleID) {
				mContext.closeSetLoadingDialog();
			}
		}
	}

	/**
	 * A failed login still queues a rebuild, so the login rows match the state that remains.
	 */
	@Override
	public void onloginFail(int errcode, String errmsg, String errtype) {
		settingHandler.sendEmptyMessage(HANDLE_REBUILD);

	}

	@Override
	public void onloginOK(Boolean isLoginSuccess, String errtype) {
	}

	/**
	 * Only codes 110004 and 110005 trigger a rebuild and a profile request.
	 */
	@Override
	public void onRefreshUserinfo(int what, String user) {
		if (what == 110005 || what == 110004) {
			settingHandler.sendEmptyMessage(HANDLE_REBUILD);
			updateProfileInfo();
		}
	}
	
	/**
	 * Requests the profile only when a strong uin exists; otherwise nothing is sent.
	 */
	public void updateProfileInfo(){
		if (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() != null) {
			requestProfile();
		}
	}

	@Override
	public void onLoginCancel() {
	}

	@Override
	public void onLogout() {
		settingHandler.sendEmptyMessage(HANDLE_REBUILD);

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			String action = intent.getAction();
			if (BroadcastActions.SETTING_UPDATE.equals(action)) {
				settingHandler.sendEmptyMessage(HANDLE_REBUILD);
			}
		}
	};

	

	/**
	 * Bound to the main looper on purpose, so the receiver, user-manager callbacks and other
	 * handlers can post here from any thread. Errors in a rebuild are logged rather than thrown.
	 */
	protected Handler settingHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (adapterLock) {
				try {

					switch (msg.what) {
					case HANDLE_REPAINT:
						refreshUI();
						break;
					case HANDLE_REBUILD:
						refreshUI();
						break;
					case HANDLE_REBUILD_RECOMMEND_APP:
						break;
					case HANDLE_AUTO_CLOSE_CANCEL:
						mContext.showToast(0,
								R.string.set_toast_auto_close_cancel);
						break;
					}

				} catch (Exception e) {
					MLog.e("ERROR", e.toString());
				}
			}
		}
	};

	/**
	 * Passed to AdManager in init. Code 2001 refreshes directly; codes -1 and 0 queue a rebuild
	 * through settingHandler.
	 */
	protected Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 2001:
					refreshUI();
					break;
				case -1:
				case 0:
					settingHandler.sendEmptyMessage(HANDLE_REBUILD);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Builds request 316 with id set to the uin, type 0 and nolist 1, adding an auth token (empty
	 * when null) when a user exists. Returns the connection's request id, or -1 if the string is
	 * null, no service is bound, or sending throws.
	 */
	private int requestProfile() {
		int reqID = -1;
		OnlineRequest req = new OnlineRequest(Integer.toString(316));
		req.addParam(KEY_ID, Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext())
				.getMusicUin()).longValue());
		req.addParam(KEY_TYPE, 0);
		req.addParam(KEY_NOLIST, 1);

		LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext())
				.getUser();
		if (user != null) {
			req.setAuthToken(user.getAuthToken() != null ? user.getAuthToken()
					: "");
			req.setUin(UserManager.Companion.getInstance(MusicApplication.getContext())
					.getMusicUin());
		}
		req.setMode(0);
		req.setClientType(19);
		String url = req.getRequestString();
		if (url != null && ConnectionManager.sService != null) {
			try {
				String head = UrlConfig.PROFILE_URL.getUrl();
				RequestMsg msg = new RequestMsg(head, url, true,
						1);
				MLog.e(TAG, "PROFILE HOME REQUEST:\n" + msg.getBody());
				reqID = ConnectionManager.sService.sendMsg(msg,
						3, mCallback_profile);
			} catch (Exception e) {
				reqID = -1;
			}
		}
		return reqID;
	}

	/**
	 * Ignores a null head or empty data; otherwise it parses the body and posts it to
	 * profileHandler. In the statistics, code 100 is left untouched, and any other code is
	 * recorded with error set for non-zero: 0 gives error false, 5 gives error true.
	 */
	private ICallbackListener mCallback_profile = new ICallbackListener.CallbackListenerStub() {

		@Override
		public void handleState(int state) throws RemoteException {
		}

		@Override
		public void onResult(int code, int respType, int canceled,
				ResponseMsg head) throws RemoteException {
			if (head == null) {
				return;
			}
			byte[] data = head.getData();
			VelocityStatistics v = head.getStatistics();
			if (null == data || 0 == data.length) {

				return;
			}
			ProfileResponse resp = parseDatas(data);

			Message msg = profileHandler.obtainMessage();
			msg.obj = resp;
			msg.what = 0;
			profileHandler.sendMessage(msg);
			if (v != null) {
				int c = resp.getCode();
				if (100 != c) {
					boolean r = c != 0;
					v.setErrorCode(c);
					v.setError(r);
				}
			}
		}
	};

	/**
	 * Logs the body as UTF-8 text before parsing. UTF-8 is a required platform charset, so the
	 * catch only guards the checked exception.
	 */
	public ProfileResponse parseDatas(byte[] datas) {
		
		try {
			MLog.e(TAG, "Fanlist:\n" + new String(datas,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MLog.e(TAG, e);
		}
		
		ProfileResponse resp = new ProfileResponse();
		resp.parse(datas);
		MLog.e(TAG, "歌单数目：" + resp.getPlaylistCount());


		
		return resp;

	}

	/**
	 * Keeps the cached fan count in step with a follow change: plus one for a follow, minus one
	 * otherwise.
	 */
	public void notifyFollowChangeByServer(boolean isFollow) {
		if (isFollow) {
			mFansCount++;
		} else {
			mFansCount--;
		}


	}
	
	/**
	 * Returns true only when the package is installed and has a launch intent; the activity is
	 * started from the host context.
	 */
	private boolean openApp(String packageName){
		if(applicationExists(packageName)){
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
			if(intent != null){
				mContext.startActivity(intent);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null or empty name returns false without a lookup; NameNotFoundException from the package
	 * manager also means false.
	 */
	private boolean applicationExists(String packageName){
		if(packageName == null || "".equals(packageName)){
			return false;
			}
		try{
			mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		}catch (PackageManager.NameNotFoundException e){
			return false;
        	}
		}
	
	public void cancelLoading() {
		
	}

	/**
	 * Fixed UI id 27 for this panel.
	 */
	public int getSaveUIID() {
		return 27;
	}
	/**
	 * The flag is set before init, so a call made while init is running cannot start it again.
	 */
	@Override
	public void lazyInit() {
		if (!inited) {
			inited = true;
			init();
		}
	}
	/**
	 * Guarantees a built view, unlike getView, which can return null.
	 */
	@Override
	public View getLazyView() {
		lazyInit();
		return this.getView();
	}
	/**
	 * Clears the guard here and in each sub-panel built so far, so they accept taps again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		isannimation = false;
		if(mFeedbackAboutView != null){
			mFeedbackAboutView.isannimation = false;
		}
		if(mOnlineSettingView != null){
			mOnlineSettingView.isanimation = false;
		}
		if(mAutoDownloadSettingView != null){
			mAutoDownloadSettingView.isanimation = false;
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	/**
	 * Sets the guard here and in every built sub-panel, so no row in any of them reacts mid-slide.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		isannimation = true;
		if(mFeedbackAboutView != null){
			mFeedbackAboutView.isannimation = true;
		}
		if(mOnlineSettingView != null){
			mOnlineSettingView.isanimation = true;
		}
		if(mAutoDownloadSettingView != null){
			mAutoDownloadSettingView.isanimation = true;
		}
	}
	
	
	
	/**
	 * On auto-close message 1, both are set to the current time.
	 */
	long start = 0;
	long end = 0;
	/**
	 * Passed to AutoCloseManagerMainProcess in init; code 2 becomes the auto-close-cancel toast on
	 * settingHandler.
	 */
	private Handler mUpdateTimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				start = System.currentTimeMillis();
				end = System.currentTimeMillis();
				break;
			case 2:
				settingHandler.sendEmptyMessage(HANDLE_AUTO_CLOSE_CANCEL);
				break;
			}
		}

	};
	
	/**
	 * Flag 1 marks a login opened from the profile row, which onResume does not treat as a
	 * green-diamond trip.
	 */
	private void showLoginActivityView() {
		mLoginEntranceFlag = LOGIN_ENTRANCE_PROFILE_ITEM;
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.gotoActivity(intent);
	}
	
	/**
	 * Runs the logoff queued by logoutOkListener, then scrolls the panel to the top. The cast
	 * expects the root of more_view to be a ScrollView; any exception here is caught.
	 */
	Handler mUserHandler = new Handler(){
		public void handleMessage(Message msg){
			try{
				switch(msg.what){
				case USER_DO_LOG_OUT:
					UserManager.Companion.getInstance(MusicApplication.getContext()).logoff();
					ScrollView scroll = (ScrollView)mView;
					scroll.smoothScrollTo(0, 0);
					break;
				}
			}catch(Exception e){
			}
			
		}
	};


}
