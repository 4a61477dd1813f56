/*
 * Builds and drives the settings panel: toggle switches, the auto-close timer, sliding sub-panels,
 * cache clearing, logout and exit dialogs, and debug server options. createView inflates the
 * layout, then registerListeners hooks the fragment into the user, ad and auto-close managers and
 * posts a refresh, and initViews finds the views and wires the clicks. Most state changes end in
 * refreshSwitches, which reads the player client, settings and managers and redraws every switch;
 * it runs on uiHandler under stateLock. A self-rescheduling message on autoCloseHandler ticks the
 * countdown text once per second. Three sub-panels come from view stubs, inflated on first use and
 * slid in with one shared animation whose listener sets the flag that onClick checks.
 */
package com.tencent.qqmusicpad.fragment.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.CommonSettings;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.appconfig.ChannelUtil;
import com.tencent.qqmusiccommon.appconfig.IAppIndexer;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import toast.ToastUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.SettingDebugSetServerActivity;
import com.tencent.qqmusicpad.activity.SettingDebugStatisticsActivity;
import com.tencent.qqmusicpad.activity.setting.MusicDialogActivity;
import com.tencent.qqmusicpad.business.ad.AdManager;
import com.tencent.qqmusicpad.business.lyric.DeskLyricController;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.business.pay.PayManager;
import com.tencent.qqmusicpad.business.supersound.SoundEffectManager;
import com.tencent.qqmusicpad.business.supersound.SuperSoundPopup;
import com.tencent.qqmusicpad.common.autoclose.AutoCloseListener;
import cache.CacheManager;
import com.tencent.qqmusicpad.fragment.skin.ThemeFragment;
import com.tencent.qqmusicpad.play.AiSeeFeedbackView;
import com.tencent.qqmusicpad.play.AutoDownloadSettingView;
import com.tencent.qqmusicpad.play.OnlineSettingView;
import com.tencent.qqmusicpad.ui.ILazyInit;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import com.tencent.qqmusicpad.ui.autoclose.AutoCloseCompleteView;
import com.tencent.qqmusicpad.ui.autoclose.AutoCloseLayout;
import com.tencent.qqmusicpad.ui.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusicpad.ui.autoclose.AutoCloseController;
import com.tencent.qqmusicpad.ui.skin.SkinManager;
import com.tencent.qqmusicplayerprocess.stat.StatReporter;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

import dialog.MessageDialog;

import java.io.UnsupportedEncodingException;

public class SettingFragment extends BaseMusicDialogFragment implements View.OnClickListener, Animation.AnimationListener, UserManagerListener, IAppIndexer, ILazyInit, PlayDefine.MusicQuality
{

