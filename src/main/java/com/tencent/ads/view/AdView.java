package com.tencent.ads.view;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdAppInfo;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdItemTypes;
import com.tencent.ads.data.AdPreloadInfo;
import com.tencent.ads.data.AdShareInfo;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.network.ClickUrlBuilder;
import com.tencent.ads.offline.OfflineAdResponse;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.mraid.MraidAdView;
import com.tencent.ads.plugin.AdViewCallback;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.service.AdConfigManager;
import com.tencent.ads.service.AdDataManager;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdReporter;
import com.tencent.ads.service.AdRequestTask;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.service.AdTaskScheduler;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.AsyncImageLoader;
import com.tencent.ads.service.CacheManager;
import com.tencent.ads.service.MediaItemStats;
import com.tencent.ads.service.TaskScheduler;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.DeviceInfo;
import com.tencent.ads.utility.SLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The view is both the overlay that gets added into the host's anchor and the AdViewCallback that
 * a rich-media view calls back into. One instance can serve several loadAd calls, because
 * initCommonParams and the init*Params methods reset per-request state each time.
 */
public class AdView extends FrameLayout implements AdViewCallback {
	private static final String TAG = "AdView";
	/**
	 * Ads start at 60% of the current music-stream volume. With stream volume 10, handleAdResponse
	 * sets (int)(10 * 0.6 + 0.5) = 6, and resumeAdVolume recomputes the same rounded value to
	 * decide whether to put the original 10 back.
	 */
	private static final float VOLUME_RATIO = 0.6f;
	/**
	 * Set once a response, an offline result or an error is known. Until then, a REQUEST_TIMEOUT
	 * or USER_RETURN skip cancels the request in flight, and informVideoFinished and
	 * informVideoResumed treat the load as timed out.
	 */
	boolean isAdLoadingFinished = false;
	/**
	 * The smallest countdown shown so far. It is reset to Integer.MAX_VALUE for each load, so the
	 * number on screen can only go down even when the reported position jumps back.
	 */
	private int mLastCountdown;
	/**
	 * The sum of all item durations in milliseconds. It accumulates in handleAdResponse onto the
	 * zero set by initLoadingAdParams, and adOptionSelected replaces it with the chosen item's
	 * duration.
	 */
	private int mAdTotalDuration;
	/**
	 * The last cumulative position reported by the listener, counted across all items rather than
	 * within the current one.
	 */
	int mAdPlayedDuration;
	/**
	 * The part of mAdTotalDuration that comes from WK-type items. The countdown subtracts it, so
	 * the number shown reaches zero when the non-WK items end.
	 */
	private int mAdWKDuration;
	/**
	 * Lets isValidPosition skip timer ticks whose reported position has not moved since the
	 * previous tick.
	 */
	private int mLastPlayPosition;
	boolean detailShowed;
	ViewState mViewState;
	/**
	 * Index into mAdResponse's current item array. informCurrentAdIndex moves it and bounds-checks
	 * it, and the stats array, the click handling and the progress pings all read it.
	 */
	int mCurrentAdItemIndex;
	boolean mIsCurAdTrueView;
	/**
	 * The highest index already added to the monitor's oid list. It starts at -1 per request, so
	 * item 0 gets counted on the first valid timer tick.
	 */
	private int mLastAdItemIndex;
	/**
	 * Becomes true once updateCountDownUI finds the configured true-view skip second has passed.
	 */
	boolean mIsTrueViewSkipPosReached;
	/**
	 * The volume restored on unmute or headset plug-in. It is only updated with values above 0, so
	 * unmuting never returns to silence unless the ad started at 0.
	 */
	int mLastUnmuteVolume;
	/**
	 * True only when checkAdSelectorReady accepted the response. createUI and showAd then build
	 * and show the selector instead of starting the ad directly.
	 */
	private boolean mIsAdSelectorReady;
	private AdSelectorView mAdSelectorView = null;
	private CountDownView mAdSelectorCountDownUI;
	private AdSelectorCountDownRunnable mAdSelectorCountDownRunnable;

	/**
	 * Set by pause(), so that resume() notifies the listener only after a pause was actually
	 * applied.
	 */
	private boolean mIsPausing;
	private String mClickTextDesc;
	
	/**
	 * Stays -1 until doLoadAd reads the type from a request with a vid. Until then, every type
	 * comparison in this class fails.
	 */
	int mAdType = -1;

	/**
	 * Values accepted by informAppStatus. Only the ad-selector timer reads the resulting
	 * background flag.
	 */
	public static final int APP_BACKGROUND = 1;

	public static final int APP_FOREGROUND = 2;

	/**
	 * Ad types read from AdRequest.getAdType(). LOADING, POSTROLL and MIDROLL share the video
	 * path. PAUSE shows an image. IVB and CORNER_SIGN show only a rich-media view.
	 */
	public static final int TYPE_LOADING = 1;

	public static final int TYPE_PAUSE = 2;

	public static final int TYPE_POSTROLL = 3;

	public static final int TYPE_MIDROLL = 4;

	public static final int TYPE_IVB = 5;

	public static final int TYPE_CORNER_SIGN = 6;
 
	/**
	 * Labels that createRightBottomLayout and DownloadReceiver put on detailButton, chosen by
	 * download state.
	 */
	private static final String INSTALL_APP_TEXT = "安装应用";
	private static final String START_APP_TEXT = "启动应用";
	private static final String DOWNLOAD_APP_TEXT = "下载应用";
	private static final String DOWNLOADING_TEXT = "下载中...";
	private static final String DETAIL_TEXT = "详情点击";
	private static final String AD_SELECTOR_DISABLE_TIP = "本周不选";
	private static final String H5_ERR_MSG = "UnsupportedOperationException for excluded loading h5 ad: ";
	
	/**
	 * Margins in dp, multiplied by AdUtils.density when applied. At density 2.0 the countdown gets
	 * 8 px top, 30 px right and 72 px left margins.
	 */
	private static final int COUNT_DOWN_VIEW_TOP_MARGIN = 4;
	private static final int COUNT_DOWN_VIEW_RIGHT_MARGIN = 15;
	private static final int COUNT_DOWN_VIEW_LEFT_MARGIN = 36;

	private AudioManager mAudioManager;
	private BroadcastReceiver mVolumeReceiver;
	private BroadcastReceiver mLandingReceiver;
	/**
	 * The music-stream volume read before the ad lowered it. resumeAdVolume may write it back when
	 * the ad stops.
	 */
	private int mVideoVolume;
	int mCurrentVolume;
	private SkipCause mSkipCause = null;
	/**
	 * The blurred copy of the player frame drawn behind a pause ad. removeAdView recycles it when
	 * it removes the background layer.
	 */
	private Bitmap mPlayerCapture;
	private FrameLayout mBlurPauseBackground;
	/**
	 * Makes handleMonitorPing send at most once per request, even though destroy can be reached
	 * from several paths. initCommonParams clears it.
	 */
	private boolean hasMonitorPinged = false;

	AdRequest mAdRequest;
	AdListener mAdListener;
	private AdServiceHandler mAdServiceHandler;

	/**
	 * doSkipAd turns PLAY_FAILED, PLAY_STUCK, REQUEST_TIMEOUT and an early USER_RETURN into error
	 * codes. The other causes only mark the monitor as skipped.
	 */
	public enum SkipCause {
		USER_SKIP, USER_RETURN, REQUEST_TIMEOUT, APP_CLOSE, PLAY_FAILED, PLAY_STUCK, FORCE_SKIP, OTHER_REASON;
	}
	public static final String WARNER_TOAST="应版权方要求，会员无法跳过该片广告";
	public static final String HBO_TOAST="应内容方要求，会员无法跳过该片广告";
	public static final float EXPAND_RATIO = 1.5f;

	/**
	 * Derived by getVideoType from the response's numeric type code: "1" maps to WARNER, "2" to
	 * HBO, and anything else, including non-numeric codes, to NORMAL.
	 */
	public static enum VideoType {
		NORMAL, WARNER, HBO
	}

	/**
	 * Registered in doClick for download ads. It keeps the current item's download state and the
	 * detail button label in step with broadcasts from the host's download manager.
	 */
	class DownloadReceiver extends BroadcastReceiver {

		final AdView adView = AdView.this;

		private DownloadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null
					&& "com.tencent.qqlive.tad.download.taddownloadmanager".equals(intent
							.getAction())) {

				String url = intent.getStringExtra("url");
				String savePath = intent.getStringExtra("savePath");
				// A missing state extra reads as 0, which falls to the default download label
				// below.
				final int state = intent.getIntExtra("state", 0);
				SLog.v(TAG, "DownloadReceiver url: " + url + ", savePath: " + savePath + ", state: " + state);
				try {
					// A missing response or an out-of-range index throws here, and the empty catch
					// drops the broadcast.
					AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];

					// Only broadcasts about the download of the current ad update this view.
					if (adItem.isDownload() && url.equals(adItem.getDownloadItem().downloadUrl)) {

						// The path and state are stored on the item, so a later click with state 2
						// installs from savePath instead of downloading again.
						adItem.getDownloadItem().savePath = savePath;
						adItem.getDownloadItem().state = state;

						// onReceive can run off the UI thread, so the label change is posted to
						// the main-looper handler.
						if (null != detailButton)
							mHandler.post(new Runnable() {
	
								@Override
								public void run() {
	
									// State 1 shows the downloading label, state 2 the install
									// label, and any other value the download label.
									switch (state) {
									case 1:
										detailButton.setText(DOWNLOADING_TEXT);
										break;
									case 2:
										detailButton.setText(INSTALL_APP_TEXT);
										break;
									default:
										detailButton.setText(DOWNLOAD_APP_TEXT);
										break;
									}
	
								}
							});
					}
				} catch (Exception e) {

				}
			}

		}
	}

	/**
	 * Drives video-ad playback from the listener's reported position: it advances the item index,
	 * updates the countdown, pings progress and records played time.
	 */
	class CountDownRunnable extends BaseTimerRunnable {
		
		private int totalDuration;
		
		@Override
		protected void doPreparation() {
			
			SLog.v("CountDownRunnable started");
			
			// The total covers all items (getPrevAdDuration with the full array length). For items
			// of 15000 and 30000 ms it is 45000.
			if (mAdResponse != null && mAdResponse.getAdItemArray() != null) {
				totalDuration = AdView.this.getPrevAdDuration(mAdResponse
						.getAdItemArray().length);
			} else {
				totalDuration = 0;
			}
			SLog.d(TAG, "Total duration:" + totalDuration);
		}
		
		@Override
		protected void doRepeatedWork() {
		
			// Nothing happens until informAdPrepared sets isAdPrepared. Before that, each tick
			// only logs the missing pieces.
			if (isAdPrepared && mAdListener != null && mAdResponse != null) {

				int position = mAdListener.reportPlayPosition();
				mAdPlayedDuration = position;

				// Ticks with position 0 or less, or the same position as the last tick (for
				// example while the player is stalled), are skipped entirely.
				if (!isValidPosition(position)) {
					return;
				}
				
				// The first real tick on item 0 pings the empty slots that came before it;
				// doEmptyPing(false) only pings those with lower load counts.
				if (!isPlayed && mCurrentAdItemIndex == 0) {
					doEmptyPing(false);
				}
				
				isPlayed = true;

				// prevAdDuration here is the end time of the current item. With items of 15000 and
				// 30000 ms at index 0 it is 15000, so position 15100 moves the index to 1. An item
				// that is already the last one never advances.
				int prevAdDuration = getPrevAdDuration(mCurrentAdItemIndex + 1);
				int nextAdItemIndex = mCurrentAdItemIndex + 1;

				// Within 10 ms of the end of the whole sequence, any rich-media view is destroyed
				// and cleared.
				if ((position + 10) >= totalDuration) {
					
					SLog.d("MraidAdView", "Last roll with position:" + position);
					if (mBaseMraidAdView != null) {
						mBaseMraidAdView.destroy();
						mBaseMraidAdView = null;
					}
				}
					
				if (position > prevAdDuration
						&& nextAdItemIndex < mAdResponse.getAdItemArray().length) {
					informCurrentAdIndex(nextAdItemIndex);
				}

				// Count the current item as played once its index moves forward.
				if (mLastAdItemIndex < mCurrentAdItemIndex) {
					// Because mLastAdItemIndex starts at -1, the first tick adds item 0's oid, and
					// each later index change adds that item's oid once.
					mAdMonitor.addOid(String
							.valueOf(mAdResponse.getAdItemArray()[mCurrentAdItemIndex]
									.getOid()));
					mLastAdItemIndex = mCurrentAdItemIndex;
				}

				// The position inside the current item. At cumulative position 20000 on item 1
				// that starts at 15000, it is 5000.
				int adPosition = position
						- getPrevAdDuration(mCurrentAdItemIndex);
				updateCountDownUI(position);
				AdReporter.pingPlayProgress(mAdRequest, mCurrentAdItemIndex, adPosition, false, false);

				// Only a non-negative in-item position is recorded as played duration.
				if (adPosition >= 0) {
					mAdMediaItemStats[mCurrentAdItemIndex].setPlayedDuration(adPosition);
				}
			} else {
				SLog.d(new StringBuilder().append(isAdPrepared).append(" ")
						.append(mAdListener).append(mAdResponse).toString());
			}
		}
		
	}

	/**
	 * run() calls doPreparation once, then calls doRepeatedWork and sleeps 100 ms until stop()
	 * clears keepRunning. Any exception ends the loop and is reported.
	 */
	abstract class BaseTimerRunnable implements Runnable {

		/**
		 * Volatile because stop() and startCountDownThread write it from other threads while the
		 * loop reads it. startCountDownThread sets it back to true so the same runnable can be run
		 * again on a new thread.
		 */
		private volatile boolean keepRunning;

		private static final int period = 100;

		BaseTimerRunnable() {
			keepRunning = true;
		}

		/**
		 * 获取 running 状态
		 */
		public synchronized boolean isRunning() {
			return keepRunning;
		}

		/**
		 * 运行 Runnable
		 */
		public void run() {
			doPreparation();

			try {
				while (keepRunning) {

					doRepeatedWork();

					Thread.sleep(period);
				}
				
				SLog.d("CountDownRunnable FINISH");
			} catch (Exception e) {
				AdReporter.reportException(e, "CountDownRunnable");
				e.printStackTrace();
			}
		}
		
		protected abstract void doPreparation();
		
		protected abstract void doRepeatedWork();

		/**
		 * 停止 Runnable
		 */
		public synchronized void stop() {
			keepRunning = false;
		}
	}

	/**
	 * Counts the selector's time limit down using foreground time only. When time runs out, it
	 * picks option 0.
	 */
	class AdSelectorCountDownRunnable extends BaseTimerRunnable {
		private long timeLimitMillis;
		private long lastTimeMillis;
		private long milliSecondsPast;
		private int lastCountDownValue;

		AdSelectorCountDownRunnable(long timeLimitMillis) {
			this.timeLimitMillis = timeLimitMillis;
			// Starts at the configured whole seconds, so the first UI update comes when the
			// rounded remaining time drops below that value.
			this.lastCountDownValue = AdConfigManager.getInstance().getAdSelectorDuration();
			this.milliSecondsPast = 0;			
		}
		
		@Override
		protected void doPreparation() {
			milliSecondsPast = 0;
			lastTimeMillis = System.currentTimeMillis();
		}
		
		@Override
		protected void doRepeatedWork() {
			long currentTimeMillis = System.currentTimeMillis();
			if (mIsAppBackground) {
				// time spent in background is not counted
				lastTimeMillis = currentTimeMillis;
			} else {
				// With a 10000 ms limit and 2300 ms spent in the foreground, remaining is 7700 and
				// ceil(7.7) + .1 truncates to 8. The added .1 keeps a double such as 7.9999 from
				// truncating one second short.
				milliSecondsPast += (currentTimeMillis - lastTimeMillis);
				lastTimeMillis = currentTimeMillis;
				long remainingTime = timeLimitMillis - milliSecondsPast;
				int countDownValue = (int) (Math
						.ceil(remainingTime / (double) 1000) + .1);

				if (countDownValue < lastCountDownValue) {
					mAdSelectorCountDownUI
							.postSetCountDownValue(countDownValue);
					lastCountDownValue = countDownValue;
				}
				// Timeout selects option 0 with dismissal. dismissAdSelectorUI stops this
				// runnable, so the loop ends after this tick.
				if (remainingTime <= 0) {
					adOptionSelected(0, true);
				}
			}
		}
		
	}


	/**
	 * What values for mHandler on the main looper.
	 */
	private static final int MESSAGE_SHOW_DETAIL = 1001;
	private static final int MESSAGE_SHOW_UI = 1002;
	private static final int MESSAGE_SHOW = 1003;
	private static final int MESSAGE_HIDE = 1004;
	private static final int MESSAGE_REMOVE = 1005;
	private static final int MESSAGE_INIT_ADVIEW = 1006;
	private static final int MESSAGE_SHOW_PAUSE_AD = 1007;
	private static final int MESSAGE_HIDE_DETAIL = 1008;
	private static final int MESSAGE_SCREEN_LANDSCAPE = 1010;
	private static final int MESSAGE_SCREEN_PORTRAIT = 1011;
	private static final int MESSAGE_HIDE_COUNTDOWN = 1012;
	private static final int MESSAGE_HIDE_NOTICE = 1013;
	private static final int MESSAGE_GONE_NOTICE = 1014;
	
	/**
	 * What values for mInternalMsgHandler on the AdViewThread. They keep loading and skipping off
	 * the caller's thread and in order.
	 */
	private static final int MSG_LOAD_AD = 2000;
	private static final int MSG_SKIP_AD = 2001;
	private static final int MESSAGE_ADSELECTOR_SKIPPED = 1100;
	

	enum ViewState {
		DEFAULT, RESIZED, HIDDEN, OPENED, REMOVED, CLOSED,DESTROYED
	}

	/**
	 * Set once in initialize from AdSetting.getApp(). They choose which controls createUI builds
	 * and how volume and orientation are handled.
	 */
	boolean mIsTVApp = false;
	boolean mIsNewsApp = false;
	private boolean mIsVideoApp = false;

	/**
	 * The host container this view and the pause-ad background are added into. attachTo sets it
	 * and destroy clears it.
	 */
	ViewGroup mAnchor = null;
	private FrameLayout fullScreenLayout;
	FrameLayout noticeView;
	AdResponse mAdResponse;
	AdMonitor mAdMonitor;
	/**
	 * The first item of the raw response, kept before any filtering. doStepPing reports codes 204,
	 * 301 and 602 against it even when filtering removed it.
	 */
	private AdItem mFirstAdItem;

	Context mContext;
	ImageView imgVolume;
	private FrameLayout returnLayout;
	private BroadcastReceiver mInstallReceiver;
	private BroadcastReceiver mDownloadReceiver;
	private AdPage mAdPage = null;
	AdConfigManager mAdConfig;
	AppAdConfig mAppAdConfig;
	/**
	 * The last failure for this request. fireFailedEvent reports it, stopAd may replace it with
	 * 301, and handleMonitorPing passes it to the monitor and to doStepPing.
	 */
	ErrorCode mErrorCode = null;
	private AppConfigController mAppConfigController;
	private boolean isPlayed;
	private boolean isAdPrepared;
	AdShadowView mAdShadowView;
	CountDownView mCountDownUI;
	private BaseTimerRunnable mCountDownRunnable;
	
	private Thread mCountDownThread;
	private ImageView fullScreenView;

	/**
	 * Guards doClick against re-entry while one click is being handled.
	 */
	private boolean isClickWait;

	TextView detailButton;

	/**
	 * mraid 广告
	 */
	BaseMraidAdView mBaseMraidAdView;
	/**
	 * Set by richMediaViewPing. It stops the timeout in onRichMediaPageLoaded from pinging and
	 * destroying the ad.
	 */
	boolean isPinged = false;

	/**
	 * Items without video whose oid is 1, collected by getValidAd. doEmptyPing pings them as empty
	 * slots and removes them once pinged.
	 */
	private ArrayList<AdItem> mEmptyAdList;

	/**
	 * Volatile because informAppStatus writes it on the caller's thread and the selector countdown
	 * thread reads it.
	 */
	private volatile boolean mIsAppBackground = false;

	private boolean isInitialized;

	/**
	 * Becomes true on the first WK item, so the countdown is hidden only once per load.
	 */
	private boolean isCurAdWK;

	private boolean isAdLoadSuc;
	private boolean mIsMiniView = false;
	/**
	 * One stats entry per item, parallel to the item array that was active when handleAdResponse
	 * built it. It is indexed by mCurrentAdItemIndex.
	 */
	private MediaItemStats[] mAdMediaItemStats;
	/**
	 * When the current item started loading. Set by informAdPrepared and on each index change.
	 * stopAd only records a load duration when this is above 0.
	 */
	private long mStartLoadTime = 0;
	private Handler mInternalMsgHandler;
	private BroadcastReceiver mScreenLockReceiver;
	private BroadcastReceiver mConnectionChangeReceiver;

	/**
	 * Cached configuration values. initConfigParams refreshes them on initialize and on every
	 * normal load, and handleAdResponse overrides the detail-button pair per response.
	 */
	private boolean cIsTestUser;
	private boolean cIsFullScreen;
	private boolean cIsOpenSkip;
	private boolean cIsOpenCache;
	private boolean cIsShowDetailButton;
	private int cDetailShowTime;
	private boolean cIsTrueViewAllowed;
	private int cTrueViewSkipPos;
	private int cTrueViewThreshold;

	// UI work requested from other threads is run on the main looper
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Skipped while setObjectViewable has hidden the detail button through mDisableDetail.
			// detailShowed keeps updateCountDownUI from sending this again.
			case MESSAGE_SHOW_DETAIL:
				if (detailButton != null && !mDisableDetail) {
					detailShowed = true;
					detailButton.setVisibility(View.VISIBLE);
				}
				break;
			case MESSAGE_SHOW_UI:
				showAd();
				break;
			case MESSAGE_SHOW:
				setVisibility(View.VISIBLE);
				break;
			case MESSAGE_HIDE:
				setVisibility(View.GONE);
				break;
			case MESSAGE_REMOVE:
				removeAdView();
				break;
			case MESSAGE_INIT_ADVIEW:
				createUI();
				break;
			case MESSAGE_HIDE_DETAIL:
				if (detailButton != null) {
					detailButton.setVisibility(View.INVISIBLE);
				}
				break;
			case MESSAGE_SCREEN_LANDSCAPE:
				refreshLayout(Configuration.ORIENTATION_LANDSCAPE);
				break;
			case MESSAGE_SCREEN_PORTRAIT:
				refreshLayout(Configuration.ORIENTATION_PORTRAIT);
				break;
			case MESSAGE_HIDE_COUNTDOWN:
				if (mCountDownUI != null) {
					mCountDownUI.setVisibility(View.GONE);
				}
				break;
			case MESSAGE_HIDE_NOTICE:
				if (noticeView != null) {
					noticeView.setVisibility(View.INVISIBLE);
				}
				break;
			case MESSAGE_GONE_NOTICE:
				if (noticeView != null) {
					noticeView.setVisibility(View.GONE);
				}
				break;
			// Posted when a response asked for the selector but it was not usable, so the first
			// item plays without the selector UI.
			case MESSAGE_ADSELECTOR_SKIPPED:
				adOptionSelected(0, false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The internal handler thread starts right away, so loadAd and informAdSkipped can post to it
	 * from the first call.
	 */
	public AdView(Context context) {
		super(context);

		mContext = context;
		startInternalMsgHandler();
	}

	/**
	 * Does nothing if this view already sits in the same anchor. Otherwise it keeps the parent,
	 * takes the root view's context so later views and receivers use the host window's context,
	 * and posts showAd.
	 */
	public void attachTo(ViewGroup parent) {
		SLog.d(TAG, "attachTo");

		if (mAnchor != null && getParent() == mAnchor) {
			return;
		}

		mAnchor = parent;
		mContext = mAnchor.getRootView().getContext();
		showUI();
	}

	@Override
	public void cancelSplashAdCountdown() {
		SLog.e("UnsupportedOperationException for excluded loading h5 ad: cancelSplashAdCountdown");
	}

	/**
	 * Idempotent through the CLOSED state. Video ad types are only removed here, since they reach
	 * destroy through stopAd or fireFailedEvent instead.
	 */
	public void close() {
		SLog.d(TAG, "close");

		if (mViewState == ViewState.CLOSED) {
			return;
		} else {
			SLog.d(TAG, "closed");
			remove();
			if (mAdType == TYPE_PAUSE||mAdType == TYPE_IVB||mAdType == TYPE_CORNER_SIGN) {
				destroy();
			}
			mViewState = ViewState.CLOSED;
		}
	}

	public void closeLandingView() {
		if (mAdPage != null) {
			mAdPage.closeLandingView();

		}
	}

	/**
	 * Guarded by the DESTROYED state, because stopAd, fireFailedEvent, close and several inform*
	 * methods can each reach it. Timers and the rich-media view are stopped before the monitor
	 * ping and the listener removal.
	 */
	private void destroy() {
		SLog.d(TAG, "ad is destroyed");
		if(mViewState == ViewState.DESTROYED){
			return ;
		}
		if (mCountDownRunnable != null) {
			mCountDownRunnable.stop();
		}
		if (mAdSelectorCountDownRunnable != null) {
			mAdSelectorCountDownRunnable.stop();
		}
		
		if (mBaseMraidAdView != null) {
			mBaseMraidAdView.destroy();
			mBaseMraidAdView = null;
		}
		// Quitting the looper drops messages still queued. Later informAdSkipped calls find a null
		// handler and do nothing, while loadAd starts a new thread.
		if (mInternalMsgHandler != null) {
			mInternalMsgHandler.getLooper().quit();
			mInternalMsgHandler = null;
		}
		// Each receiver is unregistered and cleared on its own, with failures ignored, so one that
		// failed to register does not stop the rest.
		if(mVolumeReceiver != null){
			try {
				mContext.unregisterReceiver(mVolumeReceiver);
				mVolumeReceiver = null;
				SLog.v("unregister VolumeReceiver");

			} catch (Throwable e) {
			}
		}
		if (mLandingReceiver != null) {
			try {
				// registered through LocalBroadcastManager in registerLandingReceiver()
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLandingReceiver);
				mLandingReceiver = null;
				SLog.v("unregister mLandingReceiver");

			} catch (Throwable e) {
			}
		}
		
		if (mInstallReceiver != null) {
			try {
				mContext.unregisterReceiver(mInstallReceiver);
				mInstallReceiver = null;
				SLog.v("unregister InstallReceiver");
			} catch (Throwable e) {
			}
		}
		
		if (mDownloadReceiver != null) {
			try {
				mContext.unregisterReceiver(mDownloadReceiver);
				mDownloadReceiver = null;
				SLog.v("unregister mDownloadReceiver");
			} catch (Throwable e) {
			}
		}
		if (mScreenLockReceiver != null) {
			try {
				mContext.unregisterReceiver(mScreenLockReceiver);
				mScreenLockReceiver = null;
				SLog.v("unregister ScreenLockReceiver");
			} catch (Throwable e) {
			}
		}
		if(mConnectionChangeReceiver != null){
			try {
				mContext.unregisterReceiver(mConnectionChangeReceiver);
				mConnectionChangeReceiver = null;
				SLog.v("unregister ConnectionChangeReceiver");
			} catch (Throwable e) {
			}
		}
		// Sends the single monitor ping, including any step ping for mErrorCode, before the
		// listener is removed below.
		handleMonitorPing();

		TaskScheduler.getInstance().stop();

		// Mirrors the version-gated CacheManager.init in initGlobalParams.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			CacheManager.getInstance().release();
		}

		// After this, no further listener callbacks are made until setAdListener is called again.
		removeAdListener();
		mAnchor = null;

		mViewState = ViewState.DESTROYED;
	}
	
	/**
	 * Built by createUI only when mIsAdSelectorReady. Tapping an option calls adOptionSelected
	 * with that index and dismisses the selector.
	 */
	private void createAdSelectorUI() {
		AdSelectorView adSelectorView = new AdSelectorView(getContext(), getScreenOrientation());
		adSelectorView.setCaption(AdConfigManager.getInstance().getAdSelectorCaption());
		adSelectorView.setAdItems(mAdResponse.getAdItemArray());
		adSelectorView.setDuration(mAdConfig.getAdSelectorDuration());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		adSelectorView.setAdSelectorListener(new AdSelectorView.AdSelectorListener() {

			public void onReady() {
				
			}

			@Override
			public void onAdOptionClicked(int index) {
				adOptionSelected(index, true);
			}});
		addView(adSelectorView, layoutParams);
		mAdSelectorView = adSelectorView;
	}

	/**
	 * The selector's own countdown view. Its skip tip disables the selector in AppConfigController
	 * and falls back to option 0.
	 */
	private void createAdSelectorCountDownUI() {
		CountDownView countDownView = new CountDownView(getContext(), false, mIsTVApp, mIsVideoApp, false, false, false, false, true);
		countDownView.setCountDownValue(AdConfigManager.getInstance().getAdSelectorDuration());
		countDownView.setSkipTipText(AD_SELECTOR_DISABLE_TIP);
		countDownView.setSkipTipOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userDisabledAdSelector();
			}});
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view spans the width between its
		// left and right margins.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2); 
		layoutParams.gravity = Gravity.RIGHT|Gravity.TOP;
		layoutParams.topMargin = Math.round(COUNT_DOWN_VIEW_TOP_MARGIN * AdUtils.density);
		layoutParams.rightMargin = Math.round(COUNT_DOWN_VIEW_RIGHT_MARGIN * AdUtils.density);
		layoutParams.leftMargin = Math.round(COUNT_DOWN_VIEW_LEFT_MARGIN * AdUtils.density);
		addView(countDownView, layoutParams);
		mAdSelectorCountDownUI = countDownView;
	}
	
	final void userDisabledAdSelector(){
		AppConfigController.getInstance().disableAdSelector();
		adOptionSelected(0, true);
	}

	/**
	 * Decides whether the countdown shows a skip tip. It does for non-TV apps when the main video
	 * is shorter than the skip threshold and the request is not offline CPD, as long as the video
	 * is normal or the config does not require ads on special videos. True-view ads always show
	 * it.
	 */
	private void createCountDownUI() {
		
		boolean shouldShowSkipTip = false;

		int skipAdDurationThreshold = AppAdConfig.getInstance().getSkipAdThreshold();
		// -99 from AppAdConfig is treated as unset, and the AdConfigManager duration is used
		// instead.
		if (skipAdDurationThreshold == -99) {
			skipAdDurationThreshold = AdConfigManager.getInstance().getDuration();
		}

		if(!mIsTVApp && mAdResponse != null
				&& mAdResponse.getVideoDuration() < skipAdDurationThreshold
				&& !mAdRequest.isOfflineCPD()){
			
			SLog.d(TAG, "video duration: "+mAdResponse.getVideoDuration()+", skip threshold: " + skipAdDurationThreshold);
			
			if(!isSpecialVideo() || 
					!AppAdConfig.getInstance().shouldWarnerHaveAd()){

				shouldShowSkipTip = true;
			}
		}
		
		if(mIsCurAdTrueView){
			shouldShowSkipTip = true;
		} 
		
		// Passes offline CPD, app kind, special video type and true-view state, so the countdown
		// view can choose its own tip text and behaviour.
		CountDownView countDownView = new CountDownView(getContext(), mAdRequest != null && mAdRequest.isOfflineCPD(), mIsTVApp, mIsVideoApp, isSpecialVideo(), isWarnerVideo(), isHBOVideo(), mIsCurAdTrueView, shouldShowSkipTip);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2); 
		layoutParams.gravity = Gravity.RIGHT|Gravity.TOP;
		layoutParams.topMargin = Math.round(COUNT_DOWN_VIEW_TOP_MARGIN * AdUtils.density);
		layoutParams.rightMargin = Math.round(COUNT_DOWN_VIEW_RIGHT_MARGIN * AdUtils.density);
		layoutParams.leftMargin = Math.round(COUNT_DOWN_VIEW_LEFT_MARGIN * AdUtils.density);
		addView(countDownView, layoutParams);
		countDownView.setWarnerOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {	
				clickWarnerTip();
			}
		
		}
		);
		countDownView.setSkipTipOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				skipAd();
			}

		});
		
		mCountDownUI = countDownView;

	}

	/**
	 * Volume toggle in the bottom-left corner. The selected state draws the mute icon, and the
	 * listener below keeps mCurrentVolume, mLastUnmuteVolume and the stream volume in step.
	 */
	private void createLeftBottomLayout() {
		/* left bottom layout */
		imgVolume = new ImageView(mContext);
		StateListDrawable soundDrawble = new StateListDrawable();
		soundDrawble.addState(new int[] { android.R.attr.state_selected },
				AdUtils.getDrawable("images/ad_sound_mute.png", AdUtils.density / 2.0f));
		soundDrawble.addState(new int[] {}, AdUtils.getDrawable("images/ad_sound.png",
				AdUtils.density / 2.0f));
		imgVolume.setImageDrawable(soundDrawble);
		// Starts in the muted look when the audio manager exists and the ad volume was set to 0,
		// for example when the stream was already silent.
		imgVolume.setSelected(mAudioManager != null && mCurrentVolume <= 0);
		FrameLayout buttonVolumeLayout = new FrameLayout(mContext);
		
		LayoutParams vllp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		vllp.gravity = Gravity.CENTER;
		buttonVolumeLayout.addView(imgVolume, vllp);

		buttonVolumeLayout.setPadding(4, 4, 4, 4);
		imgVolume.setClickable(false);
		// A 35 dp square, 70 px at density 2.0.
		int volumeLayoutWidth = (int) (35 * AdUtils.density);
		int volumeLayoutHeight = volumeLayoutWidth;
		
		LayoutParams llp = new LayoutParams(volumeLayoutWidth,
				volumeLayoutHeight);
		llp.bottomMargin = Math.round(4 * AdUtils.density);
		llp.leftMargin = Math.round(10 * AdUtils.density);
		llp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		addView(buttonVolumeLayout, llp);
		buttonVolumeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAudioManager != null) {
					// Muting clears shouldBeResumed, so resumeAdVolume does not restore the video
					// volume after a mute the user chose, and it keeps the current level for
					// unmuting.
					if (mCurrentVolume > 0) {
						shouldBeResumed = false;
						mLastUnmuteVolume = mCurrentVolume;
						setAdVolume(0);
						mCurrentVolume = 0;
						imgVolume.setSelected(true);
					} else {
						// Unmuting restores mLastUnmuteVolume. If that is 0, the icon stays in its
						// muted look.
						setAdVolume(mLastUnmuteVolume);
						imgVolume.setSelected(mLastUnmuteVolume <= 0);
						mCurrentVolume = mLastUnmuteVolume;
					}
				}
			}
		});
	}
	
	/**
	 * The return button. Its frame returns true from onTouchEvent, so touches on it never fall
	 * through to the ad behind. A click reports a USER_RETURN skip.
	 */
	private void createReturnUI()
	{
		/* return button */
		returnLayout = new FrameLayout(mContext) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				super.onTouchEvent(event);
				return true;
			}
		};
		Button returnButton = createButton("images/ad_return.png");
		
		FrameLayout.LayoutParams returnLayoutLP = new FrameLayout.LayoutParams((int)(25*AdUtils.density),(int)(25*AdUtils.density));
		returnLayoutLP.gravity = Gravity.CENTER;
		returnLayout.addView(returnButton, returnLayoutLP);
		
		// The touch frame is 1.5 times the 25 dp button. At density 2.0 the button is 50 px inside
		// a 75 px frame.
		FrameLayout.LayoutParams returnLayoutRealLP = new FrameLayout.LayoutParams(((int)(25*AdUtils.density*1.5f)),(int)(25*AdUtils.density*1.5f));
		returnLayoutRealLP.gravity = Gravity.LEFT | Gravity.TOP;
		returnLayoutRealLP.topMargin = Math
				.round(1 * AdUtils.density);
		returnLayoutRealLP.leftMargin = Math
				.round(4 * AdUtils.density);
		
		returnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				informAdSkipped(SkipCause.USER_RETURN);
			}
		});
		addView(returnLayout, returnLayoutRealLP);
	}

	/**
	 * Builds the bottom-right group: the detail button, which starts invisible, and the fullscreen
	 * toggle, side by side in a horizontal LinearLayout.
	 */
	private void createRightBottomLayout() {
		/* right bottom layout */
		detailButton = new TextView(mContext);
		detailButton.setGravity(Gravity.CENTER);

		// All eight corner radii are 15 dp, half the 30 dp button height, so the ends are fully
		// rounded.
		int roundRect = (int) (15 * AdUtils.density);
		float[] outerR = new float[] { roundRect, roundRect, roundRect,
				roundRect, roundRect, roundRect, roundRect, roundRect };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		final ShapeDrawable detailDrawable = new ShapeDrawable(rr);
		// 0xCC alpha gives the resting background; the touch listener below switches to 255 while
		// pressed and back to 0xCC on release.
		detailDrawable.getPaint().setColor(0xCCFF7000);
		detailDrawable.getPaint().setStyle(Style.FILL);

		detailButton.setBackgroundDrawable(detailDrawable);

		detailButton.setTextColor(Color.WHITE);
		detailButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		// Download ads get a launch or download label. Type 1 asks AdDownloader for the app and
		// downloader status, and type 2 checks whether the package at that version is installed.
		// Other ads show the item's click text.
		if (isDownloadAd()) {
			AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			AdAppInfo appInfo = item.getDownloadItem();
			if (appInfo.type == 1) {
				mAdConfig.isDownloaderEnabled();
				AdDownloader.setUseSdk(false);
				
				AdDownloader downloader = new AdDownloader(appInfo);
				downloader.init(mContext);
				downloader.setAdInfo(mAdType, item.getDesc());
				AdDownloader.AppAndDownloaderStatus status = downloader.getStatus(mContext);
				SLog.v(TAG, "createRightBottomLayout" + "\n" + downloader.toString());
				if (status.equals(AdDownloader.AppAndDownloaderStatus.AppReady)) {
					detailButton.setText(START_APP_TEXT);
				} else {
					detailButton.setText(DOWNLOAD_APP_TEXT);
				}
			} else if (appInfo.type == 2) {
				// Type 2 compares against the declared version code, so an installed older version
				// still shows the download label.
				String packageName = appInfo.packageName;
				int versionCode = appInfo.versionCode;
				if (AdUtils.isAppInstalled(mContext, packageName, versionCode)) {
					detailButton.setText(START_APP_TEXT);
	
				} else {
					detailButton.setText(DOWNLOAD_APP_TEXT);
	
				}
			}
		} else {
			detailButton.setText(getClickTextDesc());
		}

		detailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				doClick();
			}
		});
		detailButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// pressed state is shown with an opaque background
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					detailDrawable.getPaint().setAlpha(255);
					detailButton.invalidate();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					detailDrawable.getPaint().setAlpha(0xCC);
					detailButton.invalidate();
				}
				// Returning false leaves the click to the OnClickListener; this listener only
				// changes the pressed look.
				return false;
			}
		});

		// Revealed later by MESSAGE_SHOW_DETAIL from updateCountDownUI or the install receiver.
		detailButton.setVisibility(View.INVISIBLE);

		fullScreenLayout = new FrameLayout(mContext);

		// The toggle asks the host for the opposite orientation; the actual relayout happens later
		// in onSizeChanged and refreshLayout.
		fullScreenLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (mAdListener != null) {
					if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
						mAdListener.onScreenLandscape();
					} else {
						mAdListener.onScreenPortrait();
					}
				}
			}

		});

		// Hidden in landscape, except in the news app, where getFullScreenDrawable shows the
		// contract icon instead.
		if (getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT
				&& !mIsNewsApp) {
			fullScreenLayout.setVisibility(View.GONE);
		}
		fullScreenView = new ImageView(mContext);
		fullScreenView.setImageDrawable(getFullScreenDrawable());

		/* layout for image */
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		fullScreenLayout.addView(fullScreenView, lp);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		int detailButtonWidth = (int) (80 * AdUtils.density);
		int detailButtonHeight = (int) (30 * AdUtils.density);
		LinearLayout.LayoutParams ll_detail = new LinearLayout.LayoutParams(
				detailButtonWidth, detailButtonHeight);
		ll.addView(detailButton, ll_detail);

		LinearLayout.LayoutParams ll_fullscreen = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_fullscreen.leftMargin = (int) (5 * AdUtils.density);
		ll.addView(fullScreenLayout, ll_fullscreen);

		FrameLayout rightBottomLayout = new FrameLayout(mContext);
		int rightBottomWidth = LayoutParams.WRAP_CONTENT;
		int rightBottomHeight = (int) (32 * AdUtils.density);
		LayoutParams rblp = new LayoutParams(rightBottomWidth,
				rightBottomHeight);
		rblp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		rblp.bottomMargin = Math.round(5 * AdUtils.density);
		rblp.rightMargin = Math.round(10 * AdUtils.density);

		rightBottomLayout.addView(ll);

		// Returns false, so touches on the empty part of the group are not consumed here.
		rightBottomLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		addView(rightBottomLayout, rblp);
	}

	/**
	 * Runs on the main looper via MESSAGE_INIT_ADVIEW. Children are added in drawing order: the
	 * shadow first, then the controls on top. showMraidAdView later inserts the rich-media view at
	 * index 1, just above the shadow. TV apps get only the countdown, and not even that when
	 * AdSetting.getChid() is 100.
	 */
	final void createUI() {
		if (mIsTVApp) {
			if(100 != AdSetting.getChid()) {
				createCountDownUI();
			}
		} else {
			mAdShadowView = new AdShadowView(getContext());
			LayoutParams llp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			addView(mAdShadowView, llp);

			if(!mIsNewsApp){
				createReturnUI();				
			}
			createCountDownUI();
			createLeftBottomLayout();
			createRightBottomLayout();
			if(mIsAdSelectorReady) {
				createAdSelectorUI();
				createAdSelectorCountDownUI();
			}
		}
	}

	/**
	 * Expects the countdown, the selector view and the selector countdown to exist, as createUI
	 * builds them when mIsAdSelectorReady. It restores the normal countdown, hides the selector
	 * views, stops the selector timer and restores full-screen clickability.
	 */
	private void dismissAdSelectorUI(){
		SLog.d(TAG, "dismissing ad selector ui");
		
		post(new Runnable(){

			@Override
			public void run() {
				doEmptyPing(false);
			}});
		
		mCountDownUI.postSetVisibility(VISIBLE);
		mAdSelectorCountDownUI.postSetVisibility(GONE);
		mAdSelectorView.postSetVisibility(GONE);
		if(mAdSelectorCountDownRunnable != null)
			mAdSelectorCountDownRunnable.stop();
		mAdSelectorCountDownRunnable = null;
		setClickable(isFullScreenClickableAd());
	}
	
	/**
	 * Called from showAd. It hides the normal countdown, starts a new selector timer thread with
	 * the configured seconds times 1000, and makes the whole view non-clickable so taps during
	 * selection do not reach doClick.
	 */
	private void showAdSelectorUI() {
		SLog.d(TAG, "showing ad selector ui");
		post(new Runnable(){

			@Override
			public void run() {
				mAdSelectorView.onOrientationChanged(getScreenOrientation());
			}});
		mCountDownUI.postSetVisibility(GONE);
		mAdSelectorView.postSetVisibility(VISIBLE);
		mAdSelectorCountDownUI.postSetVisibility(VISIBLE);
		mAdSelectorCountDownRunnable = new AdSelectorCountDownRunnable(AdConfigManager.getInstance().getAdSelectorDuration() * 1000);
		new Thread(mAdSelectorCountDownRunnable).start();
		setClickable(false);
		
		
		post(new Runnable(){

			@Override
			public void run() {
				AdReporter.pingPlayProgress(mAdRequest, 0, 0, true, false);
			}});
	}
	
	
	
	/**
	 * Reduces the response to the chosen item, resets the total to its duration with no WK part,
	 * and hands its video to the listener as if a one-item response had arrived. It can be called
	 * from the selector timer thread, from option and skip-tip clicks, and from mHandler's
	 * fallback.
	 */
	final void adOptionSelected(int index, boolean shouldDismissAdSelector) {
		SLog.d(TAG, "AdSelector option " + index + " selected");
			if(shouldDismissAdSelector) {
				dismissAdSelectorUI();
			}
			
			AdItem item = mAdResponse.getAdItemArray()[index];
			mAdMonitor.adSelectorStat.selectedOid = String.valueOf(item.getOid());
			mAdTotalDuration = item.getDuration();
			mAdWKDuration = 0;
			// For a 15000 ms item, ceil(15.0) + .1 truncates to 15 seconds.
			mCountDownUI.postSetCountDownValue((int)(Math
					.ceil(mAdTotalDuration / (double) 1000) + .1));
			
			AdItem[] adItems = new AdItem[] {item};
			
			mAdResponse.setAdItemArray(adItems);
			
			// With the array now holding one item, index 0 is the chosen item, so rich-media and
			// download checks run for it.
			informCurrentAdIndex(0);
			
			AdVideoItem[] adVideoItemList;
			// A streaming item is wrapped in one AdVideoItem carrying its URL list and the total
			// duration. Otherwise the item's own video item is passed.
			if(item.getVideoItem() != null && item.getVideoItem().isStreaming()){
				adVideoItemList = new AdVideoItem[]{new AdVideoItem(true,item.getVideoItem().getUrlList(),mAdTotalDuration)};		
			}else{
				adVideoItemList = new AdVideoItem[]{item.getVideoItem()};
			}
			
			SLog.d("calling mAdListener.onReceiveAd() from AdSelector");
			mAdMonitor.markAdReceived();
			if (mAdListener != null)
				mAdListener.onReceiveAd(adVideoItemList, mAdType);
	}

	private void cancelLoading() {
		SLog.d(TAG, "cancelLoading");
		AdService.getInstance().cancelRequest();
	}

	/**
	 * Only clickable items with a desc URL react. The URL is rebuilt by ClickUrlBuilder with the
	 * item's load count and the request id before use. Download ads ping and record here and
	 * branch on their download type, while other ads open the landing page.
	 */
	final void doClick() {
		if (isClickWait) {
			return;
		}
		isClickWait = true;
		String clickUrl = getAdClickUrl();
		if (isAdClicked() && clickUrl != null) {
			
			int loadCount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLoadCount();
			clickUrl = ClickUrlBuilder.build(clickUrl, AdReporter.getClickParams(mAdResponse, loadCount), true, mAdRequest.getRequestId());
			
			if (isDownloadAd()) {
				// Registered once per view and unregistered in destroy. Package add, replace and
				// remove events bring the detail button back through MESSAGE_SHOW_DETAIL.
				if (mInstallReceiver == null) {
					mInstallReceiver = new InstallReceiver();
					try {
						IntentFilter filter = new IntentFilter();
						filter.addAction(Intent.ACTION_PACKAGE_ADDED);
						filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
						filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
						filter.addDataScheme("package");
						mContext.registerReceiver(mInstallReceiver, filter);
						SLog.v("registerInstallReceiver");
					} catch (Throwable e) {
	
					}
				}
	
				if (mDownloadReceiver == null) {
					IntentFilter filterD = new IntentFilter();
					filterD.addAction("com.tencent.qqlive.tad.download.taddownloadmanager");
					mDownloadReceiver = new DownloadReceiver();
					// On Android 13 and later, the receiver is registered as not exported, so
					// other apps cannot send it this action.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						mContext.registerReceiver(mDownloadReceiver, filterD, Context.RECEIVER_NOT_EXPORTED);
					} else {
						mContext.registerReceiver(mDownloadReceiver, filterD);
					}
	
				}
				
				final AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];

				AdReporter.pingClick(clickUrl);
				AdReporter.pingUrls(adItem
						.getClickReports());
				// Play time is taken within the current item: position 20000 on an item starting
				// at 15000 records 5000.
				AdQuality quality = new AdQuality();				
				if (mAdListener != null) {
					quality.setPlayTime(mAdListener.reportPlayPosition()
							- getPrevAdDuration(mCurrentAdItemIndex));
				}
				mAdMediaItemStats[mCurrentAdItemIndex].setQuality(quality);
				
				final AdAppInfo appInfo = adItem.getDownloadItem();
				
				// The item's oid is copied into the app info, so the downloader and the host's
				// download task carry it.
				appInfo.oid = String.valueOf(adItem.getOid());

				if (appInfo.type == 1) {
					
					
					if(mAdListener != null){
						mAdListener.onLandingViewWillPresent();
					}
					
					mAdConfig.isDownloaderEnabled();
					AdDownloader.setUseSdk(false);
					
					final AdDownloader d = new AdDownloader(appInfo);
					d.init(mContext);
					d.setAdInfo(mAdType, adItem.getDesc());
					final AdDownloader.AppAndDownloaderStatus status = d.getStatus(mContext);
					SLog.v(TAG, "doClick" + "\n" + d.toString());
					
					// AppReady launches the app. Every other status tries its own download route
					// (SDK, APK or H5), and each of these falls back to the H5 page on failure.
					if (status.equals(AdDownloader.AppAndDownloaderStatus.AppReady)) {

						startApp(d);
					} else if (status.equals(AdDownloader.AppAndDownloaderStatus.AppNotReady)) {
						downloadAppViaSDK(d,String.valueOf(adItem.getOid()));
					} else if(status.equals(AdDownloader.AppAndDownloaderStatus.AppNotReadyDownloaderReady)){
						downloadAppViaApk(d);
					} else if (status.equals(AdDownloader.AppAndDownloaderStatus.AppNotReadyDownloaderNotReady)) {
						
						downloadAppViaH5(d);
				
					}
				} else if (appInfo.type == 2) {
					// Type 2: an installed app is launched. State 2, stored by DownloadReceiver,
					// installs from savePath. Anything else starts a download task. A pause ad
					// closes after the click.
					String packageName = appInfo.packageName;
					int versionCode = appInfo.versionCode;
					if (AdUtils.isAppInstalled(mContext, packageName, versionCode)) {
						AdUtils.launchApp(mContext, packageName);

					} else {
						if (appInfo.state == 2) {
							installApp(appInfo.savePath,appInfo.downloadUrl);
						} else {
							downloadApp(appInfo);
						}
					}
					if(mAdType == TYPE_PAUSE){
						close();
					}
				}
			} else {
				SLog.d(TAG, "doClick: " + clickUrl);
				openLandingPage(clickUrl, false);
				
			}
		}
		// Cleared at the end, so a second tap that arrives while this one is being handled is
		// ignored.
		isClickWait = false;
	}

	/**
	 * With all set, it pings every stored empty slot and clears the list. Otherwise it pings only
	 * the empty slots of the current item's type with a lower load count. For a current item with
	 * load count 3, empty slots 1 and 2 of the same type are pinged and removed, and slot 4 stays.
	 */
	private void doEmptyPing(boolean all) {
		if (mAdResponse == null || mEmptyAdList == null
				|| mEmptyAdList.size() == 0) {
			return;
		}

		if (all) {
			for (AdItem item : mEmptyAdList) {
				AdReporter.pingEmpty(mAdResponse, item);
				mAdMonitor.addOid("1");
				
				// Offline CPD requests also advance OfflineManager's play round for each empty
				// slot.
				if(mAdRequest.isOfflineCPD()){
					OfflineManager.addPlayRound(item.getLoadCount());
				}
			}
			mEmptyAdList.clear();
		} else {
			if (mAdResponse.getAdItemArray().length > 0) {
				int index = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLoadCount();
				String type = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getType();

				// Iterator.remove lets matched slots be dropped while the list is being walked.
				Iterator<AdItem> itr = mEmptyAdList.iterator();
				while (itr.hasNext()) {
					AdItem item = itr.next();
					int i = item.getLoadCount();
					if (type.equals(item.getType()) && i < index) {

						if(mAdRequest.isOfflineCPD()){
							OfflineManager.addPlayRound(item
									.getLoadCount());
						}
						AdReporter.pingEmpty(mAdResponse, item);
						mAdMonitor.addOid("1");
						itr.remove();
					}
				}
			}
		}
	}

	/**
	 * Requests not flagged by isLivewRequested get a request-level step ping. Flagged ones report
	 * against the first item of their stored response, and only if it has items.
	 */
	private void doFunnelPing(int errorCode) {
		if (mAdRequest != null) {
			if (!mAdRequest.isLivewRequested()) {
				AdReporter.pingStep(mAdRequest, errorCode);
			} else {
				AdResponse adresponse = mAdRequest.getAdResponse();
				if (adresponse != null && adresponse.getAdItemArray() != null && adresponse.getAdItemArray().length > 0) {
					AdReporter.pingItemStep(adresponse.getAdItemArray()[0], mAdRequest, errorCode);
				}
			}
		}
	}

	/**
	 * Runs on the AdViewThread. Initialization happens once per view. Then each failure branch
	 * sets mErrorCode and calls fireFailedEvent, and the success branches hand off to the normal,
	 * pause or rich-media loaders.
	 */
	private void doLoadAd(AdRequest request) {
		SLog.d(TAG, "loadAd: " + request);

		if (!isInitialized) {
			initialize();
			isInitialized = true;
		}

		// a pause ad is only loaded in landscape
		if (request != null && request.getAdType() == TYPE_PAUSE
				&& getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}

		// Must come first: it sets mAdRequest and mAdMonitor and clears per-request state, which
		// the checks and fireFailedEvent below rely on.
		initCommonParams(request);

		setClickable(false);

		markOffline(request);

		SLog.d("showNetNotice:" + (null != mCountDownUI ? mCountDownUI.isExpanded() : false));

		// A null request or an empty vid fails with code 113 before mAdType is set, so
		// fireFailedEvent still sees the previous type.
		if (request == null || TextUtils.isEmpty(request.getVid())) {
			mErrorCode = new ErrorCode(113,
					"request is null or vid is null or vid is empty.");
			fireFailedEvent();

		} else {

			mAdType = request.getAdType();
			mAdMonitor.setAdType(mAdType, request.isOfflineCPD());
			mAdMonitor.setTpid(request.getTpid());

			// While setMiniView(true) is in effect, every load fails with code 121.
			if (mIsMiniView) {
				mErrorCode = new ErrorCode(121, "no ad due to mini view.");
				fireFailedEvent();

			} else {
				if (mIsTVApp
						&& AdConfigManager.getInstance().getPlayStatus() == 3) {

					request.setDtype("3");

				}

				// For this one app setting, requests with pu 2 fail with code 200 before any
				// request is sent.
				if (AdSetting.getApp() == AdSetting.APP.WUTUOBANG
						&& request.getPu() == 2) {

					mErrorCode = new ErrorCode(200, "User is vip.");
					fireFailedEvent();
				}
				else {
					mErrorCode = AdService.getInstance()
							.checkPlayModeForAd(request);

					if (mAdType == TYPE_LOADING || mAdType == TYPE_POSTROLL
							|| mAdType == TYPE_MIDROLL) {

						// The app-config pre-check runs only until AdDataManager marks the config
						// checked, and never for test users.
						if (mErrorCode == null && !cIsTestUser
								&& !AdDataManager.getInstance().isAppConfigChecked()) {
							mErrorCode = AdService.getInstance()
									.preCheckAppConfig();
						}
						if (mErrorCode == null) {
							loadNormalAd(request);
						} else {
							fireFailedEvent();
						}

					} else if (mAdType == TYPE_PAUSE) {
						if (mErrorCode == null) {
							loadOtherAd(request,true);
						} else {
							fireFailedEvent();
						}

					} else if(mAdType == TYPE_IVB||mAdType == TYPE_CORNER_SIGN){
						if (mErrorCode == null) {
							if(AdUtils.isRichMediaEnabled()){
								loadOtherAd(request,false);
							} else {
								mErrorCode = new ErrorCode(101, "no ad for this vid.");
								fireFailedEvent();
							}
						} else {
							fireFailedEvent();
						}
					}else {
						mErrorCode = new ErrorCode(101, "no ad for this vid.");
						fireFailedEvent();
					}
				}
			}
		}
	}

	/**
	 * Runs on the AdViewThread. A timeout always cancels the pending request. A user return
	 * cancels it only while loading is unfinished. Other causes keep any earlier error code. Every
	 * path then marks the monitor skipped and runs stopAd.
	 */
	private void doSkipAd(SkipCause cause) {

		SLog.d(TAG, "informAdSkipped: " + cause.toString());

		mSkipCause = cause;

		if (mSkipCause == SkipCause.PLAY_FAILED) {
			mErrorCode = new ErrorCode(204, "player played ad failed.");
		} 
		
		else if (mSkipCause == SkipCause.PLAY_STUCK) {
			mErrorCode = new ErrorCode(207, "AD is closed by partner.");
		} 
		
		else if (mSkipCause == SkipCause.REQUEST_TIMEOUT) {
			cancelLoading();
			mErrorCode = new ErrorCode(300, "ad request is canceled by app.");
		} 
		
		else if (mSkipCause == SkipCause.USER_RETURN && !isAdLoadingFinished) {
			cancelLoading();
			mErrorCode = new ErrorCode(208, "AD request is closed by user.");
		}

		if (mAdMonitor != null) {
			mAdMonitor.setSkipped(true);
		}

		stopAd();

	}

	/**
	 * Groups error codes by how they are reported. Most request-level codes are pinged unless
	 * isLivewRequested is set. Some go through doFunnelPing. 204 is reported only when it happened
	 * on the first item. 301 and 602 are reported against the first raw item.
	 */
	private void doStepPing() {
		SLog.d("doStepPing: " + mErrorCode);
		if (mErrorCode == null || mAdRequest == null) {
			return;
		}
		int errorCode = mErrorCode.getCode();

		switch (errorCode) {

		case 111:
		case 112:
		case 115:
		case 116:
		case 119:
		case 120:
		case 121:
		case 122:
		case 130:
		case 131:
		case 132:
		case 133:
		case 206:
		case 601:
		case 603:
			if (mAdRequest != null && !mAdRequest.isLivewRequested()) {
				AdReporter.pingStep(mAdRequest, errorCode);
			}
			break;

		case 200:
		case 201:
		case 203:
		case 205:
		case 208:
		case 300:
		case 605:
			doFunnelPing(errorCode);
			break;

		case 204:
			if (mCurrentAdItemIndex == 0) {
				AdReporter.pingItemStep(mFirstAdItem, mAdRequest, errorCode);
			}
			break;

		case 301:
		case 602:
			AdReporter.pingItemStep(mFirstAdItem, mAdRequest, errorCode);
			break;

		default:
			break;
		}

	}

	/**
	 * Calls the host app's download manager by reflection, passing the app's oid, package, URL,
	 * name, logo, icon and silent flag. Any failure, including the class being absent, shows an
	 * exception toast.
	 */
	private void downloadApp(AdAppInfo appInfo) {
		SLog.d(TAG, "downloadApp");
		try {
			Class<?> c = Class.forName("com.tencent.qqlive.tad.download.TadDownloadManager");
			Object o = c.getMethod("getInstance").invoke(null);

			c.getMethod("startTask", String.class, String.class, String.class,
					String.class, String.class, Bitmap.class, boolean.class)
					.invoke(o, appInfo.oid, appInfo.packageName,
							appInfo.downloadUrl, appInfo.appName,
							appInfo.logoUrl, appInfo.icon, appInfo.silentDownload);

		} catch (Exception e) {
			SLog.d(TAG, "downloadApp"+e.getMessage());
			AdUtils.showException("静默下载失败！", e);
		}
	}

	/**
	 * Loads the logo asynchronously into appInfo.icon, so a later downloadApp call can pass the
	 * bitmap. An empty logo URL loads nothing.
	 */
	private void downloadAppLogo(final AdAppInfo appInfo) {
		String logoUrl = appInfo.logoUrl;
		SLog.d(TAG, "downloadAppLogo url: " + logoUrl);
		if (!TextUtils.isEmpty(logoUrl)) {
			final AsyncImageLoader loader = new AsyncImageLoader(logoUrl);
			loader.setListener(new AsyncImageLoader.Listener() {

				@Override
				public void onFinished() {
					appInfo.icon = loader.getBitmap();
				}
			});
			TaskScheduler.getInstance().addTask(loader);
		}
	}

	/**
	 * Opens the H5 download page through openLandingPage with fromDownload true, which skips the
	 * inner-URL check and the click-report pings already sent by doClick.
	 */
	private void downloadAppViaH5(AdDownloader d) {
		try{
			SLog.v(TAG, "downloadAppViaH5");
			String url = d.getDownloadUrl(AdDownloader.DownloadWith.H5);
			
			SLog.v(TAG, ""+Uri.parse(url));
			openLandingPage(url,true);
		}catch (Exception e) {
			SLog.v(TAG, "" + e);
		}
	}

	/**
	 * Launches the package's launch intent. If that throws, for example because no launch intent
	 * exists, it falls back to the H5 page or the APK link depending on isH5Download.
	 */
	private void startApp(AdDownloader d) {
		try {
			SLog.v(TAG, "startApp");
			String bundle = d.getPackageName();
			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(bundle);
			mContext.startActivity(intent);
			
		} catch (Exception e) {
			SLog.v(TAG, "" + e);
			if(d.isH5Download()){
				downloadAppViaH5(d);
			}else{
				downloadAppViaApk(d);
			}
		}
	}

	/**
	 * Hands the APK URL to any ACTION_VIEW handler. If starting it fails, it falls back to the H5
	 * page.
	 */
	private void downloadAppViaApk(AdDownloader d) {
		try {
			SLog.v(TAG, "downloadAppViaApk");
			final String url = d.getDownloadUrl(AdDownloader.DownloadWith.APK);
			SLog.v(TAG, "" + Uri.parse(url));
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			mContext.startActivity(intent);
			
		} catch (Exception e) {
			SLog.v(TAG, "" + e);
			downloadAppViaH5(d);
		}
	}

	/**
	 * Passes the downloader's bundle to the SDK. An exception falls back to the H5 page.
	 */
	private void downloadAppViaSDK(AdDownloader d,String oid){
		try{
			SLog.v(TAG, "downloadAppViaSDK");
			AdDownloader.downloadViaSdk(d.getBundle(), mContext);
		}catch (Exception e) {
			SLog.v(TAG, "" + e);
			downloadAppViaH5(d);
		}
	}
	/**
	 * A "no ad" (101) for a pu-based VIP on a normal video is reported to the listener as 200,
	 * while mErrorCode keeps 101 for the monitor ping. The view stays alive only for 101 on video
	 * types, so informVideoPlayed, informVideoFinished or informVideoResumed can send the empty
	 * pings and destroy it later. A mid-roll is then resumed.
	 */
	final void fireFailedEvent() {
		ErrorCode errorCode = mErrorCode;
		SLog.d(TAG, "fireFailedEvent: " + errorCode);
		if (errorCode != null && errorCode.getCode() == 101
				&& isHollyWoodVip() && !isSpecialVideo()) {
			errorCode = new ErrorCode(200, "User is vip.");
		}

		if (mAdListener != null && errorCode != null) {
			mAdListener.onFailed(errorCode);
		}

		if (mErrorCode == null || mErrorCode.getCode() != 101
				|| (mAdType != TYPE_LOADING && mAdType != TYPE_POSTROLL && mAdType != TYPE_MIDROLL)) {
			destroy();
		}

		if (mAdType == TYPE_MIDROLL) {
			informVideoResumed();
		}
	}

	/**
	 * The item's desc serves as the click URL. The result is null when there is no response or the
	 * index is past the array.
	 */
	private String getAdClickUrl() {
		String clickUrl = null;
		if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
			clickUrl = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDesc();
		}
		return clickUrl;
	}

	/**
	 * The default label is replaced by the item's own click text only when that text is non-empty.
	 * The result is also kept in mClickTextDesc.
	 */
	final String getClickTextDesc() {
		mClickTextDesc = "详情点击";

		String text = null;
		if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
			text = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getClickTextDesc();
		}
		if (!TextUtils.isEmpty(text)) {
			mClickTextDesc = text;
		}

		return mClickTextDesc;

	}

	/**
	 * Returns 0 when no audio manager has been fetched, as on TV apps.
	 */
	private int getCurrentVolume() {
		int volume = 0;
		if (mAudioManager != null) {
			volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return volume;
	}

	private Drawable getFullScreenDrawable() {
		int orientation = getScreenOrientation();
		Drawable fullScreenDrawable;
		if (mIsNewsApp){
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				fullScreenDrawable = AdUtils.getDrawable(
						"images/ad_expand_news.png", AdUtils.density / 2.0f);
			} else {
				fullScreenDrawable = AdUtils.getDrawable(
						"images/ad_contract_news.png", AdUtils.density / 2.0f);
			}
		}else {
			fullScreenDrawable = AdUtils.getDrawable("images/ad_fullscreen.png",
					AdUtils.density / 2.0f);
		}
		return fullScreenDrawable;
	}

	/**
	 * Sums the durations of the first currentIndex items, stopping at the array end. For [15000,
	 * 30000, 5000], index 0 gives 0, index 2 gives 45000, and index 10 gives 50000.
	 */
	private int getPrevAdDuration(int currentIndex) {

		int prevAdDuration = 0;
		if (mAdResponse != null) {
			AdItem[] adItems = mAdResponse.getAdItemArray();
			for (int i = 0; i < currentIndex && i < adItems.length; i++) {
				prevAdDuration += adItems[i].getDuration();
			}
		}

		return prevAdDuration;
	}

	/**
	 * Compares the default display's width and height rather than the view's size. An equal width
	 * and height reports ORIENTATION_SQUARE, which neither onSizeChanged branch handles.
	 */
	final int getScreenOrientation() {

		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		return (display.getWidth() == display.getHeight()) ? Configuration.ORIENTATION_SQUARE
				: (display.getWidth() < display.getHeight()) ? Configuration.ORIENTATION_PORTRAIT
						: Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Numbers WK and non-WK items separately in response order and keeps only items with video,
	 * with WK items moved last. Items without video and oid 1 go to mEmptyAdList, and any other
	 * item without video is dropped. For [A, W(WK), E(no video, oid 1), B], load counts are A1,
	 * W1, E2, B3, the result is [A, B, W] and the empty list is [E].
	 */
	private AdItem[] getValidAd(AdItem[] adiemsArray) {
		ArrayList<AdItem> adItems = new ArrayList<AdItem>();
		ArrayList<AdItem> adItems_wk = new ArrayList<AdItem>();
		mEmptyAdList = new ArrayList<AdItem>();
		int adOrderIndex = 1;
		int wkIndex = 1;
		for (AdItem item : adiemsArray) {
			if (AdItemTypes.TYPE_WK.equals(item.getType())) {
				item.setLoadCount(wkIndex++);
			} else {
				item.setLoadCount(adOrderIndex++);
			}

			if (item.getVideoItem() != null) {
				if (AdItemTypes.TYPE_WK.equals(item.getType())) {
					adItems_wk.add(item);
				} else {
					adItems.add(item);
				}
			} else if (item.getOid() == 1) {
				mEmptyAdList.add(item);
			}
		}

		// WK items are played after the normal ones
		if (!adItems_wk.isEmpty()) {
			adItems.addAll(adItems_wk);
		}

		return adItems.toArray(new AdItem[adItems.size()]);
	}

	/**
	 * Runs on whichever thread delivers the response. It filters and limits the items, fails with
	 * a specific code when nothing is left, derives true-view, selector, duration, stats, detail
	 * and volume settings, posts createUI, and then either hands the videos to the listener or
	 * offers the selector.
	 */
	final void handleAdResponse(AdResponse adResponse) {
		if (adResponse != null) {

			mAdResponse = adResponse;
			AdItem[] adItemArray = mAdResponse.getAdItemArray();
			SLog.d(TAG, "original adItemArray length: " + (adItemArray != null ? adItemArray.length : 0));

			if (adItemArray != null && adItemArray.length > 0) {
				// Taken from the raw array, so step pings can name the first ad even when it is
				// filtered out.
				mFirstAdItem = adItemArray[0];
			}

			adItemArray = getValidAd(adItemArray != null ? adItemArray : new AdItem[0]);
			
			boolean isStreamList = adItemArray.length > 0
							&& adItemArray[0].getVideoItem() != null
							&& adItemArray[0].getVideoItem().isStreaming();
			
			SLog.d(TAG, "valid adItemArray length: " + adItemArray.length);

			// Marked as loaded before filtering. If playback never starts, stopAd turns this flag
			// into error 301.
			isAdLoadSuc = true;
			isPlayed = false;
			SLog.v("ad load suc");
			
			// The response is narrowed at each step, so later indexes into getAdItemArray() refer
			// only to the surviving items.
			mAdResponse.setAdItemArray(adItemArray);

			if (adItemArray.length == 0) {
				mErrorCode = new ErrorCode(101, "no ad for this vid.");
				fireFailedEvent();
				return;
			}

			AdItem[] checkedItemArray = adItemArray;

			// Test users bypass the repeat-interval filter, the item-count cap and the VIP check.
			if (!cIsTestUser) {

				checkedItemArray = removePlayedAd(adItemArray);
				SLog.d(TAG, "removePlayedAd adItemArray length: " + checkedItemArray.length);
				mAdResponse.setAdItemArray(checkedItemArray);
				if (checkedItemArray.length == 0) {
					mErrorCode = new ErrorCode(602,
							"No proper ad due to same ad interval control.");
					fireFailedEvent();
					return;
				}

				checkedItemArray = checkAdAmount(checkedItemArray);
				SLog.d(TAG, "checkAdAmount adItemArray length: " + checkedItemArray.length);
				mAdResponse.setAdItemArray(checkedItemArray);
				if (checkedItemArray.length == 0) {
					mErrorCode = new ErrorCode(604, "MaxAdAmount is 0.");
					fireFailedEvent();
					return;
				}

				// A pu-based VIP fails with 230 when the video is normal, or when the config does
				// not require ads on special videos.
				if (isHollyWoodVip() && (!isSpecialVideo()||!mAppAdConfig.shouldWarnerHaveAd())) {
					if (checkedItemArray.length > 0) {
						SLog.d(TAG, "User is vip with Ad.");
						mErrorCode = new ErrorCode(230, "User is vip with Ad.");
						fireFailedEvent();
						return;
					}
				}
			}
			
			mIsCurAdTrueView = checkTrueView(checkedItemArray);
			if(mIsCurAdTrueView && checkedItemArray.length > 0) {
				mAdMonitor.trueViewStat.enabled = true;
				mAdMonitor.trueViewStat.oid = String.valueOf(checkedItemArray[0].getOid());
				mAdMonitor.trueViewStat.duration = checkedItemArray[0].getDuration();
			}
			
			// Must run after the filtering above, because checkAdSelectorReady counts the final
			// items and mAdType is already set.
			if(mAdResponse.isAdSelector()) {
				mIsAdSelectorReady = checkAdSelectorReady();
			}

			// For items of 15000 and 10000 ms where the second is WK, the total is 25000 and the
			// WK part is 10000, so the countdown starts at 15 seconds.
			int adItemArrayLength = checkedItemArray.length;
			mAdMediaItemStats = new MediaItemStats[adItemArrayLength];
			for (int i = 0; i < adItemArrayLength; i++) {
				AdItem item = checkedItemArray[i];
				mAdTotalDuration += item.getDuration();
				if (AdItemTypes.TYPE_WK.equals(item.getType())) {
					mAdWKDuration += item.getDuration();
				}
				mAdMediaItemStats[i] = new MediaItemStats(item.getVid(),item.getOid());
			}
			
			SLog.d(TAG, "mAdTotalDuration="+mAdTotalDuration+",WK="+mAdWKDuration);
			
			mAdMonitor.setMediaItemStats(mAdMediaItemStats);

			// -99 from AppAdConfig means no app value, so the AdConfigManager detail delay
			// applies.
			if (mAppAdConfig.getAdDetailShowTime() != -99) {
				cDetailShowTime = mAppAdConfig.getAdDetailShowTime();
			} else {
				cDetailShowTime = mAdConfig.getDetailShowTime();
			}

			cIsShowDetailButton = mAppAdConfig.isShowAdDetailButton() && mAdConfig.isShowDetailButton();

			if (!mIsTVApp) {
				mAudioManager = (AudioManager) mContext
						.getSystemService(Context.AUDIO_SERVICE);
				mVideoVolume = getCurrentVolume();
				// Stream volume 10 becomes 6, and 1 stays 1 ((int)1.1). At 0, mLastUnmuteVolume
				// keeps its previous value.
				mCurrentVolume = (int) (mVideoVolume * VOLUME_RATIO + 0.5f);
				if(mCurrentVolume > 0){
					mLastUnmuteVolume = mCurrentVolume;
				}
				setAdVolume(mCurrentVolume);
			}
			
			// MESSAGE_INIT_ADVIEW is queued before any MESSAGE_ADSELECTOR_SKIPPED below, so the
			// countdown view exists when adOptionSelected posts its first value.
			initAdView();

			// For a streaming first item, the listener gets one wrapped video covering the total
			// duration. Otherwise it gets one video item per ad.
			if(!mAdResponse.isAdSelector()){
				informCurrentAdIndex(0);
				final AdVideoItem[] adVideoItemList;
				if(isStreamList){
					adVideoItemList = new AdVideoItem[]{new AdVideoItem(true,checkedItemArray[0].getVideoItem().getUrlList(),mAdTotalDuration)};		
				}else{
					adVideoItemList = new AdVideoItem[checkedItemArray.length];
					for (int i = 0; i < adVideoItemList.length; i++) {
						adVideoItemList[i] = checkedItemArray[i].getVideoItem();
					}
				}
				SLog.d("mAdListener.onReceiveAd");
				mAdMonitor.markAdReceived();
				if (null != mAdListener)
					mAdListener.onReceiveAd(adVideoItemList, mAdResponse.getType());
					
			}else{
				// A ready selector waits for the host to attach the view and for a pick. An
				// unready one falls back through MESSAGE_ADSELECTOR_SKIPPED.
				if (null != mAdListener &&mAdResponse.isAdSelector() && mIsAdSelectorReady) {

					SLog.d("mAdListener.onReceiveAdSelector");
					mAdListener.onReceiveAdSelector(mAdResponse.getType());
				}else if(null != mAdListener && mAdResponse.isAdSelector() && !mIsAdSelectorReady){
					// selector not usable: fall back to the first option
					mHandler.sendEmptyMessage(MESSAGE_ADSELECTOR_SKIPPED);
				}
			}
		}
	}

	private void handleLandscape() {
		SLog.d(TAG, "handleLandscape");
		mHandler.sendEmptyMessage(MESSAGE_SCREEN_LANDSCAPE);

	}

	/**
	 * Sends the monitor ping only once per request. Any error code is attached, and its step ping
	 * is sent first. Pre-roll requests also update OfflineManager.
	 */
	private void handleMonitorPing() {

		if (!hasMonitorPinged) {

			if (mErrorCode != null && mAdMonitor != null) {
				mAdMonitor.setErrorCode(mErrorCode);
				doStepPing();
			}

			AdReporter.pingMonitor(mAdMonitor);
			hasMonitorPinged = true;

			if (mAdType == TYPE_LOADING) {
				OfflineManager.update(mAdRequest);
			}
		}
	}

	private void handlePortrait() {

		SLog.d(TAG, "handlePortrait");
		mHandler.sendEmptyMessage(MESSAGE_SCREEN_PORTRAIT);
	}

	/**
	 * Only for pre-roll with rich media enabled. Any previous rich-media view is removed first,
	 * which may show the countdown again, before the current item's page is shown over this view.
	 */
	private void handleRichMediaAd(){
		
		if(AdUtils.isRichMediaEnabled() && mAdType == TYPE_LOADING){
			
			removeRichMediaView();
			
			AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			if(adItem != null && adItem.isRichMedia()){
				
				String url = adItem.getRichMediaData();
				showMraidAdView(url,adItem.isClosable(),this,null);
				
			}
		}
	}
	
	private void hide() {
		SLog.d("hide");
		mHandler.sendEmptyMessage(MESSAGE_HIDE);
	}

	/**
	 * Posted to the AdViewThread and handled by doSkipAd. The field is read once into a local,
	 * because destroy may null it on another thread, and the skip is dropped after destroy.
	 */
	public void informAdSkipped(SkipCause cause) {

		Handler internalMsgHandler = mInternalMsgHandler;
		if (internalMsgHandler != null) {
			internalMsgHandler.obtainMessage(MSG_SKIP_AD, cause)
					.sendToTarget();
		}
	}

	/**
	 * Returns silently for an empty response or an out-of-range index. Moving past item 0 closes
	 * out the previous item: empty pings, a last-frame ping, its play time and full duration
	 * saved, and the detail button hidden. The load timer then restarts for the new item.
	 */
	private void informCurrentAdIndex(int index) {

		SLog.d(TAG, "informCurrentAdIndex: " + index);

		if (mAdResponse == null || AdUtils.isEmpty(mAdResponse.getAdItemArray())) {
			return;
		}

		int adItemArrayLength = mAdResponse.getAdItemArray().length;

		if (index < 0 || index >= adItemArrayLength) {
			return;
		}

		int preIndex = index - 1;
		mCurrentAdItemIndex = index;
		mAdMonitor.setCurrentIndex(mCurrentAdItemIndex);
		
		handleRichMediaAd();
		checkDownloadAd();

		if (index > 0) {

			doEmptyPing(false);

			checkLastFramePing(preIndex);

			mAppConfigController
					.savePlayTime(mAdResponse
							.getAdItemArray()[preIndex].getOid());
			mHandler.sendEmptyMessage(MESSAGE_HIDE_DETAIL);

			mAdMediaItemStats[preIndex].setLoadDuration(System
					.currentTimeMillis() - mStartLoadTime);
			mAdMediaItemStats[preIndex].setPlayedDuration(mAdResponse
					.getAdItemArray()[preIndex].getDuration());
		}

		mStartLoadTime = System.currentTimeMillis();
		
		AdItem curAdItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
		// The countdown is hidden on the first WK item and stays hidden for the rest of the load.
		if(!isCurAdWK && AdItemTypes.TYPE_WK.equals(curAdItem.getType())){
			isCurAdWK = true;
			mHandler.sendEmptyMessage(MESSAGE_HIDE_COUNTDOWN);
		}

		setClickable(isFullScreenClickableAd());
	}

	/**
	 * Created once per request, since initCommonParams clears mAdPage. Its listener forwards
	 * landing open and close to the rich-media view and the host, and stores play-time quality for
	 * the current item.
	 */
	private void initAdPage(final boolean isUseSafeInterface) {

		if (mAdPage == null) {
			AdPageListener mAdPageListener = new AdPageListener() {

				@Override
				public void onLandingViewClosed() {
					if(mAdListener != null){
						mAdListener.onLandingViewClosed();
					}
					
					closePauseOnLandingClose();
					if (mBaseMraidAdView != null) {
						mBaseMraidAdView
								.onApplicationBecomeActive(BaseMraidAdView.ActiveType.LANDING_PAGE);
					}

					
				}

				@Override
				public void onLandingViewOpen() {
					if (mBaseMraidAdView != null) {
						mBaseMraidAdView
								.onApplicationResignActive(BaseMraidAdView.ActiveType.LANDING_PAGE);
					}
				}
				
				@Override
				public void needStatQuality(int prePlayerTime) {
					AdQuality quality = new AdQuality();
					quality.setPlayTime(prePlayerTime);
					mAdMediaItemStats[mCurrentAdItemIndex].setQuality(quality);
				}
			};

			mAdPage = new AdPage(mContext, mAdPageListener, false,
					isUseSafeInterface,getVideoAdServieHandler());

		}
	}

	private void initAdView() {

		mHandler.sendEmptyMessage(MESSAGE_INIT_ADVIEW);

	}

	/**
	 * Binds the request to the listener and takes its monitor. A preloaded request continues the
	 * preload's monitor and request id. Then all per-request result state is reset.
	 */
	private void initCommonParams(AdRequest request) {

		if (request != null) {

			if (mAdListener != null) {
				request.setAdListener(mAdListener);
			}
			
			mAdRequest = request;

			mAdMonitor = mAdRequest.getAdMonitor();
			AdConfigManager.getInstance().update();
			AdTaskScheduler.getInstance().start();

			if (mAdRequest != null) {
				
				mAdMonitor.setRequestId(mAdRequest.getRequestId());
				mAdMonitor.setOtherInfo(mAdRequest.getOtherInfoMap());
					
			}

			// A preloaded request keeps the monitor and request id of the preload.
			boolean isInPreloadMap = AdDataManager.getInstance().isInPreloadMap(
					request);

			// A fresh request reinitializes its own monitor. A preloaded one reuses the preload's
			// request id and monitor and restarts the monitor's clock.
			if (!isInPreloadMap) {
				mAdMonitor.init();
				mAdMonitor.setPreloaded(false);

			} else {
				AdPreloadInfo preAdPreloadInfo = AdDataManager.getInstance()
						.getPreloadInfo(request);

				if (preAdPreloadInfo != null) {
					if (preAdPreloadInfo.getAdRequest() != null) {
						mAdRequest.setRequestId(preAdPreloadInfo.getAdRequest().getRequestId());
						mAdMonitor = preAdPreloadInfo.getAdRequest().getAdMonitor();
					}
				}

				mAdMonitor.setPreloaded(true);
				mAdMonitor.setRequestId(request.getRequestId());
				mAdMonitor.setStartTime(System.currentTimeMillis());
			}

			mAdResponse = null;
			mAdPage = null;
			mErrorCode = null;
			hasMonitorPinged = false;
			isAdLoadingFinished = false;

			mCurrentAdItemIndex = 0;
			// -1 makes CountDownRunnable count item 0 on its first tick.
			mLastAdItemIndex = -1;
			mFirstAdItem = null;

		}

	}

	/**
	 * Forwarded to the rich-media view on a new thread. The view is checked again when the thread
	 * runs, and failures are ignored.
	 */
	@Override
	public void getUrlsForVids(final String[] vids, final String adRequestId) {
		try{
			Thread getUrlsForVidsThread = new Thread(new Runnable() {
	
				@Override
				public void run() {
					SLog.d(TAG, "getUrlsForVids");
					if (mBaseMraidAdView != null) {
						mBaseMraidAdView.getUrlsForVids(vids, adRequestId);
					}
				}
			});
	
			getUrlsForVidsThread.start();
		} catch(Throwable e) {
		}
	}

	@Override
	public String getUserKey() {
		return AdUtils.getUserKey(mAdRequest != null ? mAdRequest.getRequestId()
				: null);
	}

	/**
	 * Takes a snapshot of AdConfigManager values. It runs in initialize and again on every normal
	 * load through initLoadingAdParams.
	 */
	private void initConfigParams() {
		cIsTestUser = mAdConfig.isTestUser();
		cIsFullScreen = mAdConfig.isFullScreen();
		cIsOpenSkip = mAdConfig.isOpenSkip(); //skip by user
		cIsOpenCache = mAdConfig.isOpenCache();
		cIsShowDetailButton = mAdConfig.isShowDetailButton();
		cDetailShowTime = mAdConfig.getDetailShowTime();
		cIsTrueViewAllowed = mAdConfig.isTrueViewAllowed();
		cTrueViewSkipPos = mAdConfig.getTrueViewSkipPos();
		cTrueViewThreshold = mAdConfig.getTrueViewThreshold();
	}


	private void initGlobalParams(Context context) {
		AdUtils.init(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			CacheManager.getInstance().init();
		}
	}

	private void initIvbAdParameters() {
		mViewState = ViewState.DEFAULT;
	}

	/**
	 * Resets the playback state for a video load. The same CountDownRunnable object is kept across
	 * loads and rerun by startCountDownThread.
	 */
	private void initLoadingAdParams() {

		detailShowed = false;
		mLastCountdown = Integer.MAX_VALUE;

		mAdTotalDuration = 0;
		mAdPlayedDuration = 0;
		mAdWKDuration = 0;
		mLastPlayPosition = 0;
		mStartLoadTime = 0;
		mCurrentVolume = 0;
		mSkipCause = null;
		mEmptyAdList = null;
		isAdLoadSuc = false;
		isPlayed = false;
		isCurAdWK = false;
		mIsTrueViewSkipPosReached = false;
		mIsCurAdTrueView = false;
		mIsAdSelectorReady = false;
		if (mCountDownRunnable == null) {
			mCountDownRunnable = new CountDownRunnable();
		}

		initConfigParams();

	}

	private void initPauseAdParameters() {
		mViewState = ViewState.DEFAULT;
	}

	/**
	 * Runs once per view, from the first doLoadAd. It sets the app-kind flags and the config
	 * singletons used by every later load.
	 */
	private void initialize() {
		
		initGlobalParams(mContext);

		mIsTVApp = false;
		mIsNewsApp = false; 
		mIsVideoApp = false;
		switch (AdSetting.getApp()) {
		case VIDEO:
			mIsVideoApp = true;
			break;
		case NEWS:
			mIsNewsApp = true;
			break;
		case TV:
			mIsTVApp = true;
			break;
		default:
			break;
		}
				
		mAppConfigController = AppConfigController.getInstance();
		mAdConfig = AdConfigManager.getInstance();
		mAppAdConfig = AppAdConfig.getInstance();

		initConfigParams();
	}

	/**
	 * Asks the host's download manager, by reflection, to install the saved file. Failures show an
	 * exception toast.
	 */
	private void installApp(String savePath,String downloadUrl) {
		try {
			Class<?> c = Class.forName("com.tencent.qqlive.tad.download.TadDownloadManager");
			Object o = c.getMethod("getInstance").invoke(null);

			c.getMethod("installApp", String.class, String.class).invoke(o,
					savePath, downloadUrl);

		} catch (Exception e) {
			AdUtils.showException("安装失败！", e);
		}
	}

	private boolean isAdClicked() {
		boolean result = false;
		if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
			result = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isClickable();
		}
		return result;
	}

	/**
	 * Any index or lookup failure is caught and reported as not a download ad.
	 */
	final boolean isDownloadAd() {
		try {
			if (mAdResponse != null && mAdResponse.getAdItemArray() != null) {
				return mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isDownload();
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Offline CPD requests never use full-screen clicks. Otherwise a tap anywhere needs the app
	 * config to support it, the current item to be autoplay, and cIsFullScreen.
	 */
	private boolean isFullScreenClickableAd() {
		boolean enable = false;
		if(mAdRequest==null||!mAdRequest.isOfflineCPD()){
			try {
				SLog.v(TAG, "mcgi fullscreen: "+mAppAdConfig.isSupportFullscreenClick());
				if (mAppAdConfig.isSupportFullscreenClick()
						&& mAdResponse != null && mAdResponse.getAdItemArray() != null) {
					SLog.v(TAG, "silverlight fullscreen: "+ cIsFullScreen+"\n"+"order fullscreen: "+mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isAutoPlay());
					enable = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isAutoPlay()
							&& cIsFullScreen;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return enable;
	}

	/**
	 * True for pu 2, or for pu 3 on an offline CPD request. It is false without a request.
	 */
	final boolean isHollyWoodVip() {
		if (mAdRequest != null) {

			int pu = mAdRequest.getPu();
			return pu == 2
					|| (pu == 3 && mAdRequest
							.isOfflineCPD());
		}
		return false;
	}

	/**
	 * 判断是否在限定时间内播过
	 * 
	 * @param oid
	 * @param limitedTime
	 * @return
	 */
	private boolean isPlayedAd(long oid, int limitedTime) {

		// limitedTime is in seconds. With a 3600 limit and the last play 10 minutes ago, 600000 ms
		// ≤ 3600000 ms marks the ad as played. A gap of 0 or less, as with a stored time in the
		// future, counts as not played.
		boolean isPlayed = false;

		long lastPlayTime = mAppConfigController.getLastPlayTime(oid);
		long nowTime = System.currentTimeMillis();

		long elapseTime = nowTime - lastPlayTime;
		if (elapseTime > 0 && elapseTime <= limitedTime * 1000) {
			isPlayed = true;
		}

		return isPlayed;
	}

	/**
	 * Records the position as a side effect, so each distinct positive position is accepted once.
	 */
	private boolean isValidPosition(int position) {
		if (position <= 0) {
			return false;

		} else if (position != mLastPlayPosition) {

			mLastPlayPosition = position;
			return true;
		} else {

			return false;
		}
	}

	private boolean isVip() {
		return mAdResponse != null ? ("1".equals(mAdResponse.getVipFlag())) : false;
	}

	/**
	 * An ad that is still open is first skipped with OTHER_REASON through the internal queue.
	 * Offline CPD requests read the local store; others try a preload and then a network request.
	 */
	private void loadNormalAd(AdRequest request) {

		if (mViewState == ViewState.OPENED) {
			informAdSkipped(SkipCause.OTHER_REASON);
		}

		remove();
		initLoadingAdParams();


		if (request.isOfflineCPD()) {
			loadOfflineAd(request);
		} else if (!loadPreloadAd(request)) {

			loadOnlineAd(request);

		}

	}

	/**
	 * A replay of the same vid within the continued-play interval fails with 120. Otherwise the
	 * stored response is filled with the request's duration, vid and cid, and either handled or
	 * failed with its own error code.
	 */
	private void loadOfflineAd(AdRequest request) {
		SLog.d(TAG, "CPD!!! Play");

		if (AdPlayController.getInstance()
				.isContinuedPlay(request.getVid(), AdConfigManager.getInstance().getContinuedPlayInterval())) {
			mErrorCode = new ErrorCode(120, "no ad for continued play.");

			fireFailedEvent();
		}

		else {
			OfflineAdResponse localAdResponse = OfflineManager
					.getAdResponse(request);
			isAdLoadingFinished = true;
			ErrorCode localErrorCode = null;
			request.setAdResponse(localAdResponse);

			if (localAdResponse != null) {
				localAdResponse.setVideoDuration(mAdRequest.getVideoDura());
				localAdResponse.setVid(mAdRequest.getVid());
				localAdResponse.setCid(mAdRequest.getCid());
				localErrorCode = localAdResponse.getErrorCode();
			}

			if (localAdResponse != null && localErrorCode == null) {
				handleAdResponse(localAdResponse);
			} else {

				mErrorCode = localErrorCode;
				fireFailedEvent();

			}
		}

	}

	/**
	 * Success hands the task's response to handleAdResponse. An error with no code is reported as
	 * "no ad" (101).
	 */
	private void loadOnlineAd(AdRequest request) {

		final AdRequestTask adRequestTask = new AdRequestTask(request);
		adRequestTask.setCallback(new AdRequestTask.Callback() {
			@Override
			public void onSuccess() {
				handleAdResponse(adRequestTask.getAdResponse());
			}

			@Override
			public void onError(ErrorCode errorCode) {
				isAdLoadingFinished = true;

				if (errorCode == null) {
					errorCode = new ErrorCode(101, "no ad for this vid.");
				}
				SLog.d("load error: " + errorCode.toString());
				mErrorCode = errorCode;
				fireFailedEvent();

			}
		});

		AdService.getInstance().doRequest(adRequestTask);

	}

	/**
	 * Pause and rich-media ads skip the preload and offline paths. They reset only the view state
	 * and always send a request.
	 */
	private void loadOtherAd(AdRequest request,boolean isPause) {
		remove();
		if(isPause){
			initPauseAdParameters();
		}else{
			initIvbAdParameters();
		}
		
		final AdRequestTask adRequestTask = new AdRequestTask(request);
		adRequestTask.setCallback(new AdRequestTask.Callback() {
			@Override
			public void onSuccess() {

				handleAdResponse(adRequestTask.getAdResponse());

			}

			@Override
			public void onError(ErrorCode errorCode) {
				isAdLoadingFinished = true;
				if (errorCode == null) {
					errorCode = new ErrorCode(101, "no ad for this vid.");
				}

				SLog.d("load error: " + errorCode.toString());
				mErrorCode = errorCode;
				fireFailedEvent();

			}
		});
		AdService.getInstance().doRequest(adRequestTask);

	}

	/**
	 * Returns true when the preload settled the request, either with a response or with a final
	 * error. Returns false when a fresh request should follow: no preload exists, or its error is
	 * one of the codes that fall back with a reinitialized monitor.
	 */
	private boolean loadPreloadAd(AdRequest request) {

		boolean isInPreloadMap = AdDataManager.getInstance().isInPreloadMap(request);
		if (isInPreloadMap) {
			AdPreloadInfo preAdPreloadInfo = AdDataManager.getInstance()
					.getPreloadInfo(request);

			if (preAdPreloadInfo != null) {

				if (preAdPreloadInfo.getAdResponse() != null) {
					isAdLoadingFinished = true;
					mAdRequest.setAdResponse(preAdPreloadInfo.getAdResponse());
					preAdPreloadInfo.getAdResponse().setAdRequest(mAdRequest);

					try {
						// Ticker info from a preloaded response is delivered to the request's
						// listener before the ads themselves.
						if (request.getAdListener() != null
								&& mAdRequest.getAdResponse().getTickers() != null) {
							ArrayList<AdTickerInfo> tickerInfoList = AdResponse
									.toTickerInfoList(mAdRequest.getAdResponse().getTickers());
							request.getAdListener().onGetTickerInfoList(tickerInfoList);
						}

						handleAdResponse(preAdPreloadInfo.getAdResponse());
					} catch (Exception e) {
						if(request.getAdType() == TYPE_LOADING){
							AdReporter.reportException(e, "loadPreRollAd preLoad");
						}else{
							AdReporter.reportException(e, "loadPostRollAd preLoad");
						}
					}

					return true;

				} else if (preAdPreloadInfo.getErrorCode() != null) {
					mErrorCode = preAdPreloadInfo.getErrorCode();

					// these errors fall back to a normal request with a fresh monitor
					switch (mErrorCode.getCode()) {
					case 201:
					case 202:
					case 203:
					case 205:
						mAdMonitor.init();
						break;

					default:
						isAdLoadingFinished = true;
						fireFailedEvent();
						return true;
					}

				}
			}
		}

		return false;
	}

	/**
	 * Only play mode 2 is marked. Wi-Fi, mobile and no connection map to offline values 1, 2 and
	 * 3, and the last also records the video duration in the monitor.
	 */
	private void markOffline(AdRequest request) {

		if (request != null && request.getPlayMode() == 2) {

			if (DeviceInfo.isWifiConnected()) {
				request.setOffline(1);
			} else if (DeviceInfo.isMobileConnected()) {
				request.setOffline(2);
			} else {
				request.getAdMonitor().setVideoDuration(request.getVideoDura());
				request.setOffline(3);
			}
		}

	}

	/**
	 * Decides between the system browser and an in-app landing page, records play-time quality for
	 * the current item, and pauses the rich-media view while an in-app page is open.
	 */
	final void openLandingPage(String url, boolean fromDownload) {

		SLog.v( "openLandingPage: " + url);

		if(mAdListener != null){
			mAdListener.onLandingViewWillPresent();
		}

		AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];

		boolean isInnerBrowser = mAppAdConfig.getOpenLandingPageWay() == 0;

		// Either the app's open-way setting 0 or an item open type "1" sends the page to the
		// system browser.
		boolean isOpenLandingPageUseSystem = "1".equals(adItem
				.getOpenUrlType())
				|| isInnerBrowser;

		// For ordinary clicks, URLs that AdUtils.isInnerUrl accepts stay in the app, and the
		// item's click reports are pinged here; download clicks pinged them already in doClick.
		if (!fromDownload) {
			isOpenLandingPageUseSystem = isOpenLandingPageUseSystem
					& !AdUtils.isInnerUrl(url);

			AdReporter.pingUrls(adItem
					.getClickReports());
		}

		long playTime = 0;
		if (mAdListener != null) {
			playTime = mAdListener.reportPlayPosition()
					- getPrevAdDuration(mCurrentAdItemIndex);
		}

		if (isOpenLandingPageUseSystem) {

			AdQuality quality = new AdQuality();
			quality.setPlayTime(playTime);
			mAdMediaItemStats[mCurrentAdItemIndex].setQuality(quality);

			openSystemBrowser(url);

		} else {
			if (mBaseMraidAdView != null) {
				mBaseMraidAdView
						.onApplicationResignActive(BaseMraidAdView.ActiveType.LANDING_PAGE);
			}
			final String oid = String.valueOf(adItem.getOid());
			final boolean isUseSafeInterface = adItem.isClosable();
			AdShareInfo shareInfo = adItem.getShareInfo();
			boolean isUseAdLandingPage = AdConfigManager.getInstance().isUseAdLandingPage();

			// First tries the host's dedicated landing activity, identified by the package name
			// plus a fixed suffix. On success it listens for that page's local broadcasts and
			// returns; a failure falls back to the in-view AdPage.
			if (isUseAdLandingPage) {
				Intent intent = new Intent(DeviceInfo.getPackageName()
						+ ".Tencent.AdLandingPage");
				intent.putExtra("landing_page_oid", oid); 
				intent.putExtra("use_safe_interface", isUseSafeInterface);
				intent.putExtra("AD_LANDING_PAGE_URL", url);
				intent.putExtra("played_index", mCurrentAdItemIndex);
				intent.putExtra("played_time", playTime);
				intent.putExtra("landing_page_player", true);
				intent.putExtra("share_info", shareInfo);

				if (mAdRequest != null) {
					intent.putExtra("request_id", mAdRequest.getRequestId());
				}

				try {
					mContext.startActivity(intent);
					registerLandingReceiver();
					return;
				} catch (Throwable e) {
					if (SLog.isDebug()
							&& !"com.tencent.ads".equals(DeviceInfo
									.getPackageName())) {
						AdUtils.showException("OpenLandingPageFailed, try to use single View", e);
					}
				}
			}
			
			initAdPage(isUseSafeInterface);
			
			if(mAdRequest != null) {
				mAdPage.setRequestId(mAdRequest.getRequestId());
			}
			
			mAdPage.setOid(oid);
			mAdPage.setShareInfo(shareInfo);
			mAdPage.needStatQuality(playTime,mCurrentAdItemIndex);
			mAdPage.attachToCurrentActivity();
			mAdPage.loadWebView(url);
		}
	}

	/**
	 * Screen and connectivity receivers are registered once, so the rich-media view hears screen
	 * and network changes. The view itself is built on the main looper, either inside coverLayout,
	 * which is made visible, or at index 1 of this view. The HTML is loaded there, and the view is
	 * then attached to richMediaBaseLayout.
	 */
	public void showMraidAdView(final String richMediaUrl, final boolean isUseSafeInterface, final FrameLayout richMediaBaseLayout, final FrameLayout coverLayout) {
		
		if(mScreenLockReceiver == null){
			mScreenLockReceiver = new ScreenLockReceiver();
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_USER_PRESENT);
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				mContext.registerReceiver(mScreenLockReceiver, filter);
				SLog.v(TAG, "registerScreenLockReceiver:");
			} catch (Throwable e) {

			}
		}
		
		if(mConnectionChangeReceiver == null){
			mConnectionChangeReceiver = new ConnectionChangeReceiver();
			try {
				IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				mContext.registerReceiver(mConnectionChangeReceiver, filter);
				SLog.v(TAG, "registerConnectionChangeReceive:");
			} catch (Throwable e) {

			}
		}
		
		SLog.d("AdView", "richMediaUrl: " + richMediaUrl);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				
				mBaseMraidAdView = new MraidAdView(mContext, null,AdView.this,AdView.this, false,getVideoAdServieHandler());

				LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				
				if(coverLayout != null){
					coverLayout.addView(mBaseMraidAdView,lp);
					coverLayout.setVisibility(VISIBLE);
				}else{
					addView(mBaseMraidAdView,1, lp);
				}
				
				mBaseMraidAdView.setUseSafeInterface(isUseSafeInterface);
				mBaseMraidAdView.loadData(richMediaUrl, "text/html", "UTF-8");
				mBaseMraidAdView.attachToCover(richMediaBaseLayout);
			}
		});
	}

	/**
	 * Opens the URL with ACTION_VIEW. A null URL is ignored, and a missing browser shows a toast.
	 */
	private void openSystemBrowser(String url) {
		if (url != null) {
			try {

				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri contentUrl = Uri.parse(url);
				intent.setData(contentUrl);
				mContext.startActivity(intent);

			} catch (ActivityNotFoundException e) {
				AdUtils.showToast("您还没安装浏览器");
			}
		}
	}

	void clickWarnerTip() {
		if(null != mAdListener) mAdListener.onWarnerTipClick();
	}
	
	/**
	 * A resized pause ad closes outside landscape unless a landing page is open. Other ads update
	 * the selector, the fullscreen icon and its visibility, and stretch to the parent's height.
	 */
	final void refreshLayout(int orientation) {
		if (mAdType == TYPE_PAUSE && cIsSizeChanged) {
			if (orientation != Configuration.ORIENTATION_LANDSCAPE
					&& !hasLandingView()) {
				close();
			}

		} else {
			if (mAdSelectorView != null) {
				mAdSelectorView.onOrientationChanged(orientation);
			}
			if (null != fullScreenLayout) {
				if (mIsNewsApp) {
					if (null != fullScreenView) {
						fullScreenView
								.setImageDrawable(getFullScreenDrawable());
					}
				}
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					fullScreenLayout.setVisibility(View.VISIBLE);
				} else if (orientation == Configuration.ORIENTATION_LANDSCAPE
						&& !mIsNewsApp){
					fullScreenLayout.setVisibility(View.GONE);
				}
			}

			if (getParent() != null) {

				int parentHeight = ((ViewGroup) getParent()).getHeight();
				int height = getHeight();

				SLog.d(TAG, "parent height: " + parentHeight
						+ ", self height: " + height);

				// If the parent is 720 px tall and this view 400 px, the layout height becomes
				// 720.
				if (parentHeight != height) {
					LayoutParams llp = (LayoutParams) getLayoutParams();
					if (llp != null) {
						llp.height = parentHeight;
						requestLayout();
					}
				}
			}
		}
	}

	/**
	 * Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach it.
	 * destroy unregisters it the same way.
	 */
	private void registerLandingReceiver() {

		if (mLandingReceiver == null) {
			mLandingReceiver = new AdLandingReceiver();
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction("landing_broadcast_action");
				LocalBroadcastManager.getInstance(mContext).registerReceiver(
						mLandingReceiver, filter);
				SLog.v(TAG, "registerLandingReceiver");
			} catch (Throwable e) {

			}
		}

	}

	/**
	 * Only marks the state and queues the detach on the main looper. Receivers and timers are left
	 * for destroy.
	 */
	private void remove() {

		mViewState = ViewState.REMOVED;

		mHandler.sendEmptyMessage(MESSAGE_REMOVE);
	}

	/**
	 * Detaches this view and its children from the parent. It also removes the pause-ad background
	 * from the anchor and recycles the blurred capture.
	 */
	final void removeAdView() {
		if (getParent() != null) {
			removeAllViews();
			((ViewGroup) getParent()).removeView(this);
		}

		if (mBlurPauseBackground != null && mBlurPauseBackground.getParent() != null) {

			mBlurPauseBackground.removeAllViews();
			((ViewGroup) mBlurPauseBackground.getParent()).removeView(mBlurPauseBackground);
			if (mPlayerCapture != null && !mPlayerCapture.isRecycled()) {
				mPlayerCapture.recycle();
				mPlayerCapture = null;
			}
		}

	}

	/**
	 * -99 from AppAdConfig turns the repeat-interval filter off. Otherwise any item played within
	 * that many seconds is dropped.
	 */
	private AdItem[] removePlayedAd(AdItem[] adItemArray) {

		int maxInterval = mAppAdConfig.getMaxSameAdInterval();

		SLog.d(TAG, "MaxSameAdInterval: " + maxInterval);

		if (maxInterval != -99) {

			ArrayList<AdItem> adItems = new ArrayList<AdItem>();

			int adItemLength = adItemArray.length;
			for (int i = 0; i < adItemLength; i++) {
				AdItem adItem = adItemArray[i];
				if (!isPlayedAd(adItem.getOid(), maxInterval)) {
					adItems.add(adItem);
				}
			}
			
			adItemArray = adItems.toArray(new AdItem[adItems.size()]);

		}
		return adItemArray;
	}

	
	/**
	 * The headset broadcast delivered when the volume receiver is registered is ignored once per
	 * view instance.
	 */
	private boolean isInitReceive = true;
	/**
	 * Tells resumeAdVolume whether a silence at the end came from something other than the user's
	 * own mute.
	 */
	private boolean shouldBeResumed;
	
	/**
	 * Headset unplug mutes the ad and plug-in restores it. Volume changes on the music stream keep
	 * mCurrentVolume, mLastUnmuteVolume and the mute icon in step.
	 */
	private class VolumeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				
				if(AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())){
					
					// the sticky broadcast delivered on registration is ignored
					if(isInitReceive){
						isInitReceive = false;
					}
					else{
						// Any state other than 1, including a missing extra read as -1, is handled
						// as an unplug.
						int state = intent.getIntExtra("state", -1);
						
						//unplug
						if(state != 1){
							shouldBeResumed = true;
							if(mCurrentVolume > 0){
								mLastUnmuteVolume = mCurrentVolume;
							}
							setAdVolume(0);
							mCurrentVolume = 0;
							imgVolume.setSelected(true);
						}
						//plug in
						else{
							setAdVolume(mLastUnmuteVolume);
							imgVolume.setSelected(mLastUnmuteVolume <= 0);
							mCurrentVolume = mLastUnmuteVolume;
						}
					}
				}
				else if(intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC){
					// Changes equal to mCurrentVolume are ignored, so this view's own setAdVolume
					// calls do not count twice.
					int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
					
					if(volume != mCurrentVolume){
						if(volume > 0){
							mLastUnmuteVolume = volume;
						}
						else{
							// On a drop to 0 from the volume keys, shouldBeResumed copies whether
							// the icon was already muted.
							shouldBeResumed = imgVolume.isSelected();
						}
						mCurrentVolume = volume;
						imgVolume.setSelected(mCurrentVolume <= 0);
					}
				}
			}
		}
		
	}

	/**
	 * Any package added, replaced or removed shows the detail button again, so its action can be
	 * retried.
	 */
	private class InstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();

				if (Intent.ACTION_PACKAGE_ADDED.equals(action)
						|| Intent.ACTION_PACKAGE_REPLACED.equals(action)
						|| Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
					SLog.v("InstallReceiver", action);
					mHandler.sendEmptyMessage(MESSAGE_SHOW_DETAIL);
				}
			}
		}
	}

	/**
	 * Handles notices from the landing activity: type 1 closes the page, type 2 stores play
	 * quality for its reported index if that index is within the stats array, and type 3 closes a
	 * pause ad shown outside landscape.
	 */
	private class AdLandingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null
					&& "landing_broadcast_action".equalsIgnoreCase(intent
							.getAction())) {

				int type = intent
						.getIntExtra("landing_broadcast_notify_type", -1);
				switch (type) {
				case 1:
					if (mAdListener != null) {
						mAdListener.onLandingViewClosed();
					}

					if (mBaseMraidAdView != null) {
						mBaseMraidAdView
								.onApplicationBecomeActive(BaseMraidAdView.ActiveType.LANDING_PAGE);
					}
					break;
				case 2:
					Parcelable quality = intent
							.getParcelableExtra("landing_broadcast_quality");
					if (!AdUtils.isEmpty(mAdMediaItemStats)
							&& quality instanceof AdQuality) {
						AdQuality q = (AdQuality) quality;
						if (q.index >= 0 && q.index < mAdMediaItemStats.length) {
							mAdMediaItemStats[q.index].setQuality(q);
						}

					}
					break;
				case 3:
					closePauseOnLandingClose();
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Closes only a pause ad that is no longer in landscape.
	 */
	final void closePauseOnLandingClose() {
		if(mAdType == TYPE_PAUSE && getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
			close();
		}
	}
	
	/**
	 * With mVideoVolume 10, the initial ad level is 6. An ad that ended at 6 gets 10 back, while
	 * one at 8 stays at 8. A silence that should be resumed restores 10 only when the remembered
	 * unmuted level is still 6, and otherwise stays at 0.
	 */
	private void resumeAdVolume() {
		if (mAudioManager != null) {
			
			int lastVolume =  (int) (mVideoVolume* VOLUME_RATIO + 0.5f);
			
			if(mCurrentVolume == 0 && shouldBeResumed){
				if(lastVolume == mLastUnmuteVolume){
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mVideoVolume, 0);
				}
				else if(mCurrentVolume == 0){
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mCurrentVolume, 0);
				}
				else{
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mLastUnmuteVolume, 0);
				}
			}
			else if(mCurrentVolume == lastVolume){
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mVideoVolume, 0);
			}
		}
	}

	/**
	 * Flag 0 changes the music stream without showing the system volume UI.
	 */
	final void setAdVolume(int volume) {
		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
		}
	}

	private void show() {
		SLog.d("show");
		mHandler.sendEmptyMessage(MESSAGE_SHOW);
	}


	/**
	 * Runs on the main looper from MESSAGE_SHOW_UI. It adds the type-specific content, then either
	 * starts the selector or makes the view visible unless it is in mini mode. Exceptions are
	 * reported, not thrown.
	 */
	final void showAd() {
		SLog.d("showAd");

		try {

			if (mAdType == TYPE_LOADING || mAdType == TYPE_POSTROLL
					|| mAdType == TYPE_MIDROLL) {
				addNormalAd();

			} else if (mAdType == TYPE_PAUSE) {
				addPauseAd();
			} else if(mAdType==TYPE_IVB||mAdType==TYPE_CORNER_SIGN) {
				addIvbAd();
			}
			if(mIsAdSelectorReady) {
				showAdSelectorUI();
			}
			else {
				if(!mIsMiniView){
					setVisibility(VISIBLE);
				}
			}
		} catch (Exception e) {
			AdReporter.reportException(e, "AdView showAd");
		}
	}

	/**
	 * The state becomes OPENED at once, before the queued showAd runs, so loadNormalAd treats a
	 * pending show as open.
	 */
	private void showUI() {

		mHandler.sendEmptyMessage(MESSAGE_SHOW_UI);
		mViewState = ViewState.OPENED;

	}
	
	/**
	 * Starts a new thread only when no countdown thread is alive and running. It reuses the same
	 * runnable with keepRunning set back to true.
	 */
	private void startCountDownThread() {

		SLog.d("updateCountDown");
		if (mCountDownThread == null || !mCountDownThread.isAlive()
				|| !mCountDownRunnable.isRunning()) {
			mCountDownRunnable.keepRunning = true;
			mCountDownThread = new Thread(mCountDownRunnable);
			mCountDownThread.start();
			SLog.d("updateCountDown start");
		}
	}

	/**
	 * Each call makes a new HandlerThread. destroy quits its looper.
	 */
	private void startInternalMsgHandler() {
		HandlerThread handlerThread = new HandlerThread("AdViewThread");
		handlerThread.start();
		mInternalMsgHandler = new InternEventHandler(handlerThread.getLooper());
	}

	/**
	 * Detaches the view, restores the volume on non-TV apps, stops the timer, and closes out the
	 * current item's load time. An ad that loaded but never played becomes 301 when there was no
	 * error or only "no ad". destroy then sends that code in the monitor ping.
	 */
	private void stopAd() {

		SLog.d(TAG, "stopAd");

		remove();
		
		if(!mIsTVApp){
			resumeAdVolume();
		}

		if (mCountDownRunnable != null) {
			mCountDownRunnable.stop();
		}

		if (mAdMediaItemStats != null && mCurrentAdItemIndex < mAdMediaItemStats.length && mStartLoadTime > 0) {
			mAdMediaItemStats[mCurrentAdItemIndex].setLoadDuration(System
					.currentTimeMillis() - mStartLoadTime);
		}

		// Only a missing error or 101 is replaced, so real failures recorded earlier keep their
		// own code.
		if (isAdLoadSuc && !isPlayed  && ( mErrorCode == null || mErrorCode.getCode() == 101)) {
				SLog.d("EC301");
				mErrorCode = new ErrorCode(301, "ad not played.");
		}

		isAdLoadSuc = false;
		isPlayed = false;

		destroy();
	}

	/**
	 * Turns the cumulative position into whole seconds for three things: when the detail button
	 * appears, whether the true-view skip point has passed, and the main countdown.
	 */
	private void updateCountDownUI(int position) {

		// On an item starting at 15000 with position 20400, round(5.4) gives 5, which shows the
		// detail button when the delay is 5.
		int detailShowTime = (int) Math.round((position - getPrevAdDuration(mCurrentAdItemIndex)) / 1000D);
		if (cIsShowDetailButton && !mDisableDetail && !detailShowed && detailShowTime >= cDetailShowTime) {
			String clickUrl = getAdClickUrl();
			if (isAdClicked() && clickUrl != null) {
				mHandler.sendEmptyMessage(MESSAGE_SHOW_DETAIL);
			}
		}
		
		int trueviewTime = 0;
		if(mIsCurAdTrueView) {
			// With a skip point of 5 s and position 3200, round(1.8) gives 2, so skipping is not
			// yet allowed.
			trueviewTime = (int) Math.round((cTrueViewSkipPos * 1000 - position) / 1000D);
			if(trueviewTime > 0){
				mIsTrueViewSkipPosReached = false;
			} else {
				mIsTrueViewSkipPosReached = true;
			}
		}
		// With a total of 30000, no WK part and position 12600, round(17.4) shows 17. Values of 0
		// or less are never posted.
		int currentCountDown = (int) Math.round((mAdTotalDuration - mAdWKDuration - position) / 1000D);
		if (currentCountDown > 0 && currentCountDown < mLastCountdown) {
			SLog.d(position+" countdown=" + currentCountDown+ ", last="+mLastCountdown+",index="+mCurrentAdItemIndex);

			mLastCountdown = currentCountDown;

			mCountDownUI.postSetCountDownValue(currentCountDown);
			if(mIsCurAdTrueView) {
				mCountDownUI.postSetTrueViewCountDownValue(trueviewTime);
			}
		}
	}

	
	/**
	 * For type-2 download ads, the logo starts loading as soon as the item becomes current.
	 */
	private void checkDownloadAd(){
		if (isDownloadAd()) {
			AdAppInfo appInfo = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDownloadItem();
			if(appInfo.type==2){
				downloadAppLogo(appInfo);
			}
		}
	}

	public int getAdPlayedDuration() {
		return mAdPlayedDuration;
	}
	/**
	 * A handler set on this view takes precedence over the app-wide one.
	 */
	protected AdServiceHandler getVideoAdServieHandler(){
		return mAdServiceHandler != null ? mAdServiceHandler : AppAdConfig.getInstance().getAdServiceHandler();
	}
	/**
	 * Returns the current item's click URL only for rich-media items, and an empty string
	 * otherwise or on any error.
	 */
	@Override
	public String getParams() {
		String params = "";
		try {
			AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			if(adItem != null && adItem.isRichMedia()){
				params = adItem.getClickUrl();
			}
		} catch (Exception e) {
		}
		return params;
	}

	public int getVideoDuration() {
		return mAdResponse != null ? mAdResponse.getVideoDuration() : 0;
	}

	/**
	 * Progress within the current item, only for pre-roll. With items [15000, 30000] at index 1
	 * and 30000 played, (30000 - 15000) / 30000 gives 0.5.
	 */
	@Override
	public float getVideoPlayedProgress() {
		float progress = 0.0f;
		if (mAdType != TYPE_LOADING) {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: getProgress");
		} else if (mAdPlayedDuration > 0) {
			try {
				progress = (float) (mAdPlayedDuration - getPrevAdDuration(mCurrentAdItemIndex))
						/ mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration();
			} catch (Exception e) {
			}
		}
		return progress;
	}
	
	public VideoType getVideoType(){
		VideoType type = VideoType.NORMAL;
		if(mAdResponse != null){
			String videoType = mAdResponse.getVideoTypeCode();
			if(AdUtils.isNumeric(videoType)){
				switch (Integer.parseInt(videoType)) {
					case 1:
						type = VideoType.WARNER;
						break;
					case 2:
						type = VideoType.HBO;
						break;
	
					default:
						break;
				}
			}
		}
		return type;
	}

	public boolean hasLandingView() {

		if (mAdPage != null) {
			return mAdPage.hasLandingView();
		}
		SLog.d(TAG, "hasLandingView false");
		return false;
	}

	public static AdServiceHandler adHandler = null;

	/** Told that an ad's file finished downloading: the ad counts as preloaded in its report. */
	public void informAdDownloadFileComplete() {
		SLog.d(TAG, "informAdDownloadFileComplete");
		if (mAdMonitor != null) {
			mAdMonitor.setPreloaded(true);
		}
	}

	/**
	 * The host reports that the ad sequence ended. It flushes all empty pings, closes out the
	 * current item with a last-frame ping, play time and full duration, records the play for
	 * pre-roll (with tickers when a current item exists), and runs stopAd.
	 */
	public void informAdFinished() {

		SLog.d(TAG, "informAdFinished");

		mAdMonitor.setSkipped(false);

		doEmptyPing(true);
		if (mAdResponse != null
				&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
			
			checkLastFramePing(mCurrentAdItemIndex);

			mAppConfigController.flushCache();
			mAppConfigController
					.savePlayTime(mAdResponse
							.getAdItemArray()[mCurrentAdItemIndex].getOid());

			mAppConfigController.saveConfig();
			mAdMediaItemStats[mCurrentAdItemIndex]
					.setPlayedDuration(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration());

			mAdConfig.recordAdPlayed();
			
			if (mAdType == TYPE_LOADING) {
				AdPlayController.getInstance().recordPlay(mAdRequest.getVid(),mAdResponse.getTickers());
			}

		} else if (mAdType == TYPE_LOADING) {
			AdPlayController.getInstance().recordPlay(mAdRequest.getVid(),null);
		}

		stopAd();
	}

	/**
	 * Enables CountDownRunnable's work and restarts the load timer for the first item.
	 */
	public void informAdPrepared() {
		SLog.d(TAG, "informAdPrepared");
		isAdPrepared = true;
		mStartLoadTime = System.currentTimeMillis();
		mAdMonitor.markAdPrepared();
	}

	public void informAppStatus(int state) {
		if (state == APP_BACKGROUND) {
			mIsAppBackground = true;
		} else if (state == APP_FOREGROUND) {
			mIsAppBackground = false;
		} else {
			SLog.w(TAG,  "informAppStatus called with invalid status code");
		}

	}

	/**
	 * When the main video ends, an ad load still in flight counts as a timeout skip. A post-roll
	 * that got "no ad" flushes its empty pings and is destroyed here.
	 */
	public void informVideoFinished() {
		SLog.d(TAG, "informVideoFinished");

		if (!isAdLoadingFinished) {
			informAdSkipped(SkipCause.REQUEST_TIMEOUT);
		} else if (mAdType == TYPE_POSTROLL && mErrorCode != null&&mErrorCode.getCode() == 101) {
			doEmptyPing(true);
			destroy();
		}
	}

	/**
	 * For pre-roll, the main video starting ends this view after flushing empty pings. destroy
	 * does nothing if it already ran.
	 */
	public void informVideoPlayed() {
		SLog.d(TAG, "informVideoPlayed");
		if (mAdType == TYPE_LOADING) {
			doEmptyPing(true);
			destroy();
		}
	}

	/**
	 * Mid-roll counterpart of informVideoFinished: a pending load counts as a timeout, and "no ad"
	 * flushes empty pings and destroys.
	 */
	public void informVideoResumed() {
		SLog.d(TAG, "informVideoResumed");
		if (mAdType == TYPE_MIDROLL) {
			if (!isAdLoadingFinished) {
				informAdSkipped(SkipCause.REQUEST_TIMEOUT);
			} else if (mErrorCode != null
					&& mErrorCode.getCode() == 101) {
				doEmptyPing(true);
				destroy();
			}
		}
	}

	public boolean isHBOVideo() {
		return getVideoType() == VideoType.HBO;
	}

	public boolean isSpecialVideo() {
		return getVideoType() != VideoType.NORMAL;
	}

	public boolean isWarnerVideo() {
		return getVideoType() == VideoType.WARNER;
	}

	/**
	 * Restarts the handler thread if destroy quit it, then queues the request for doLoadAd on that
	 * thread.
	 */
	public void loadAd(AdRequest request) {
		
		if (mInternalMsgHandler == null) {
			startInternalMsgHandler();
		}

		mInternalMsgHandler.obtainMessage(MSG_LOAD_AD, request).sendToTarget();

	}

	/**
	 * Only pre-roll forwards the rich-media skip to the listener.
	 */
	@Override
	public void onH5SkipAd() {
		if (mAdType != TYPE_LOADING) {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: skipAd");

		} else {
			if(mAdListener != null) {
				mAdListener.onForceSkipAd();
			}
		}
	}

	/**
	 * Gives the rich-media page the current item's duration in whole seconds: 15500 ms becomes 15.
	 */
	@Override
	public void onH5StageReady() {
		if(mBaseMraidAdView != null && mAdResponse != null && mAdResponse.getAdItemArray() != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
			AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			if(adItem != null) {
				mBaseMraidAdView.onVideoDurationChanged(adItem.getDuration()/1000);
			}
		}
	}

	/**
	 * After the page loads, IVB ads get 15 s and corner signs 90 s to report through
	 * richMediaViewPing. Otherwise the view pings progress itself and destroys the ad.
	 */
	@Override
	public void onRichMediaPageLoaded() {
		
		if(mAdType == TYPE_IVB||mAdType == TYPE_CORNER_SIGN){
			
			postDelayed(new Runnable(){
			
				@Override
				public void run() {
					
					SLog.e("IVB TIME OUT!");
					if(!isPinged){
						AdReporter.pingPlayProgress(mAdRequest, 0, 0, true, false);		
						destroy();
					}
					
				}}, mAdType == TYPE_IVB ? 15 * 1000 : 90 * 1000);
		}
	}

	/**
	 * True when the view's area changed in the last onSizeChanged. refreshLayout uses it to close
	 * a pause ad.
	 */
	private boolean cIsSizeChanged;

	/**
	 * Area is compared rather than the two sides, so a rotation from 1280x720 to 720x1280 leaves
	 * cIsSizeChanged false. The relayout itself is posted through the orientation messages.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!mIsTVApp) {
			int orientation = getScreenOrientation();
			SLog.d(TAG, "onSizeChanged orientation: " + orientation
					+ ", size w: " + w + ", h: " + h + ", oldw: " + oldw
					+ ", oldh: " + oldh);

			cIsSizeChanged = w * h != oldw * oldh;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				handlePortrait();

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				handleLandscape();
			}
		}
	}

	/**
	 * For video ads, the view always consumes touches and stops parents from intercepting while a
	 * finger is down. Other types return whatever FrameLayout decides.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		boolean isHandled = true;
		
		if(mAdType == TYPE_LOADING||mAdType == TYPE_POSTROLL ||mAdType == TYPE_MIDROLL){
			if (ev.getAction() == MotionEvent.ACTION_DOWN){
				requestDisallowInterceptTouchEvent(true);
			} else if(ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL){
				requestDisallowInterceptTouchEvent(false);
			}
			
			super.onTouchEvent(ev);
		}else{
			isHandled = super.onTouchEvent(ev);
		}
		
		return isHandled;
	}
	
	/**
	 * For touches forwarded by the host: IVB ads pass them to the rich-media view, pause ads
	 * dispatch them into this view, and other types report them as unhandled.
	 */
	public boolean onTouchEvent(View v, MotionEvent event) {

		boolean isHandled = false;
		
		if(mBaseMraidAdView != null && mAdType == TYPE_IVB){
			isHandled = mBaseMraidAdView.onTouchEvent(v, event);
		}
		else if(mAdType == TYPE_PAUSE){
			isHandled = dispatchTouchEvent(event);
		}

		return isHandled;
	}

	/**
	 * Only pre-roll supports a rich-media pause; it marks the pause so resume() can notify the
	 * listener.
	 */
	@Override
	public void pause() {
		
		if (mAdType != TYPE_LOADING) {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: pause");

		} else {
			mIsPausing = true;
			if(mAdListener != null) {
				mAdListener.onPauseAdApplied();
			}
		}
	}

	public void removeAdListener() {
		SLog.d("removeAdListener");
		mAdListener = null;
	}

	/**
	 * Posted so the rich-media view is removed on the main looper.
	 */
	@Override
	public void removeRichAd() {
		
		mHandler.post(new Runnable(){

			@Override
			public void run() {

				removeRichMediaView();

			}
			
		});
		
	}

	/**
	 * Re-enables the detail button, destroys any rich-media view, and makes the countdown visible
	 * again. IVB and corner-sign ads then tell the listener and close, since they have no other
	 * content.
	 */
	public void removeRichMediaView(){
		
		mDisableDetail = false;
		mIsPausing = false;
		if(mBaseMraidAdView != null){
			
			mBaseMraidAdView.destroy();
			mBaseMraidAdView = null;
			
			resume();
			mHandler.post(new Runnable(){

				@Override
				public void run() {

					if (mCountDownUI != null) {
						mCountDownUI.setVisibility(VISIBLE);
					}

				}
				
			});
		}
		
		if(mAdType == TYPE_IVB||mAdType == TYPE_CORNER_SIGN){

			if(mAdListener != null){
				mAdListener.onIvbDestoryed();
			}
			close();
		}
	}
	
	/**
	 * Only pre-roll notifies the listener, and only after a pause was applied.
	 */
	@Override
	public void resume() {
		
		if (mAdType != TYPE_LOADING) {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: resume");

		} else {
			if(mIsPausing && mAdListener != null){
				mAdListener.onResumeAdApplied();			
			}
			mIsPausing = false;
		}
	}

	/**
	 * Marks the page as reported, which cancels the timeout action in onRichMediaPageLoaded.
	 */
	@Override
	public void richMediaViewPing() {
		isPinged = true;
		AdReporter.pingPlayProgress(mAdRequest, 0, 0, true, false);
	}

	/**
	 * A non-null listener also gives its device value to AdDataManager.
	 */
	public void setAdListener(AdListener adListener) {
		
		SLog.d("setAdListener: " + adListener);

		mAdListener = adListener;
		
		if(null != mAdListener) AdDataManager.getInstance().setDevice(mAdListener.getDevice());
	}
	
	public void setAdServieHandler(AdServiceHandler adHandler){
		mAdServiceHandler = adHandler;
	}
	
	/**
	 * Mini mode hides the view. Loads started while it is set fail with 121, and showAd leaves the
	 * view hidden.
	 */
	public void setMiniView(boolean mini){
		if(mini){
			mIsMiniView = true;
			hide();
		}
		else{
			mIsMiniView = false;
			show();
		}
	}

	/**
	 * Pre-roll only. uiNumber 1 toggles the countdown. uiNumber 2 toggles the detail button and
	 * sets mDisableDetail, so MESSAGE_SHOW_DETAIL stays suppressed while hidden.
	 */
	@Override
	public void setObjectViewable(int uiNumber, final boolean toBeShown) {
		
		if (mAdType != TYPE_LOADING) {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: setObjectViewable");

		} else {
			SLog.d(TAG,  "mraid uiNumber:" + uiNumber + " viewable:" + toBeShown);

			if(uiNumber == 1){

				mHandler.post(new Runnable(){

					public void run() {
						if (mCountDownUI != null) {
							mCountDownUI.setVisibility(toBeShown ? View.VISIBLE : View.INVISIBLE);
						}
					}});
				
			}else if(uiNumber == 2 && detailButton != null){
				
				if(toBeShown){
					mDisableDetail = false;
					if(!detailButton.isShown()){
						mHandler.sendEmptyMessage(MESSAGE_SHOW_DETAIL);
					}
				}else{
					
					mDisableDetail = true;
					if(detailButton.isShown()){
						mHandler.sendEmptyMessage(MESSAGE_HIDE_DETAIL);
					}
				}
			}
		
		}
	}

	/**
	 * Keeps a blurred copy for the pause-ad background only when the first item allows skipping.
	 * The input bitmap is recycled while no capture is stored.
	 */
	@SuppressWarnings("deprecation")
	public void setPlayerCapture(Bitmap playerCapture){
		 if(playerCapture != null && mAdResponse != null && mAdResponse.getAdItemArray() != null&&mAdResponse.getAdItemArray().length > 0){
			AdItem adItem = mAdResponse.getAdItemArray()[0];
			if(adItem != null && adItem.isAllowSkip()){
				SLog.d("AdView", "origin blur image: " + playerCapture.getWidth()+"&"+playerCapture.getHeight());
				SLog.d("AdView", "Start blur image: " + System.currentTimeMillis());
				try {
					mPlayerCapture = AdUtils.blur(playerCapture);
				} catch (Exception e) {
					SLog.e("AdView", e.getMessage());
				}
				
				SLog.d("AdView", "End blur image: " + System.currentTimeMillis());
			}
		}
		 
		if(mPlayerCapture == null && playerCapture != null){
			playerCapture.recycle();
		}
		
	}

	void skipAd() {
		if(mAdListener != null) {
			mAdListener.onSkipAdClicked();
		}
	}
	
	void skipAdTrueView(){
		if(mAdListener != null){
			mAdListener.onForceSkipAd();
		}
	}

	/**
	 * Set when the rich-media page hides the detail button. removeRichMediaView clears it.
	 */
	private boolean mDisableDetail;

	/**
	 * An empty or "undefined" URL from the page falls back to the item's click URL, built the same
	 * way as in doClick. The page opens on the main looper.
	 */
	@Override
	public void viewMore(String url) {
		
		SLog.d(TAG, "mraid viewMore:" + url);
		
		if(TextUtils.isEmpty(url) || url.equalsIgnoreCase("undefined")){
			url = getAdClickUrl();
			
			if (mAdResponse != null&&url != null) {
				
				int loadCount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex]
						.getLoadCount();
				
				url = ClickUrlBuilder.build(url,AdReporter.getClickParams(mAdResponse, loadCount), true, mAdRequest.getRequestId());
			}
		}
	
		final String viewUrl = url;
		
		mHandler.post(new Runnable(){

			@Override
			public void run() {
				openLandingPage(viewUrl, false);
			}});
	}
	
	/**
	 * Runs loads and skips one at a time on the AdViewThread. Throwables are swallowed so one bad
	 * message does not stop the thread.
	 */
	private class InternEventHandler extends Handler {
		public InternEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_LOAD_AD:
				try {
					AdRequest request = (AdRequest) msg.obj;
					doLoadAd(request);
				} catch (Throwable e) {

				}
				break;

			case MSG_SKIP_AD:
				try {
					SkipCause cause = (SkipCause) msg.obj;
					doSkipAd(cause);
				} catch (Throwable e) {

				}

				break;

			default:
				break;
			}
		}
	}
	
	

	/**
	 * Screen on and user present tell the rich-media view it is active, each with its own type.
	 * Screen off reports both types as inactive.
	 */
	private class ScreenLockReceiver extends BroadcastReceiver{

		private String action = null;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			action = intent.getAction();
			 
			SLog.d("MraidAdView", "screen received:" + action);
           
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
            	
            	if (mBaseMraidAdView != null) {
    				mBaseMraidAdView
    						.onApplicationBecomeActive(BaseMraidAdView.ActiveType.SCREEN_LIGTH);
    			}
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            	
            	if (mBaseMraidAdView != null) {
    				mBaseMraidAdView
    						.onApplicationBecomeActive(BaseMraidAdView.ActiveType.SCREEN_LOCK);
    			}
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            	
            	if (mBaseMraidAdView != null) {
					mBaseMraidAdView
							.onApplicationResignActive(BaseMraidAdView.ActiveType.SCREEN_LIGTH);
					
					mBaseMraidAdView
					.onApplicationResignActive(BaseMraidAdView.ActiveType.SCREEN_LOCK);
				}
            }
		}
		
	}
	
 	/**
 	 * Passes the current network status to the rich-media view on every connectivity broadcast.
 	 */
 	public class ConnectionChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (mBaseMraidAdView != null) {
				mBaseMraidAdView.onNetworkStatusChange(
						DeviceInfo.getNetworkStatus(mContext));
			}
		}
 		
 	}
	
	/**
	 * The selector is offered only for pre-roll and post-roll responses flagged as selectors, with
	 * 2 or 3 items that all have thumbnails, and only when it is enabled in config and not
	 * disabled in AppConfigController. The oids are added to the monitor even when it is not
	 * ready.
	 */
	private boolean checkAdSelectorReady() {
		if (mAdResponse == null
				|| (mAppConfigController != null && mAppConfigController.isAdSelectorDisabled())
				|| (mAdConfig != null && !mAdConfig.isAdSelectorEnabled())) {
			return false;
		}
		
		AdItem[] adItems = mAdResponse.getAdItemArray();
		
		// the ad selector is only offered for pre-roll and post-roll
		if (mAdType != TYPE_LOADING && mAdType != TYPE_POSTROLL) {
			return false;
		}
		
		if (!mAdResponse.isAdSelector() || adItems.length < 2 ||adItems.length > 3) {
			return false;
		}
		
		boolean isAdSelectorReady = true;
		
		for(int i = 0 ; i < adItems.length ; i++) {
			if(adItems[i].getThumbnail() == null) {
				isAdSelectorReady = false;
			}
			mAdMonitor.adSelectorStat.oidList.add(String.valueOf(adItems[i].getOid()));
		}

		if(isAdSelectorReady) {
			mAdMonitor.adSelectorStat.enabled = true;
		}else {
			SLog.w("ADSELECTOR", "AdSelector loading failed");
		}

		return isAdSelectorReady;
	}

	/**
	 * Pings the progress of item index as final, with the position measured from that item's
	 * start. Position 15200 on item 1 starting at 15000 reports 200.
	 */
	private void checkLastFramePing(int index) {
		if (mAdListener != null) {
			SLog.d(TAG, "checkLastFramePing index " + index);
			
			int pt;
			
			pt = mAdListener.reportPlayPosition()
					- getPrevAdDuration(index);

			AdReporter.pingPlayProgress(mAdRequest, index, pt,
						false, true);
		}
	}
	
	/**
	 * True view needs the config to allow it, a non-TV pre-roll, a main video no longer than the
	 * threshold, and exactly one non-WK item marked true view.
	 */
	private boolean checkTrueView(AdItem[] adItemArray) {
		boolean mIsCurAdTrueView = cIsTrueViewAllowed
				&& mAdType == TYPE_LOADING
				&& !mIsTVApp
				&& mAdResponse.getVideoDuration() <= cTrueViewThreshold
				&& adItemArray.length == 1 
				&& adItemArray[0].isTrueview()
				&& !adItemArray[0].getType().equalsIgnoreCase("WK");				
		
		return mIsCurAdTrueView;
	}

	/**
	 * -99 turns the cap off. With 4 items and a maximum of 2, the first 2 are kept. A maximum of 0
	 * empties the array and leads to error 604, and a negative maximum leaves the array unchanged.
	 */
	private AdItem[] checkAdAmount(AdItem[] adItemArray) {

		int maxAmount = mAppAdConfig.getMaxAdAmount();

		SLog.d(TAG, "MaxAdAmount: " + maxAmount);

		if (maxAmount != -99
				&& adItemArray.length > maxAmount) {
			if (maxAmount >= 0) {
				AdItem[] temp = new AdItem[maxAmount];
				System.arraycopy(adItemArray, 0, temp, 0, maxAmount);
				adItemArray = temp;
			}

		}

		return adItemArray;
	}
	
	/**
	 * Shows only the first item, as a rich-media view over this view. A single stats entry
	 * replaces the video stats.
	 */
	private void addIvbAd() {
		
		SLog.d("addIvbAd");

		if (mAdResponse == null
				|| mAdResponse.getAdItemArray().length == 0) {
			return;
		}

		final AdItem adItem = mAdResponse.getAdItemArray()[0];

		mAdMediaItemStats = new MediaItemStats[1];
		mAdMonitor.setMediaItemStats(mAdMediaItemStats);
		mAdMonitor.addOid(String.valueOf(adItem.getOid()));
		mAdMediaItemStats[0] = new MediaItemStats(adItem.getVid(),adItem.getOid());
		
		mHandler.post(new Runnable(){

			@Override
			public void run() {
				showMraidAdView(adItem.getRichMediaData(), adItem.isClosable(), AdView.this, null);
			}
			
		});
	}
	
	
	/**
	 * Shows the first item's bitmap at half the screen width with its aspect ratio kept, plus a
	 * close button and a label, an optional rich-media layer, and, when skipping is allowed, a
	 * blurred or dark background added to the anchor beneath this view. Nothing is shown without a
	 * bitmap.
	 */
	private void addPauseAd() {
		
		SLog.d("addPauseAd");

		if (mAdResponse == null
				|| mAdResponse.getAdItemArray().length == 0) {
			return;
		}

		AdItem adItem = mAdResponse.getAdItemArray()[0];

		mAdMediaItemStats = new MediaItemStats[1];
		mAdMonitor.setMediaItemStats(mAdMediaItemStats);
		mAdMonitor.addOid(String.valueOf(adItem.getOid()));
		mAdMediaItemStats[0] = new MediaItemStats(adItem.getVid(),adItem.getOid());
		Bitmap bitmap = adItem.getBitmap();
		if (null != bitmap) {
			FrameLayout coverLayout = new FrameLayout(mContext);
			
			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(bitmap);

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// A 600x400 bitmap on a 1080 px wide screen gets 540x360.
			int portraitWidth = AdUtils.screenWidth / 2;
			int protraitHeigh = ((height * portraitWidth) / width);
			
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(portraitWidth, protraitHeigh);
			layoutParam.gravity = Gravity.CENTER;
			coverLayout.addView(imageView, layoutParam);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					doClick();
				}
			});

			Button button_close = createButton("images/ad_close_normal.png");

			FrameLayout.LayoutParams layoutParamWhenUse = new FrameLayout.LayoutParams(
					(int) (40 * AdUtils.density), (int) (40 * AdUtils.density));
			layoutParamWhenUse.gravity = Gravity.RIGHT | Gravity.TOP;
			coverLayout.addView(button_close,
					layoutParamWhenUse);

			button_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					close();
				}

			});
			
			TextView adDescText = new TextView(mContext);
			adDescText.setPadding((int) (AdUtils.density * 4), (int) (AdUtils.density * 2), (int) (AdUtils.density * 4), (int) (AdUtils.density * 2));
			adDescText.setBackgroundColor(0xff167eff);
			adDescText.setTextColor(Color.WHITE);
			adDescText.setText("广告");
			
			FrameLayout.LayoutParams descRp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			descRp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			coverLayout.addView(adDescText, descRp);
			
			FrameLayout.LayoutParams coverLayoutLP = new FrameLayout.LayoutParams(portraitWidth, protraitHeigh);
			coverLayoutLP.gravity = Gravity.CENTER;
			addView(coverLayout,coverLayoutLP);
			
			if(AdUtils.isRichMediaEnabled()){
				
				AdItem curItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
				if(curItem != null && curItem.isRichMedia()){
					
					String url = curItem.getRichMediaData();
					
					FrameLayout richMediaBaseLayout = new FrameLayout(mContext);
					// The rich-media base goes in at index 1, between the image and the close
					// button, while its page is drawn in coverLayout2 over the whole view.
					coverLayout.addView(richMediaBaseLayout,1, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

					FrameLayout coverLayout2 = new FrameLayout(mContext);
					addView(coverLayout2, new FrameLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					
					showMraidAdView(url,curItem.isClosable(),richMediaBaseLayout,coverLayout2);
					
				}
				
			}
			
			// The background is added to the anchor before this view, so it lies underneath it.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			if (mAnchor != null) {
				if (adItem.isAllowSkip()) {
					// blurred player capture (or a dark layer) behind the pause ad
					mBlurPauseBackground = new FrameLayout(mContext);
					FrameLayout maskLayout = new FrameLayout(mContext);
					if (mPlayerCapture != null) {
						ImageView image = new ImageView(mContext);
						image.setImageBitmap(mPlayerCapture);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						mBlurPauseBackground.addView(image, lp);
						maskLayout.setBackgroundColor(0x7f000000);
					} else {
						maskLayout.setBackgroundColor(0xff111111);
					}
					mBlurPauseBackground.addView(maskLayout, lp);
					mAnchor.addView(mBlurPauseBackground, lp);
				}

				mAnchor.addView(this, lp);
			}

			setFocusable(true);
			requestFocus();
			AdReporter.pingPlayProgress(mAdRequest, 0, 0, true, false);
		
		}

	}

	/**
	 * Sets the first countdown value, starts the timer thread, attaches the view to the anchor,
	 * and makes taps go to doClick when full-screen clicks are allowed. Non-TV apps also register
	 * the volume receiver once.
	 */
	private void addNormalAd() {
		SLog.d("addNormalAd");
		// With a 25000 ms total and a 10000 ms WK part, the countdown starts at 15.
		int durationOrWk = (int) Math.round((mAdTotalDuration-mAdWKDuration) / 1000D);

		if (mCountDownUI != null) {
			mCountDownUI.postSetCountDownValue(durationOrWk);
		}

		startCountDownThread();

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setFocusable(true);
		requestFocus();
		if (mAnchor != null) {
			mAnchor.addView(this, lp);
		}
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doClick();
			}
		});
		setClickable(isFullScreenClickableAd());
		
		// Registering for the headset action also delivers its current sticky broadcast, which
		// isInitReceive ignores.
		if (!mIsTVApp && mVolumeReceiver == null) {
			mVolumeReceiver = new VolumeReceiver();
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.media.VOLUME_CHANGED_ACTION");
				filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
				mContext.registerReceiver(mVolumeReceiver, filter);
				SLog.v(TAG, "registerVolumeReceiver:");
			} catch (Throwable e) {

			}
		}

	}
	
	/**
	 * A transparent button whose background is the bundled image, scaled by half the screen
	 * density.
	 */
	private Button createButton(String imagePath){
		
		Button button = new Button(mContext);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setBackgroundDrawable(AdUtils.getDrawable(imagePath, AdUtils.density / 2.0f));

		return button;
	}
	
}