	/**
	 * Answers the cache manager once clearCache has started it: message 2 shows the success toast
	 * and closes the loading dialog that clearCache opened. It is created with the no-argument
	 * Handler constructor, so it runs on the looper of the thread that constructs the fragment.
	 */
	protected Handler clearCacheHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			try {
				switch (msg.what) {
				// Any failure here, such as a host activity that is not a BaseActivity, is caught
				// and dropped.
				case 2: {
					((BaseActivity) attachedActivity).showToast(
							0,
							R.string.set_toast_clear_success);
					((BaseActivity) attachedActivity).closeSetLoadingDialog();
				}
					break;

				}
			} catch (final Exception e) {
			}

		}

	};

	protected View.OnClickListener clearConfirmListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			clearCache();
		}

	};

	private View.OnClickListener clearCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

		}
	};

	/**
	 * KEY_ID, KEY_TYPE and KEY_NOLIST are the parameter names that requestProfile puts into the
	 * profile request.
	 */
	private final String KEY_ID = "id";

	private final String KEY_TYPE = "type";

	private final String KEY_NOLIST = "nolist";
	protected View rootView;
	private int defaultLimit = Integer.MAX_VALUE;

	private LinearLayout aboutLayout = null;

	private LinearLayout adviceLayout = null;

	private LinearLayout downSettingLayout = null;

	private LinearLayout tryListenLayout = null;

	private LinearLayout themeLayout = null;

	private TextView logoutButton = null;

	private LinearLayout loginLayout = null;

	private LinearLayout exitLayout = null;

	private LinearLayout debugLayout = null;
	private LinearLayout debugSettingLayout = null;

	private LinearLayout debugSwitchLayout = null;

	private LinearLayout debugStatisticsLayout = null;
	private LinearLayout debugChannelLayout = null;

	private ImageButton saveWhenPlaySwitch = null;

	private ImageButton deskLyricSwitch = null;

	private ImageButton lockDeskLyricSwitch = null;

	private ImageButton lockScreenSwitch = null;

	private ImageButton superSoundSwitch = null;

	private ImageButton autoCloseSwitch = null;

	private TextView cancelButton;

	private TextView clearCacheButton;

	private TextView autoCloseTimeText = null;

	private AutoCloseLayout autoCloseLayout = null;

	private View feedbackContainer;

	private AiSeeFeedbackView aiSeeFeedbackView;

	private OnlineSettingView onlineSettingView;
	private View onlineSettingContainer;

	private AutoDownloadSettingView autoDownloadView;
	private View onlineDownloadContainer;

	private View autoCloseCompleteContainer = null;

	private AutoCloseCompleteView autoCloseCompleteView = null;

	private TranslateAnimation slideInAnimation;

	private TextView themeNameText;

	/**
	 * uiHandler holds this lock for the whole of each message, so two refreshes posted together
	 * never overlap.
	 */
	private final Object stateLock = new Object();

	private boolean awaitingPay = false;

	private SuperSoundPopup superSoundPopup;

	long startTime = 0, endTime = 0;

	protected boolean initialized = false;
	/**
	 * Set by onAnimationStart and cleared by onAnimationEnd on slideInAnimation. While it is true,
	 * onClick ignores every click, so a panel cannot be opened a second time while it is still
	 * sliding in.
	 */
	boolean animating;

	/**
	 * Created in initMainButtons. It is bound to autoCloseLayout and supplies that layout's
	 * item-select listener.
	 */
	private AutoCloseController autoCloseController;

	/**
	 * Receives message 3 from logoutListener. It logs the user off, resets the skin and shows the
	 * default skin name, so the theme row matches the reset.
	 */
	Handler logoutHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				if (msg.what == 3) {
					UserManager.Companion.getInstance(MusicApplication.getContext()).logoff();
					// The skin is reset before the label changes, so the text shown is the default
					// name and not the logged-off user's skin.
					SkinManager.resetSkin();
					themeNameText.setText(R.string.skin_default_name);
				}
			} catch (final Exception e) {
			}
		}
	};

	/**
	 * Bound to the main looper, so the refreshes and toasts it handles can touch views even when a
	 * message is posted from a listener callback on another thread.
	 */
	protected Handler uiHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(final Message msg) {
			// Exceptions are logged, not thrown, so a view that is missing during a refresh does
			// not crash the loop.
			synchronized (SettingFragment.this.stateLock) {

				try {
					switch (msg.what) {
					// Message 0 comes from the auto-close listener and message 1 from everywhere
					// else; both do the same full redraw.
					case 0:
						SettingFragment.this.refreshSwitches();
						break;

					case 1:
						SettingFragment.this.refreshSwitches();
						break;

					// Posted by autoCloseHandler message 2 and shows the toast saying auto-close
					// was cancelled.
					case 2:
						((BaseActivity) attachedActivity).showToast(
								0,
								R.string.set_toast_auto_close_cancel);
						break;
					}
				} catch (final Exception e) {

					MLog.e("ERROR", e.toString());
				}

			}
		}
	};

	protected View.OnClickListener exitListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			MusicApplication.ExitApplication();
		}

	};

	/**
	 * OK action of the logout dialog. The logoff runs through logoutHandler, then the player is
	 * told to use play mode 0 and account state 3. Compare onClick, which sets state 4 before the
	 * dialog opens.
	 */
	protected View.OnClickListener logoutListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			// The message is queued, so the play-mode and account-state calls below run before the
			// logoff itself.
			logoutHandler.sendEmptyMessage(3);
			PlayerServiceClient.getInstance().setPlayMode(0);

			PlayerServiceClient.getInstance().setAccountState(3);

		}

	};

	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

		}
	};

	protected Handler profileHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				int what = msg.what;
			} catch (final Exception e) {

			}

		}

	};

	/**
	 * Given to AdManager in registerListeners. Its replies only trigger UI refreshes.
	 */
	protected Handler adHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				switch (msg.what) {
				// Results -1 and 0 post a refresh through uiHandler, so it runs under stateLock on
				// the main looper.
				case -1:
					uiHandler.sendEmptyMessage(1);
					break;
				case 0:
					uiHandler.sendEmptyMessage(1);
					break;
				// Message 2001 calls refreshSwitches directly on this handler's own thread,
				// without taking stateLock.
				case 2001:
					SettingFragment.this.refreshSwitches();
					break;
				default:
					break;
				}
			} catch (final Exception e) {

			}
		}
	};

	@Override
	public void onLoginCancel() {

	}

	/**
	 * Registered with the auto-close manager in registerListeners and cleared in onDestroy.
	 * Message 1 drives the once-per-second countdown and message 2 forwards a cancel notice to
	 * uiHandler.
	 */
	private Handler autoCloseHandler = new Handler() {
		// Looked up from AppContainer once, when the handler is built, and then reused on every
		// tick.
		AutoCloseManagerMainProcess autoCloseManager = (AutoCloseManagerMainProcess) AppContainer
				.getInstance(64);

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each tick redraws the text and queues the next tick one second later, so the chain
			// runs until someone calls removeMessages(1). stop, toggleAutoClose and
			// refreshSwitches do this.
			case 1:
				updateTimeText();
				sendEmptyMessageDelayed(1, 1000);
				break;
			// Sent to uiHandler so the toast is shown on the main looper.
			case 2:
				uiHandler.sendEmptyMessage(2);
				break;
			}
		}

		// Redraws autoCloseTimeText from the manager's end time. Type -1 means no auto-close is
		// set and clears the text. In after-song mode, once the time has run out (remain <= 0), it
		// shows the waiting-for-song-to-finish message instead of a time.
		private void updateTimeText() {
			if (autoCloseManager.getAutoCloseType() != -1) {
                long remain = autoCloseManager.getEndTime() - System.currentTimeMillis();
				// In timed mode a negative remain is passed on, and formatTime turns it into an
				// empty string.
				if (AppConfig.getInstance().isAutoCloseAfterSong()) {
					if (remain > 0) {
						autoCloseTimeText.setText(formatTime(remain));
					} else {
						// getResources throws if the fragment is no longer attached. The exception
						// is logged, and that tick leaves the old text in place.
						try {
							autoCloseTimeText
									.setText(getResources()
											.getString(
													R.string.auto_close_after_finish_song));
						} catch (Exception e) {
                            MLog.e("SettingFragment", e);
						}
					}
				} else {
					autoCloseTimeText.setText(formatTime(remain));
				}
			} else {
				autoCloseTimeText.setText("");
			}
		}

		// Splits milliseconds into hours, minutes and seconds, and shows the hour field only when
		// it is non-zero. For example, 3,725,000 ms is 3725 s, which is 62 min and 1 h, giving
		// "01:02:05". 125,000 ms gives "02:05". A negative value gives "".
		private String formatTime(long remain) {
			if (remain < 0)
				return "";
            // Integer division drops the part of a second below 1000 ms. The hours are taken from
            // the full minute count before the modulo steps cut minutes and seconds down to 0..59.
            long remainSecond = remain / 1000;
            long remainMinute = remainSecond / 60;
            long remainHour = remainMinute / 60;
            remainSecond %= 60;
            remainMinute %= 60;
			if (remainHour > 0) {
				return String.format("%02d:%02d:%02d", remainHour, remainMinute, remainSecond);
			} else {
				return String.format("%02d:%02d", remainMinute, remainSecond);
			}
		}

	};

	/**
	 * Registered in start and unregistered in onDestroy. It keeps the desk-lyric switch, skin
	 * name, auto-close mode text and the whole switch set in step with changes made elsewhere in
	 * the app.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A null intent is ignored. An action that matches no branch does nothing.
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			MLog.d("SettingFragment", "action : " + action);

			if (BroadcastActions.ACTION_DESK_LYRIC_SHOW.equals(action)) {
				deskLyricSwitch
						.setBackgroundResource(R.drawable.switch_on);
			} else if (BroadcastActions.ACTION_DESK_LYRIC_CLOSE.equals(action)) {
				deskLyricSwitch
						.setBackgroundResource(R.drawable.switch_off);
			} else if (BroadcastActions.ACTION_DESK_LYRIC_UPDATE.equals(action)) {
				// On a generic update, the switch is redrawn from the player client's current
				// state rather than from the action name.
				if (PlayerServiceClient.getInstance().isDeskLyricShowing()) {
					deskLyricSwitch
							.setBackgroundResource(R.drawable.switch_on);
				} else {
					deskLyricSwitch
							.setBackgroundResource(R.drawable.switch_off);
				}
			} else if (BroadcastActions.ACTION_SETTING_REFRESH.equals(action)) {
				// A refresh request is routed through uiHandler so it runs under stateLock.
				uiHandler.sendEmptyMessage(1);
			} else if (BroadcastActions.ACTION_SKIN_CHANGED.equals(action)) {
				themeNameText.setText(PlayerServiceClient.getInstance().getSkinName());
			} else if ("com.tencent.qqmusicpad.ACTION_AUTO_CLOSE_SONG_COMPLETE".equals(action)) {
				// After a song-complete action the mode text is chosen again from the current
				// after-song flag.
				if (AppConfig.getInstance().isAutoCloseAfterSong()) {
					autoCloseLayout
							.setCloseModeText(R.string.auto_close_tips_song_finish);
				} else {
					autoCloseLayout
							.setCloseModeText(R.string.auto_close_tips_immediately);
				}

			}

		}

	};

	/**
	 * Turning the setting off takes effect at once. Turning it on first needs confirmation in a
	 * dialog. Both the setting and the switch image change only in the dialog's OK callback, so a
	 * cancel, a back press or a tap outside leaves everything off.
	 */
	private View.OnClickListener saveWhenPlayListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			// v is the switch that was clicked. The OK callback captures it to redraw its image
			// later.
			if (CommonSettings.getInstance().isSaveWhenPlay()) {
				CommonSettings.getInstance().setSaveWhenPlay(false);
				v.setBackgroundResource(R.drawable.switch_off);
				new ClickStatistics(4089);
			} else {
				final QQMusicDialog.QQMusicDialogBuilder builder = new QQMusicDialog.QQMusicDialogBuilder(
						SettingFragment.this.getActivity());
				builder.setMessage(SettingFragment.this.getResources().getString(
						R.string.save_when_play_dialog_content));
				builder.setShowTitle(false);
				builder.setOkButton(SettingFragment.this.getResources().getString(
						R.string.dialog_button_affirm),
						new View.OnClickListener() {

							@Override
							public void onClick(final View view) {
								CommonSettings.getInstance().setSaveWhenPlay(true);
								v.setBackgroundResource(R.drawable.switch_on);
								// The player is asked to prepare only when it reports that saving
								// is not yet ready, so confirming again does not prepare twice.
								if (!PlayerServiceClient.getInstance().isSaveWhenPlayReady()) {
									PlayerServiceClient.getInstance().prepareSaveWhenPlay();
								}
								new ClickStatistics(
										4087);
							}
						});
				// A null cancel listener means the cancel button only dismisses the dialog.
				builder.setCancelButton(SettingFragment.this.getResources().getString(
						R.string.dialog_button_cancel), null);
				final QQMusicDialog dialog = builder.create();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		};
	};

	/**
	 * registerListeners runs before initViews but only posts its refresh. On the main thread that
	 * message is handled after createView returns, by which time initViews has found every view
	 * that refreshSwitches touches.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.more_view, null);
		registerListeners();
		initViews();
		return rootView;
	}

	/**
	 * Puts this fragment into the user manager's listener list, gives its handlers to the ad and
	 * auto-close managers, and starts an ad request. onDestroy undoes each of these steps.
	 */
	private void registerListeners() {
		UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
		((AdManager) AppContainer
				.getInstance(4)).setAdHandler(adHandler);
		((AdManager) AppContainer
				.getInstance(4))
				.requestAdvertisement();
		((AutoCloseManagerMainProcess) AppContainer
				.getInstance(64))
				.setHandler(autoCloseHandler);
		// A first full redraw, queued on uiHandler.
		uiHandler.sendEmptyMessage(1);

	}

	/**
	 * Removes the fragment from the managers that registerListeners joined. It also marks the
	 * auto-close manager inactive and clears its handler, so no more ticks arrive for views that
	 * are being destroyed.
	 */
	@Override
	public void onDestroy() {
		UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
		((AdManager) AppContainer
				.getInstance(4)).setAdHandler(null);
		((AutoCloseManagerMainProcess) AppContainer
				.getInstance(64)).setActive(false);
		((AutoCloseManagerMainProcess) AppContainer
				.getInstance(64)).setHandler(null);

		// Undoes the registration made in start, using the hosting activity.
		if (this.actionReceiver != null) {
			getActivity().unregisterReceiver(actionReceiver);
		}

		super.onDestroy();
	}


	@Override
	public void clear() {

	}

	@Override
	public void clearView() {

	}

	@Override
	public int getFromID() {

		return 0;
	}

	@Override
	public View getLazyView() {

		return null;
	}

	@Override
	protected void initData(Bundle data) {

	}

	@Override
	public void lazyInit() {

	}

	/**
	 * Finds the layout rows and gives most of them this fragment as click listener; onClick tells
	 * them apart by id or by identity. It then builds the shared slide-in animation and calls
	 * initMainButtons for the labels, switches and auto-close wiring.
	 */
	public void initViews() {

		aboutLayout = (LinearLayout) rootView.findViewById(R.id.llAbout);
		adviceLayout = (LinearLayout) rootView.findViewById(R.id.advice);
		downSettingLayout = (LinearLayout) rootView.findViewById(R.id.downsetting);
		downSettingLayout
				.setOnClickListener(SettingFragment.this);
		tryListenLayout = (LinearLayout) rootView
				.findViewById(R.id.trylissetting);
		themeLayout = (LinearLayout) rootView.findViewById(R.id.theme);

		cancelButton = (TextView) rootView.findViewById(R.id.canel);
		cancelButton.setOnClickListener(SettingFragment.this);

		clearCacheButton = (TextView) rootView.findViewById(R.id.btnclearcash);
		clearCacheButton.setOnClickListener(SettingFragment.this);


		logoutButton = (TextView) rootView.findViewById(R.id.btnLogout);
		loginLayout = (LinearLayout) rootView.findViewById(R.id.loginlayout);
		debugLayout = (LinearLayout) rootView.findViewById(R.id.llDebug);
		debugSettingLayout = (LinearLayout) rootView
				.findViewById(R.id.llDebugSetting);
		debugSwitchLayout = (LinearLayout) rootView
				.findViewById(R.id.llDebugSwitch);
		debugStatisticsLayout = (LinearLayout) rootView
				.findViewById(R.id.llDebugStatistics);
		debugChannelLayout = (LinearLayout) rootView.findViewById(R.id.llDebugChannel);
		saveWhenPlaySwitch = (ImageButton) rootView
				.findViewById(R.id.savewhenplay_switch_button);
		deskLyricSwitch = (ImageButton) rootView
				.findViewById(R.id.desk_lyric_button);
		lockDeskLyricSwitch = (ImageButton) rootView
				.findViewById(R.id.lock_desk_lyric_button);
		lockScreenSwitch = (ImageButton) rootView
				.findViewById(R.id.lockscreen_button);
		superSoundSwitch = (ImageButton) rootView
				.findViewById(R.id.supersound_button);
		adviceLayout.setClickable(true);
		adviceLayout.setOnClickListener(SettingFragment.this);

		themeLayout.setClickable(true);
		themeLayout.setOnClickListener(SettingFragment.this);
		downSettingLayout.setClickable(true);

		tryListenLayout.setOnClickListener(SettingFragment.this);

		aboutLayout.setClickable(true);
		aboutLayout.setOnClickListener(SettingFragment.this);
		logoutButton.setOnClickListener(SettingFragment.this);

		this.exitLayout = (LinearLayout) rootView.findViewById(R.id.exitlayout);
		this.exitLayout.setOnClickListener(this);

		// Slides a panel in from the right: X goes from one full width of the view itself to 0,
		// and Y does not move.
		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		// The fragment listens to this animation, so every panel that uses it sets and clears the
		// animating flag.
		slideInAnimation.setAnimationListener(this);
		slideInAnimation.setDuration(500);

		// Must run after the rows above are found, because initMainButtons reads aboutLayout,
		// themeLayout and the switches.
		this.initMainButtons();

	}

	/**
	 * 初始化Debug设置Views
	 */
	private void initDebugViews() {
		//Server设置弹窗
		this.debugSettingLayout.setClickable(true);
		// Runs on every refreshSwitches call, not only once, so the debug row labels and the
		// server subtitle are redrawn each time. Whether the whole debug block is visible is
		// decided afterwards, in refreshSwitches.
		this.debugSettingLayout
				.setOnClickListener(SettingFragment.this);
		//开关debug模式
		this.debugSwitchLayout.setClickable(true);
		this.debugSwitchLayout
				.setOnClickListener(SettingFragment.this);

		this.debugStatisticsLayout.setClickable(true);
		this.debugStatisticsLayout
				.setOnClickListener(SettingFragment.this);
		
		this.debugChannelLayout.setClickable(true);
		this.debugChannelLayout.setOnClickListener(this);

		//debug server设置的标题以及自定义文本
		TextView title = (TextView) this.debugSettingLayout
				.findViewById(R.id.simple_title);
		TextView des = (TextView) this.debugSettingLayout
				.findViewById(R.id.simple_image_text);
		title.setText(R.string.set_title_set_server);
		des.setVisibility(View.VISIBLE);
		this.updateServerLabel();

		// 关闭debug模式
		title = (TextView) this.debugSwitchLayout
				.findViewById(R.id.simple_title);
		des = (TextView) this.debugSwitchLayout
				.findViewById(R.id.simple_image_text);
		title.setText(R.string.set_title_turnoff_debug);
		des.setVisibility(View.VISIBLE);

		TextView subTitle = (TextView) this.debugSwitchLayout
				.findViewById(R.id.simple_sub_title);
		subTitle.setVisibility(View.VISIBLE);
		subTitle.setText(R.string.set_title_turnoff_debug_des);

		// 统计信息页面
		title = (TextView) this.debugStatisticsLayout
				.findViewById(R.id.simple_title);
		des = (TextView) this.debugStatisticsLayout
				.findViewById(R.id.simple_image_text);
		title.setText(R.string.set_title_set_statistics);
		des.setVisibility(View.VISIBLE);
		
		// The channel row shows a fixed label followed by ChannelUtil's value. Clicking this row
		// does nothing in onClick.
		String str = "渠道号："+ChannelUtil.getChannel();
		title = (TextView) this.debugChannelLayout
		.findViewById(R.id.simple_title);
		des = (TextView) this.debugChannelLayout
		.findViewById(R.id.simple_image_text);
		title.setText(str);
		des.setVisibility(View.VISIBLE);

	}

	/**
	 * Redraws the server subtitle, which SettingDebugSetServerActivity may have changed, and the
	 * desk-lyric lock switch, which can change while the panel is hidden.
	 */
	@Override
	protected void resume() {
		updateServerLabel();
		// 锁定状态
		if (PlayerServiceClient.getInstance().isDeskLyricLocked()) {
			lockDeskLyricSwitch
					.setBackgroundResource(R.drawable.switch_on);
		} else {
			lockDeskLyricSwitch
					.setBackgroundResource(R.drawable.switch_off);
		}
	}

	@Override
	protected void pause() {}

	/**
	 * Stops the countdown chain while the panel is not visible. It starts again only when
	 * something sends message 1, such as initMainButtons, refreshSwitches or toggleAutoClose.
	 */
	@Override
	protected void stop() {
		autoCloseHandler.removeMessages(1);
	}

	/**
	 * Listens for skin, desk-lyric, setting-refresh and auto-close song-complete actions for as
	 * long as the fragment is started.
	 */
	@Override
	protected void start() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_SKIN_CHANGED); // 皮肤
		filter.addAction(BroadcastActions.ACTION_DESK_LYRIC_SHOW); // 桌面歌词
		filter.addAction(BroadcastActions.ACTION_DESK_LYRIC_CLOSE);
		filter.addAction(BroadcastActions.ACTION_DESK_LYRIC_UPDATE);
		filter.addAction(BroadcastActions.ACTION_SETTING_REFRESH);
		filter.addAction("com.tencent.qqmusicpad.ACTION_AUTO_CLOSE_SONG_COMPLETE");

		// Registered on attachedActivity. onDestroy unregisters through getActivity.
		attachedActivity.registerReceiver(actionReceiver, filter);
	}

	/**
	 * Sets the row titles, draws each switch from its current source, and attaches the switch
	 * click handlers. It also builds the AutoCloseController and sets the first visible state of
	 * the auto-close panel and countdown.
	 */
	private void initMainButtons() {
		TextView title = (TextView) this.aboutLayout
				.findViewById(R.id.simple_title);
		TextView des = (TextView) this.aboutLayout
				.findViewById(R.id.simple_image_text);
		title.setText(R.string.set_title_about);
		des.setVisibility(View.VISIBLE);

		TextView theme = (TextView) this.themeLayout
				.findViewById(R.id.simple_title);

		theme.setText(R.string.theme);

		themeNameText = (TextView) this.themeLayout
				.findViewById(R.id.simple_image_text);
		MLog.d("alex",
				"当前皮肤名字 ： " + PlayerServiceClient.getInstance().getSkinName());
		// A null or empty skin name shows the default skin label.
		if (PlayerServiceClient.getInstance().getSkinName() == null
				|| PlayerServiceClient.getInstance().getSkinName().length() == 0) {
			themeNameText.setText(R.string.skin_default_name);
		} else {
			themeNameText
					.setText(PlayerServiceClient.getInstance().getSkinName());
		}

		TextView advice = (TextView) this.adviceLayout
				.findViewById(R.id.simple_title);
		advice.setText(R.string.feedback);

		TextView downSetting = (TextView) this.downSettingLayout
				.findViewById(R.id.simple_title);
		downSetting.setText(R.string.songlist_autodownload_setting);

		TextView tryListen = (TextView) this.tryListenLayout
				.findViewById(R.id.simple_title);
		tryListen.setText(R.string.online_listen_to_music_setting);

		if (CommonSettings.getInstance().isSaveWhenPlay()) {
			saveWhenPlaySwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			saveWhenPlaySwitch
					.setBackgroundResource(R.drawable.switch_off);
		}

		// 设置桌面歌词开关
		if (PlayerServiceClient.getInstance().isDeskLyricShowing()) {
			deskLyricSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			deskLyricSwitch
					.setBackgroundResource(R.drawable.switch_off);
		}
		// 锁定状态
		if (PlayerServiceClient.getInstance().isDeskLyricLocked()) {
			lockDeskLyricSwitch
					.setBackgroundResource(R.drawable.switch_on);
		} else {
			lockDeskLyricSwitch
					.setBackgroundResource(R.drawable.switch_off);
		}
		// 锁屏状态
		if (PlayerServiceClient.getInstance().isLockScreenEnabled()) {
			lockScreenSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			lockScreenSwitch
					.setBackgroundResource(R.drawable.switch_off);
		}

		// 超级音效
		if (SoundEffectManager.getInstance().getCurrentEffect() == -1) {
			superSoundSwitch.setBackgroundResource(R.drawable.switch_off);
		} else {
			superSoundSwitch.setBackgroundResource(R.drawable.switch_on);
		}

		// The image changes before the player client is told, so the switch reacts at once. Each
		// click flips whatever state the client reports right now.
		lockScreenSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (PlayerServiceClient.getInstance().isLockScreenEnabled()) {
					lockScreenSwitch
							.setBackgroundResource(R.drawable.switch_off);
					PlayerServiceClient.getInstance().setLockScreenEnabled(false);
				} else {
					lockScreenSwitch
							.setBackgroundResource(R.drawable.switch_on);
					PlayerServiceClient.getInstance().setLockScreenEnabled(true);
				}

			}

		});
		
		// Super sound opens a popup rather than flipping the switch. The popup is created once and
		// reused.
		superSoundSwitch.setOnClickListener(v -> showSuperSound(v));

		saveWhenPlaySwitch.setOnClickListener(saveWhenPlayListener);

		deskLyricSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Turning the lyric off always redraws the switch.
				if (PlayerServiceClient.getInstance().isDeskLyricShowing()) { // on
					deskLyricSwitch
							.setBackgroundResource(R.drawable.switch_off);
					MusicApplication.closeDeskLyric(false);
				} else {
					// Turning it on redraws the switch only when the controller says the lyric can
					// be shown, but showDeskLyric is called either way. The show or update
					// broadcasts then correct the switch.
					if (DeskLyricController.canShowDeskLyric()) {
						deskLyricSwitch
								.setBackgroundResource(R.drawable.switch_on);
					}
					MusicApplication.showDeskLyric(false);
				}
			}

		});

		lockDeskLyricSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Unlocking is always allowed. Locking needs a visible desk lyric: otherwise a
				// toast is shown and the method returns early, so neither the state nor the
				// broadcast changes.
				if (PlayerServiceClient.getInstance().isDeskLyricLocked()) {
					lockDeskLyricSwitch
							.setBackgroundResource(R.drawable.switch_off);
					DeskLyricController deskLyricController = (DeskLyricController) AppContainer
							.getInstance(52);
					deskLyricController.unlock();
					PlayerServiceClient.getInstance().setDeskLyricLocked(false);
				} else {
					if (!PlayerServiceClient.getInstance().isDeskLyricShowing()) {
						ToastUtil.show(attachedActivity,
								2,
								getString(R.string.opendesklyric_then_lock));
						return;
					}
					lockDeskLyricSwitch
							.setBackgroundResource(R.drawable.switch_on);
					DeskLyricController deskLyricController = (DeskLyricController) AppContainer
							.getInstance(52);
					deskLyricController.lock();
					PlayerServiceClient.getInstance().setDeskLyricLocked(true);

				}

				// Reached only after a real lock or unlock, so other screens can update their lock
				// state.
				SettingFragment.this.attachedActivity
						.sendBroadcast(new Intent(
								BroadcastActions.ACTION_DESK_LYRIC_LOCK_CHANGED));
			}

		});

		autoCloseSwitch = (ImageButton) rootView
				.findViewById(R.id.auto_close_button);
		autoCloseTimeText = (TextView) rootView
				.findViewById(R.id.auto_close_time_left);
		autoCloseLayout = (AutoCloseLayout) rootView
				.findViewById(R.id.auto_close_time_panel);
		// setAutoTime posts refresh message 0 and shows the tip toast. onSetAutoCloseMode inflates
		// the completion panel from its stub the first time only, then slides it in.
		autoCloseController = new AutoCloseController(new AutoCloseController.AutoCloseControllerBuilder(
				this.getContext(), new AutoCloseListener() {

					@Override
					public void setAutoTime(String tips) {
						uiHandler.sendEmptyMessage(0);
						((BaseActivity) SettingFragment.this.attachedActivity).showToast(
								0, tips);
					}

					@Override
					public void onSetAutoCloseMode() {
						if (null == autoCloseCompleteContainer) {
							ViewStub autoCloseCompleteStub = (ViewStub) SettingFragment.this
									.getView().findViewById(
											R.id.auto_close_complete_stub);

							autoCloseCompleteContainer = autoCloseCompleteStub
									.inflate();
							autoCloseCompleteView = (AutoCloseCompleteView) autoCloseCompleteContainer
									.findViewById(R.id.auto_close_complete_view);
							autoCloseCompleteView.panelView = autoCloseCompleteContainer;
						}

						// Clearing the old animation first makes each call replay the slide from
						// the start, even if an earlier slide is still running.
						autoCloseCompleteContainer.clearAnimation();
						autoCloseCompleteContainer.setAnimation(null);
						autoCloseCompleteContainer.setVisibility(View.VISIBLE);
						autoCloseCompleteContainer
								.setAnimation(slideInAnimation);
						autoCloseCompleteContainer
								.startAnimation(slideInAnimation);
					}

				}));

		// The layout is bound before it is given the controller's item-select listener.
		autoCloseController.bindLayout(autoCloseLayout);

		autoCloseLayout.setOnItemSelectListener(autoCloseController.getItemSelectListener());

		final AutoCloseManagerMainProcess autoCloseManagerMainProcess = (AutoCloseManagerMainProcess) AppContainer
				.getInstance(64);
		// Any type other than -1 means a timer is active. The switch, the selected item, the
		// visible panel and the countdown are restored from the manager.
		if (autoCloseManagerMainProcess.getAutoCloseType() != -1) {
			autoCloseSwitch
					.setBackgroundResource(R.drawable.switch_on);
			autoCloseLayout.setSelectedIndex(autoCloseManagerMainProcess.getAutoCloseType());
			autoCloseLayout.setVisibility(View.VISIBLE);
			// Removing pending ticks before sending a new one keeps a single chain. Without it,
			// two chains would each reschedule and the text would update twice per second.
			autoCloseHandler.removeMessages(1);
			autoCloseHandler.sendEmptyMessage(1);
			autoCloseTimeText.setVisibility(View.VISIBLE);
		} else {
			autoCloseSwitch
					.setBackgroundResource(R.drawable.switch_off);
			autoCloseLayout.setVisibility(View.GONE);
			autoCloseHandler.removeMessages(1);
			autoCloseTimeText.setVisibility(View.INVISIBLE);
		}

		if (AppConfig.getInstance().isAutoCloseAfterSong()) {
			autoCloseLayout
					.setCloseModeText(R.string.auto_close_tips_song_finish);
		} else {
			autoCloseLayout
					.setCloseModeText(R.string.auto_close_tips_immediately);
		}

		// Gets the manager instance that was looked up above.
		autoCloseSwitch.setOnClickListener(view -> {
			toggleAutoClose(autoCloseManagerMainProcess, view);
		});

	}

	/**
	 * view is not used. The popup is always anchored to rootView.
	 */
	private void showSuperSound(View view) {
		if(superSoundPopup ==null){
			superSoundPopup = new SuperSoundPopup(attachedActivity);
		}
		superSoundPopup.show(rootView);
	}

	/**
	 * Flips auto-close from the manager's current type. Stopping cancels the timer, hides the
	 * panel and stops ticking. Starting calls setTimeLineTime with the activity and 1, shows the
	 * panel, and restarts the tick chain at once.
	 */
	private void toggleAutoClose(AutoCloseManagerMainProcess autoCloseManagerMainProcess, View view) {
		if (autoCloseManagerMainProcess.getAutoCloseType() != -1) {
			MLog.i("AutoCloseManagerMainProcess", "stop auto close");
			autoCloseSwitch.setBackgroundResource(R.drawable.switch_off);
			autoCloseManagerMainProcess.cancelAutoClose();
			autoCloseLayout.setVisibility(View.GONE);
			autoCloseTimeText.setVisibility(View.INVISIBLE);
			autoCloseHandler.removeMessages(1);
		} else {
			MLog.i("AutoCloseManagerMainProcess", "start auto close");
			autoCloseSwitch.setBackgroundResource(R.drawable.switch_on);
			autoCloseManagerMainProcess.setTimeLineTime(attachedActivity, 1);
			autoCloseLayout.setVisibility(View.VISIBLE);
			autoCloseTimeText.setVisibility(View.VISIBLE);
			// removeMessages first, so a fast double toggle cannot leave two tick chains running.
			autoCloseHandler.removeMessages(1);
			autoCloseHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Redraws every switch, the auto-close state, the feedback title, the login rows and the debug
	 * block from live state. It is reached through uiHandler with stateLock held, and also
	 * directly from adHandler message 2001.
	 */
	public void refreshSwitches() {

		if (CommonSettings.getInstance().isSaveWhenPlay()) {
			saveWhenPlaySwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			saveWhenPlaySwitch
					.setBackgroundResource(R.drawable.switch_off);
		}

		// 设置桌面歌词开关
		if (PlayerServiceClient.getInstance().isDeskLyricShowing()) {
			deskLyricSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			deskLyricSwitch
					.setBackgroundResource(R.drawable.switch_off);
		}
		// 锁定状态
		if (PlayerServiceClient.getInstance().isDeskLyricLocked()) {
			lockDeskLyricSwitch
					.setBackgroundResource(R.drawable.switch_on);
		} else {
			lockDeskLyricSwitch
					.setBackgroundResource(R.drawable.switch_off);
		}

		final AutoCloseManagerMainProcess autoCloseManagerMainProcess = (AutoCloseManagerMainProcess) AppContainer
				.getInstance(64);
		// Unlike initMainButtons, this branch does not change autoCloseLayout's visibility; it
		// updates only the switch, the selection, the ticking and the countdown text.
		if (autoCloseManagerMainProcess.getAutoCloseType() != -1) {
			autoCloseSwitch
					.setBackgroundResource(R.drawable.switch_on);
			autoCloseLayout.setSelectedIndex(autoCloseManagerMainProcess.getAutoCloseType());
			autoCloseHandler.removeMessages(1);
			autoCloseHandler.sendEmptyMessage(1);
			autoCloseTimeText.setVisibility(View.VISIBLE);
		} else {
			autoCloseSwitch
					.setBackgroundResource(R.drawable.switch_off);
			autoCloseHandler.removeMessages(1);
			autoCloseTimeText.setVisibility(View.INVISIBLE);
		}

		if (AppConfig.getInstance().isAutoCloseAfterSong()) {
			autoCloseLayout
					.setCloseModeText(R.string.auto_close_tips_song_finish);
		} else {
			autoCloseLayout
					.setCloseModeText(R.string.auto_close_tips_immediately);
		}

		TextView advice = (TextView) this.adviceLayout
				.findViewById(R.id.simple_title);
		advice.setText("意见反馈");

		// When the music uin string has exactly one character, the logout button and login row are
		// hidden. Any other length shows both. A null uin would throw here.
		if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() == 1) {
			logoutButton.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
		}

		// The debug labels are rebuilt before the visibility check, so they are already current
		// when CgiUtil turns the block on.
		this.initDebugViews();
		if (CgiUtil.isUserDebug()) {
			debugLayout.setVisibility(View.VISIBLE);

		} else {
			debugLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新server界面的标签
	 */
	private void updateServerLabel() {
		// Returns quietly until initViews has found the debug row, since resume may run before
		// that.
		if (debugSettingLayout == null) {
			return;
		}
		TextView des = (TextView) debugSettingLayout
				.findViewById(R.id.simple_sub_title);
		des.setVisibility(View.VISIBLE);

		int server = CgiUtil.getHostType();
		// 0:正式； 1：测试；2：联调；3：自定义
		switch (server) {
		case 0:
			des.setText("正式：" + CgiUtil.getFormalServer());
			break;
		case 1:
			des.setText("测试：" + CgiUtil.getTestServer());
			break;
		case 2:
			des.setText("联调：" + CgiUtil.getJointServer());
			break;
		case 3:
			des.setText("自定义：" + CgiUtil.getCustomServer());
			break;
		// An unknown host type leaves the subtitle text as it was.
		default:
			break;
		}
	}

	/**
	 * Returns the inflated root, so the stub lookups in onClick and in the auto-close listener
	 * search this fragment's own layout.
	 */
	@Override
	public View getView() {
		return rootView;
	}

	/**
	 * Does nothing while a panel is sliding in. Otherwise it opens the matching row's action: a
	 * second fragment for about and theme, a dialog for logout, exit and cache clearing, a debug
	 * activity, or a lazily inflated panel that slides in.
	 */
	@Override
	public void onClick(final View view) {
		if (!animating) {
			if (view.getId() == aboutLayout.getId()) {
			    // About opens only inside MusicDialogActivity. Other hosts ignore the click.
			    if (attachedActivity != null && attachedActivity instanceof MusicDialogActivity) {
					Bundle aboutBundle = new Bundle();
					((MusicDialogActivity)attachedActivity).addSecondFragment(SettingAboutFragment.class,aboutBundle,null);
                }

			} else if (view.getId() == logoutButton.getId()) {

				// Account state 4 is set before the logout dialog opens. On confirm,
				// logoutListener changes it to 3.
				if (PlayerServiceClient.getInstance().getAccountState() != 4) {
					PlayerServiceClient.getInstance().setAccountState(4);
				}
				confirmLogout();

			} else if (view.getId() == exitLayout.getId()) {
				showExitDialog();

			} else if (view.getId() == debugSettingLayout.getId()) {
				Intent setSever = new Intent(attachedActivity,
						SettingDebugSetServerActivity.class);
				((BaseActivity) this.attachedActivity).gotoActivity(setSever, 2);

			} else if (view.getId() == debugSwitchLayout.getId()) {
				// Turning debug off also returns to host type 0, and queues a refresh that hides
				// the debug block through CgiUtil.isUserDebug.
				CgiUtil.setHostType(0);
				CgiUtil.setUserDebug(false);
				this.uiHandler.sendEmptyMessage(1);
				// 关闭PlayService Debug模式
				if (PlayerServiceHelper.isPlayerServiceConnected()) {
					// Runs only when the player service is connected. A failure is printed and the
					// click still counts as handled.
					try {
						((StatReporter) ManagerRegistry
								.getInstance(14))
								.setSendInterval(600000l);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (view.getId() == debugStatisticsLayout.getId()) {
				Intent intent = new Intent(attachedActivity, SettingDebugStatisticsActivity.class);
				((BaseActivity) attachedActivity).gotoActivity(intent, 2);
			} else if (view.getId() == debugChannelLayout.getId()) {

			} else if(view==adviceLayout){
				// The feedback panel is inflated from its stub on first use and kept in
				// feedbackContainer, so later clicks reuse it.
				if (feedbackContainer == null) {

					ViewStub feedbackStub = (ViewStub) SettingFragment.this
							.getView().findViewById(R.id.feedbackstub);
					feedbackContainer = feedbackStub.inflate();
					aiSeeFeedbackView = (AiSeeFeedbackView) feedbackContainer
							.findViewById(R.id.feedbacktview);
					aiSeeFeedbackView.parentView = feedbackContainer;
				}

				// The feedback view is resumed with this fragment each time the panel opens,
				// before the slide starts.
				aiSeeFeedbackView.resume(this);
				feedbackContainer.clearAnimation();
				feedbackContainer.setAnimation(null);
				feedbackContainer.setVisibility(View.VISIBLE);
				feedbackContainer.setAnimation(slideInAnimation);
				feedbackContainer.startAnimation(slideInAnimation);
			}else if(view==cancelButton){
				attachedActivity.finish();
			} else if(view==downSettingLayout){
				if (onlineDownloadContainer == null) {

					ViewStub onlineDownloadSettingStub = (ViewStub) getView()
							.findViewById(R.id.onlinedownloadsettingstub);

					onlineDownloadContainer = onlineDownloadSettingStub
							.inflate();
					autoDownloadView = (AutoDownloadSettingView) onlineDownloadContainer
							.findViewById(R.id.onlinedownloadview);
					autoDownloadView.parentView = onlineDownloadContainer;
				}

				onlineDownloadContainer.clearAnimation();
				onlineDownloadContainer.setAnimation(null);
				onlineDownloadContainer.setVisibility(View.VISIBLE);
				onlineDownloadContainer.setAnimation(slideInAnimation);
				onlineDownloadContainer.startAnimation(slideInAnimation);
			}else if(view==tryListenLayout){
				if (onlineSettingContainer == null) {

					ViewStub onlineSettingStub = (ViewStub) SettingFragment.this
							.getView().findViewById(R.id.onlinesettingstub);

					onlineSettingContainer = onlineSettingStub.inflate();
					onlineSettingView = (OnlineSettingView) onlineSettingContainer
							.findViewById(R.id.onlineview);
					onlineSettingView.parentView = onlineSettingContainer;
				}

				onlineSettingContainer.clearAnimation();
				onlineSettingContainer.setAnimation(null);
				onlineSettingContainer.setVisibility(View.VISIBLE);
				onlineSettingContainer.setAnimation(slideInAnimation);
				onlineSettingContainer.startAnimation(slideInAnimation);
			} else if(view==clearCacheButton){
				showClearCacheDialog();
			}else if(view.getId()==themeLayout.getId()){
				// The current skin is marked as selected before ThemeFragment opens, so the picker
				// starts on it.
				SkinManager.setSelectedSkin(SkinManager.getCurrentSkin());

				Bundle data=new Bundle();
				((MusicDialogActivity)attachedActivity).addSecondFragment(ThemeFragment.class,data,null);
			}
		}
	}

	/**
	 * Results for request code 10000 go to the feedback view, but only once it has been inflated.
	 * All other results go to the superclass.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if ((requestCode == 10000) && (aiSeeFeedbackView != null)) {
			aiSeeFeedbackView
					.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The confirm button runs clearCache. The dialog ignores taps outside itself, so it closes
	 * only through a button.
	 */
	public void showClearCacheDialog() {
		final MessageDialog dialog = ((BaseActivity) attachedActivity)
				.showMessageDialog(R.string.set_dialog_clear_title,
								R.string.set_dialog_clear_content,
								R.string.okay, R.string.cancel,
								clearConfirmListener, clearCancelListener);
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Shows a loading dialog, then passes clearCacheHandler to the cache manager. That handler's
	 * message 2 shows the success toast and closes the dialog. The click statistic is recorded
	 * right away, before the clear finishes.
	 */
	private void clearCache() {
		((BaseActivity) attachedActivity).showSetLoadingDialog(attachedActivity
				.getString(R.string.set_dialog_message_clear));
		((CacheManager) AppContainer
				.getInstance(CacheManager.SLOT))
				.clearCache(clearCacheHandler);
		new ClickStatistics(9001);
	}

	/**
	 * Used by the logout click in onClick.
	 */
	void confirmLogout() {
		showLogoutDialog();
	}

	/**
	 * Acts on an update only while awaitingPay is true, and clears the flag first so one pending
	 * request uses up exactly one update. Option 110001 closes the loading dialog and starts
	 * payment; 110002 only closes it.
	 */
	@Override
	public void onUpdate(final int updateOption, final int updateMode) {
		if (this.awaitingPay) {
			this.awaitingPay = false;

			if (110001 == updateOption) {
				((BaseActivity) attachedActivity).closeSetLoadingDialog();
				((PayManager) AppContainer
						.getInstance(27))
						.startPay(100, (BaseActivity) attachedActivity);

			} else if (110002 == updateOption) {
				((BaseActivity) attachedActivity).closeSetLoadingDialog();
			}
		}
	}

	/**
	 * Each login result posts a refresh, so the logout button and login row follow the new uin.
	 */
	@Override
	public void onloginOK(Boolean login, String src) {
		uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onloginFail(int action, String erroCode, String errMsg) {
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * Only results 110005 and 110004 trigger a refresh and a profile request. Other results are
	 * ignored.
	 */
	@Override
	public void onRefreshUserinfo(int result, String erroMsg) {
		if ((result == 110005)
				|| (result == 110004)) {
			uiHandler.sendEmptyMessage(1);
			refreshProfileIfLoggedIn();
		}
	}

	@Override
	public void onLogout() {
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * The OK action is logoutListener. Any exception, such as a host that is not a BaseActivity,
	 * is swallowed and no dialog appears.
	 */
	private void showLogoutDialog() {
		try {
			final MessageDialog dialog = ((BaseActivity) attachedActivity)
					.showMessageDialog(R.string.acct_logout,
									R.string.set_dialog_logout_content,
									R.string.okay, R.string.cancel,
									logoutListener, cancelListener);
			if (dialog != null) {
				dialog.setCanceledOnTouchOutside(false);
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * The OK action is exitListener, which calls MusicApplication.ExitApplication.
	 */
	private void showExitDialog() {
		try {
			final MessageDialog dialog = ((BaseActivity) attachedActivity)
					.showMessageDialog(R.string.dialog_title_exit,
									R.string.dialog_message_exit,
									R.string.okay, R.string.cancel,
									exitListener, cancelListener);
			if (dialog != null) {
				dialog.setCanceledOnTouchOutside(false);
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Asks for the profile only when the strong music uin is non-null.
	 */
	public void refreshProfileIfLoggedIn() {
		if (UserManager.Companion.getInstance(MusicApplication.getContext())
				.getStrongMusicUin() != null) {
			requestProfile();
		}
	}

	/**
	 * Marks the fragment and each inflated panel view as animating, so clicks are blocked both
	 * here and inside those panels until onAnimationEnd.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;

		if (aiSeeFeedbackView != null) {
			aiSeeFeedbackView.isannimation = true;
		}

		if (onlineSettingView != null) {
			onlineSettingView.isanimation = true;
		}
		if (autoDownloadView != null) {
			autoDownloadView.isanimation = true;
		}
	}

	/**
	 * Clears every flag set in onAnimationStart. Panels that were never inflated are skipped.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;

		if (aiSeeFeedbackView != null) {
			aiSeeFeedbackView.isannimation = false;
		}

		if (onlineSettingView != null) {
			onlineSettingView.isanimation = false;
		}
		if (autoDownloadView != null) {
			autoDownloadView.isanimation = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onEnterAnimationEnd(final Animation animation) {

	}

	/**
	 * Builds a profile request for the current user and sends it through ConnectionManager, with
	 * profileCallback receiving the reply. It returns sendMsg's result, or -1 when the post data
	 * is null, the service is absent or sending throws.
	 */
	private int requestProfile() {
		final OnlineRequest request = new OnlineRequest(Integer.toString(316));
		// Long.valueOf throws NumberFormatException on a uin that is not numeric. This runs
		// outside the try block, so the exception reaches the caller.
		request.addParam(KEY_ID, Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext())
				.getMusicUin()).longValue());
		request.addParam(KEY_TYPE, 0);
		request.addParam(KEY_NOLIST, 1);

		final LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		// Auth token and uin are added only when a local user exists; a null token is sent as an
		// empty string.
		if (user != null) {
			request.setAuthToken(user.getAuthToken() != null ? user
					.getAuthToken() : "");
			request.setUin(""
					+ Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext())
					.getMusicUin()));
		}

		request.setMode(0);
		request.setClientType(19);
		final String sPostData = request.buildPostData();

		if ((sPostData != null) && (ConnectionManager.service != null)) {
			try {
				final String cgi = ServerUrls.PROFILE_HOME_CGI.getUrl();
				final RequestMsg msg = new RequestMsg(cgi, sPostData, true, 1);
				MLog.e("SettingFragment", "PROFILE HOME REQUEST:\n"
						+ msg.getBody());
				// The reply arrives later, in profileCallback.onResult.
				return ConnectionManager.service.sendMsg(msg, 3,
						this.profileCallback);
			} catch (final Exception e) {
				return -1;
			}
		}
		return -1;
	}

	public interface IClearDelegate {
		public void clearFinish();
	}

	/**
	 * Parses the profile reply and hands it to profileHandler as message 0. It also records the
	 * status code in the reply's statistics when they are present.
	 */
	private ICallbackListener profileCallback = new ICallbackListener.CallbackListenerStub() {
		@Override
		public void onResult(final int type, final int callbackId,
				final int returnCode, final ResponseMsg obj)
				throws RemoteException {
			// A null message, or data that is null or empty, ends the callback with nothing
			// posted.
			if (obj == null) {
				return;
			}

			final byte[] res = obj.getData();
			final VelocityStatistics s = obj.getStatistics();

			if ((res == null) || (res.length == 0)) {
				return;
			}

			final ProfileResponse response = parseProfile(res);
			final Message msg = profileHandler.obtainMessage();
			msg.obj = response;
			msg.what = 0;
			profileHandler.sendMessage(msg);

			// Code 100 leaves the statistics untouched. Any other code is stored as the error
			// code, and the error flag is true unless the code is 0; for example, 0 gives false
			// and 500 gives true.
			if (s != null) {
				final int code = response.getCode(); // 状态码
				if (code != 100) {
					boolean rst = code != 0;
					s.setErrorCode(code);
					s.setError(Boolean.valueOf(rst));
				}
			}
		}

		@Override
		public void handleState(final int state) throws RemoteException {

		}
	};

	/**
	 * Logs the raw reply as UTF-8 text, then parses it into a new ProfileResponse and logs its
	 * playlist count.
	 */
	private ProfileResponse parseProfile(final byte[] data) {
		// A failed decode is only logged, and parsing still goes ahead.
		try {
			MLog.e("SettingFragment", "Fanlist:\n" + new String(data,
					"UTF-8"));
		} catch (final UnsupportedEncodingException e) {

			MLog.e("SettingFragment", e);
		}
		final ProfileResponse response = new ProfileResponse();
		response.parse(data);

		MLog.e(
				"SettingFragment",
				"歌单数目："
						+ response.getPlaylistCount());
		return response;

	}
}
