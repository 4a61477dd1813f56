/*
 * Shows a limited-playback overlay: a fixed-size centred panel with a try-play or replay pill
 * above a second pill whose label, colour and click action follow the state of an external app
 * package. getBannarState sets that state from the package manager and from whether an APK sits at
 * a fixed path under external storage. onSizeChanged tells the listener about mode changes and
 * posts UPDATEUI, and mHandler then rebuilds both the panel and the title bar. onMeasure re-checks
 * the state after the installer was opened and rebuilds when it changed. updateBANNARDownload
 * moves the progress bar that is only built while the state is DOWNLOADING.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils.DIRECTORY;

import java.io.File;
import java.util.Timer;

/**
 * A FrameLayout holding two children that updateUI recreates: the centred panel and a title bar
 * added after it, so the bar is drawn on top.
 */
public class LimitPlayView extends FrameLayout implements com.tencent.qqlive.mediaplayer.uicontroller.b.a {
	Context mContext;
	/**
	 * Seconds of try-play, read once from the listener in the constructor and split into minutes
	 * and seconds by createLimitUI.
	 */
	private int mTryPlayTime;
	/**
	 * When true, the first pill shows the replay icon and label, and a click calls replayJump and
	 * then clears the flag; when false, a click calls tryPlay.
	 */
	private Boolean mTryPlayState = false;

	private ProgressBar mProgressBar;
	private TextView mProcessText;
	private ImageView mBack;

	/**
	 * getBannarState only ever yields NODOWNLOAD, DOWNLOADED or INSTALLED; DOWNLOADING is set only
	 * by the second pill's click handler.
	 */
	BannarState mBannarState = BannarState.NODOWNLOAD;
	public static enum BannarState {
		NODOWNLOAD, DOWNLOADING, DOWNLOADED, INSTALLED
	}

	private LinearLayout mBeforePlayLayout;
	private LinearLayout mLimitMoreLayout;
	private LinearLayout.LayoutParams lp;
	boolean mDownloadState = false;
	UIControllerListener mLis;

	private LinearLayout mTitleLayout;

	/**
	 * Message codes for mHandler; UPDATEDOWNLOAD carries the progress percentage in msg.obj.
	 */
	private static final int UPDATEUI = 1;
	private static final int UPDATEMORE = 2;
	private static final int UPDATEDOWNLOAD = 7;

	/**
	 * Click handler for the second pill: it refreshes the state first, so the action matches the
	 * current install and file status rather than the state the label was built with.
	 */
	View.OnClickListener mDownloadOrLauch = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getBannarState();
			if (mBannarState == BannarState.INSTALLED) {
				mTryPlayState = false;
				Intent intentLauch = mContext.getPackageManager()
						.getLaunchIntentForPackage("com.tencent.qqlive");
				// Extras are attached only when a listener is present, and the URL and duration
				// extras only when it also has video info.
				if (mLis != null) {
					intentLauch.setAction("INFO_TITLE");
					intentLauch.putExtra("INFO_TITLE", mLis.getVideoTitle());
					intentLauch.setAction("VID");
					intentLauch.putExtra("VID", mLis.getVid());
					if (mLis.getVideoInfoUI() != null) {
						intentLauch.setAction("PLAYURL");
						intentLauch.putExtra("PLAYURL",
								mLis.getVideoInfoUI().getLimitPlayUrl());
						intentLauch.setAction("SHAREURL");
						intentLauch.putExtra("SHAREURL",
								mLis.getVideoInfoUI().getShareUrl());
						intentLauch.setAction("LIMITTIME");
						intentLauch.putExtra("LIMITTIME",
								mLis.getVideoInfoUI().a());
					}
				}
				mContext.startActivity(intentLauch);
			} else if (mBannarState == BannarState.NODOWNLOAD) {
				// Thread.start throws IllegalThreadStateException on a thread that was already
				// started, so starting only from NEW lets repeated clicks through.
				if (mDownloadThread.getState() == Thread.State.NEW) {
					mDownloadThread.start();
				}
				mBannarState = BannarState.DOWNLOADING;
				mDownloadState = true;
			} else if (mBannarState == BannarState.DOWNLOADED) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The same fixed path under external storage is used in getBannarState, onMeasure
				// and dealStartApp, so all four must change together.
				String fileName = "/Download/TencentVideo.apk";
				intent.setDataAndType(
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory() + fileName)),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Makes onMeasure re-check the state on later passes, so the panel is rebuilt once
				// returning from the installer changes it.
				mIsNeedUpdate = true;
				mContext.startActivity(intent);
			}
		}
	};

	public LimitPlayView(Context context, UIControllerListener lis,
			Boolean tryPlayState) {
		super(context);
		mLis = lis;
		// The listener is dereferenced here, so the constructor needs a non-null one even though
		// later code checks for null.
		mTryPlayTime = mLis.getTryTime();
		mContext = context;
		mTryPlayState = tryPlayState;
		getBannarState();

		// Records the starting mode so onSizeChanged reports only a real switch to the listener.
		if (Utils.a(mContext) == 1) {
			mIsfullScreen = false;
		} else {
			mIsfullScreen = true;
		}
		// Tapping the overlay hides a visible title bar only when Utils.a(mContext) is not 1;
		// otherwise each tap shows it. mTitleLayout exists only after updateUI has run once.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.a(mContext) != 1
						&& mTitleLayout.getVisibility() == VISIBLE) {
					mTitleLayout.setVisibility(GONE);
				} else {
					mTitleLayout.setVisibility(VISIBLE);
				}
			}
		});
	}

	Thread mDownloadThread = new Thread(new Runnable() {
		@Override
		public void run() {
		}
	});

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEUI:
				updateUI();
				break;
			case UPDATEMORE:
				mTimer.cancel();
				break;
			case UPDATEDOWNLOAD:
				// msg.obj must print as an integer; anything else makes parseInt throw
				// NumberFormatException.
				updateBANNARDownload(Integer.parseInt(msg.obj.toString()));
			}
		}

	};

	View.OnClickListener mBackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Leaves full screen only when Utils.a(mContext) is not 1 and a listener exists; in
			// every other case it asks the listener to quit the player.
			if (Utils.a(mContext) != 1 && mLis != null) {
				mLis.exitFullScreen();
			} else {
				mLis.quitPlayer();
			}
		}
	};
	/**
	 * The mode last reported to the listener, compared in onSizeChanged to detect a switch.
	 */
	boolean mIsfullScreen = false;
	View.OnClickListener mTryPlayLis = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mTryPlayState) {
				if (mLis != null)
					mLis.replayJump();
				mTryPlayState = false;
			} else {
				if (mLis != null)
					mLis.tryPlay();
			}
		}
	};

	@SuppressLint("DefaultLocale")
	private void createLimitUI() {
		// Vertical column of the try-play pill, a blank TextView spacer and the second pill, with
		// weights 0.45, 0.1 and 0.45 sharing the panel height.
		mBeforePlayLayout = new LinearLayout(mContext);
		mBeforePlayLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout limitLayout = new LinearLayout(mContext);
		limitLayout.setOrientation(LinearLayout.HORIZONTAL);
		limitLayout.setGravity(Gravity.CENTER);
		// Rounded pill with corner radius 50 * Utils.c and alpha 242 of 255; every pill in this
		// class uses the same radius and alpha with a different colour.
		GradientDrawable drawableNormal = new GradientDrawable();
		drawableNormal.setCornerRadius((int) (50 * Utils.c));
		drawableNormal.setColor(Color.rgb(34, 35, 36));
		drawableNormal.setAlpha(242);
		limitLayout.setBackgroundDrawable(drawableNormal);

		ImageView play = new ImageView(mContext);
		// The icon follows mTryPlayState, and its scale factor is Utils.c / 2 when
		// Utils.a(mContext) is 1, else Utils.c * 2 / 3.
		if (mTryPlayState) {
			if (Utils.a(mContext) == 1) {
				play.setImageDrawable(Utils.a("icon_replay.png",
						DIRECTORY.RECOMMOND, mContext, Utils.c / 2));
			} else {
				play.setImageDrawable(Utils.a("icon_replay.png",
						DIRECTORY.RECOMMOND, mContext,
						Utils.c * 2 / 3));
			}
		} else {
			if (Utils.a(mContext) == 1) {
				play.setImageDrawable(Utils.a("icon_play.png",
						DIRECTORY.RECOMMOND, mContext, Utils.c / 2));
			} else {
				play.setImageDrawable(Utils.a("icon_play.png",
						DIRECTORY.RECOMMOND, mContext,
						Utils.c * 2 / 3));
			}
		}

		TextView tryPlay = new TextView(mContext);
		if (mTryPlayState) {
			tryPlay.setText("重新播放");
		} else {
			// Example: 90 seconds gives 1 and 30 and uses the minutes-and-seconds pattern, 120
			// gives 2 and 0 and uses the minutes-only pattern, and 0 falls through to the
			// not-supported text.
			int tryPlayMinutes = mTryPlayTime / 60;
			int tryPlaySeconds = mTryPlayTime % 60;
			String str;
			if (tryPlayMinutes == 0 && tryPlaySeconds != 0) {
				str = String.format("试看%d秒", tryPlaySeconds);
			} else if (tryPlayMinutes != 0 && tryPlaySeconds == 0) {
				str = String.format("试看%d分", tryPlayMinutes);
			} else if (tryPlayMinutes != 0 && tryPlaySeconds != 0) {
				str = String.format("试看%d分%d秒", tryPlayMinutes, tryPlaySeconds);
			} else {
				str = "暂不支持试看";
			}
			tryPlay.setText(str);

		}

		tryPlay.setTextColor(Color.WHITE);
		tryPlay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
		tryPlay.setGravity(Gravity.CENTER);
		// Icon and label both fill the row height and are centred, so they line up vertically.
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		limitLayout.addView(play, lp);
		limitLayout.addView(tryPlay, lp);

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, (float) 0.45);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		limitLayout.setOnClickListener(mTryPlayLis);
		mBeforePlayLayout.addView(limitLayout, lp);

		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, (float) 0.1);
		mBeforePlayLayout.addView(new TextView(mContext), lp);// 作空格用

		mLimitMoreLayout = new LinearLayout(mContext);
		mLimitMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Downloading layout: a row of a status label and mProcessText above a horizontal progress
		// bar from 0 to 100 that updateBANNARDownload advances.
		if (mBannarState == BannarState.DOWNLOADING) {
			mLimitMoreLayout.setOrientation(LinearLayout.VERTICAL);
			mLimitMoreLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout processLinerLayout = new LinearLayout(mContext);
			processLinerLayout.setOrientation(LinearLayout.HORIZONTAL);

			TextView infoTitle = new TextView(mContext);
			String processText = "下载中...";
			infoTitle.setText(processText);
			infoTitle.setTextColor(Color.WHITE);
			infoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
			mProcessText = new TextView(mContext);
			mProcessText.setText("00%");
			mProcessText.setTextColor(Color.WHITE);
			mProcessText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
			processLinerLayout.addView(infoTitle);
			processLinerLayout.addView(mProcessText);

			mProgressBar = new ProgressBar(mContext, null,
					android.R.attr.progressBarStyleHorizontal);
			mProgressBar.setIndeterminate(false);
			Drawable progressbar = Utils.a("progress_bg.9.png",
					DIRECTORY.RECOMMOND, mContext, Utils.c);
			mProgressBar.setBackgroundDrawable(progressbar);
			mProgressBar.setMax(100);
			mProgressBar.setProgress(0);
			mProgressBar.setMinimumHeight(1);

			// Rebuilds the bar's layer list by layer id with this module's images. The progress
			// image is wrapped in a left-gravity horizontal ClipDrawable so setProgress reveals it
			// from the left, and it copies the old layer's level so the current fill is kept.
			LayerDrawable layerDrawable = ((LayerDrawable) mProgressBar
					.getProgressDrawable());
			Drawable[] layerDrawables = new Drawable[layerDrawable
					.getNumberOfLayers()];
			for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
				switch (layerDrawable.getId(i)) {
				case android.R.id.background:
					layerDrawables[i] = Utils
							.a("setting_bright_seekbar_background_1.9.png",
									DIRECTORY.COMMON, mContext, Utils.c
											* 3 / 2);
					break;
				case android.R.id.progress: {
					ClipDrawable proDrawable;
					Drawable layer = layerDrawable.getDrawable(i);
					Drawable seekBarProgress = Utils.a(
							"setting_bright_seekbar_progress.9.png",
							DIRECTORY.COMMON, mContext, Utils.c
									* 3 / 2);
					proDrawable = new ClipDrawable(seekBarProgress,
							Gravity.LEFT, ClipDrawable.HORIZONTAL);
					proDrawable.setLevel(layer.getLevel());
					layerDrawables[i] = proDrawable;
					break;
				}
				case android.R.id.secondaryProgress:
					layerDrawables[i] = Utils
							.a("setting_bright_seekbar_background_1.9.png",
									DIRECTORY.COMMON, mContext, Utils.c
											* 3 / 2);
					break;
				default:
					break;
				}
			}
			LayerDrawable tempLayerDrawable = new LayerDrawable(layerDrawables);
			mProgressBar.setProgressDrawable(tempLayerDrawable);

			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.bottomMargin = (int) (Utils.c * 2);
			mLimitMoreLayout.addView(processLinerLayout, lp);
			// The bar height is a raw 8 pixels, while its margins are scaled by Utils.c.
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8);
			lp.gravity = Gravity.CENTER;
			lp.leftMargin = (int) (30 * Utils.c);
			lp.rightMargin = (int) (30 * Utils.c);
			lp.topMargin = (int) (Utils.c * 2);
			mLimitMoreLayout.addView(mProgressBar, lp);
			GradientDrawable drawablePressed = new GradientDrawable();
			drawablePressed.setCornerRadius((int) (50 * Utils.c));
			drawablePressed.setColor(Color.rgb(255, 112, 0));
			drawablePressed.setAlpha(242);
			mLimitMoreLayout.setBackgroundDrawable(drawablePressed);

		} else {
			// Label duration comes from getVideoInfoUI().a() split as seconds, e.g. 150 gives 2
			// and 30; a missing listener or info, or a value of 0, leaves the plain watch text.
			int limitTimeMinute = 0;
			int limitTimeSecond = 0;
			String watchMore;
			if (mLis != null && mLis.getVideoInfoUI() != null

			&& mLis.getVideoInfoUI().a() != 0) {
				limitTimeMinute = mLis.getVideoInfoUI().a() / 60;
				limitTimeSecond = mLis.getVideoInfoUI().a() % 60;
				if (limitTimeMinute == 0 && limitTimeSecond != 0) {
					watchMore = String.format("看%d秒", limitTimeSecond);
				} else if (limitTimeMinute != 0 && limitTimeSecond == 0) {
					watchMore = String.format("看%d分", limitTimeMinute);
				} else if (limitTimeMinute != 0 && limitTimeSecond != 0) {
					watchMore = String.format("看%d分%d秒", limitTimeMinute,
							limitTimeSecond);
				} else {
					watchMore = "观看";
				}
			} else {
				watchMore = "观看";
			}
			String title;
			// Colour marks the state: green for INSTALLED, blue for DOWNLOADED, orange for
			// NODOWNLOAD; the DOWNLOADING branch above also uses orange.
			if (mBannarState == BannarState.INSTALLED) {
				// When Utils.a(mContext) is 1 the label omits the duration and uses the plain
				// watch text.
				if (Utils.a(mContext) == 1) {
					title = "观看完整版，打开腾讯视频";
				} else {
					title = watchMore + "完整版，打开腾讯视频";
				}
				GradientDrawable drawableNormalAfter = new GradientDrawable();
				drawableNormalAfter.setCornerRadius((int) (50 * Utils.c));
				drawableNormalAfter.setColor(Color.rgb(90, 186, 74));
				drawableNormalAfter.setAlpha(242);
				mLimitMoreLayout.setBackgroundDrawable(drawableNormalAfter);

			} else if (mBannarState == BannarState.DOWNLOADED) {
				if (Utils.a(mContext) == 1) {
					title = "观看完整版，安装腾讯视频";
				} else {
					title = watchMore + "完整版，安装腾讯视频";
				}
				GradientDrawable drawableInstall = new GradientDrawable();
				drawableInstall.setCornerRadius((int) (50 * Utils.c));
				drawableInstall.setColor(Color.rgb(80, 177, 233));
				drawableInstall.setAlpha(242);
				mLimitMoreLayout.setBackgroundDrawable(drawableInstall);
			} else {
				if (Utils.a(mContext) == 1) {
					title = "观看完整版，下载腾讯视频";
				} else {
					title = watchMore + "完整版，下载腾讯视频";
				}
				GradientDrawable drawablePressed = new GradientDrawable();
				drawablePressed.setCornerRadius((int) (50 * Utils.c));
				drawablePressed.setColor(Color.rgb(255, 112, 0));
				drawablePressed.setAlpha(242);
				mLimitMoreLayout.setBackgroundDrawable(drawablePressed);
			}
			TextView limitPlayText = new TextView(mContext);
			limitPlayText.setGravity(Gravity.CENTER);
			limitPlayText.setText(title);
			limitPlayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
			limitPlayText.setTextColor(Color.WHITE);

			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			mLimitMoreLayout.addView(limitPlayText, lp);
		}

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, (float) 0.45);
		lp.gravity = Gravity.CENTER;
		mBeforePlayLayout.addView(mLimitMoreLayout, lp);
		// The click listener goes on the whole second pill, including the progress layout while
		// downloading.
		mLimitMoreLayout.setOnClickListener(mDownloadOrLauch);

		// Fixed panel size: 200 by 100 times Utils.c when Utils.a(mContext) is 1, else 350 by 130.
		LayoutParams mainLayoutParams = new LayoutParams(getCurrentWidth(),
				getCurrentHeigth());
		mainLayoutParams.gravity = Gravity.CENTER;
		addView(mBeforePlayLayout, mainLayoutParams);
	}

	/**
	 * Returns dip units, applied with COMPLEX_UNIT_DIP wherever it is used.
	 */
	private int getTextSize() {
		return (Utils.a(mContext) == 1) ? 15 : 20;
	}

	Timer mTimer;

	/**
	 * Acts only while the second pill is visible. With a pending delete and the package now
	 * installed it clears the flag, posts UPDATEMORE and cancels mTimer; with no pending delete it
	 * just cancels mTimer. mTimer must be assigned before either path runs.
	 */
	final void dealStartApp() {
		if (mLimitMoreLayout.getVisibility() == VISIBLE) {
			if (mIsNeedDelete) {
				getBannarState();
				if (mBannarState == BannarState.INSTALLED) {
					mIsNeedDelete = false;
					File partFile = new File(
							Environment.getExternalStorageDirectory()
									+ "/Download/TencentVideo.apk");
					if (partFile.exists()) {
						
					}
					mHandler.sendEmptyMessage(2);
					mTimer.cancel();
				}
			} else {
				mTimer.cancel();
			}
		}
	}

	private int getCurrentHeigth() {
		return ((Utils.a(mContext) == 1) ? (int) (100 * Utils.c)
				: (int) (130 * Utils.c));
	}

	private int getCurrentWidth() {
		return (Utils.a(mContext) == 1) ? (int) (200 * Utils.c)
				: (int) (350 * Utils.c);
	}

	private int getTitleHeigth() {
		return ((Utils.a(mContext) == 1) ? (int) (40 * Utils.c)
				: (int) (52 * Utils.c));
	}

	/**
	 * Removes and rebuilds both children in this order, so the title bar is re-added last and
	 * stays above the panel.
	 */
	final void updateUI() {
		removeView(mBeforePlayLayout);
		createLimitUI();
		removeView(mTitleLayout);
		createTitleUI();
	}

	/**
	 * Title bar with a back button scaled by Utils.c / 2; it starts hidden when Utils.a(mContext)
	 * is 1 and the overlay's tap handler can show it.
	 */
	private void createTitleUI() {
		mTitleLayout = new LinearLayout(mContext);
		mTitleLayout.setGravity(Gravity.TOP);
		mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
		mBack = new ImageView(mContext);
		mBack.setPadding((int) (16 * Utils.c), 0, 0, 0);
		mBack.setImageDrawable(Utils.a("ic_back_bg_player.png",
				DIRECTORY.COMMON, mContext, Utils.c / 2));
		LinearLayout.LayoutParams mTitleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		mBack.setScaleType(ImageView.ScaleType.CENTER);
		mTitleLayout.addView(mBack, mTitleParams);
		mBack.setVisibility(VISIBLE);
		mBack.setOnClickListener(mBackListener);

		LayoutParams mainLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, getTitleHeigth());
		mainLayoutParams.gravity = Gravity.TOP;
		addView(mTitleLayout, mainLayoutParams);
		if (Utils.a(mContext) == 1) {
			mTitleLayout.setVisibility(GONE);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Notifies the listener only when the mode from Utils.a(mContext) differs from
		// mIsfullScreen, then updates the flag so repeated size changes send one call.
		if (Utils.a(mContext) == 1) {
			if (mIsfullScreen && mLis != null) {
				mIsfullScreen = false;
				mLis.exitFullScreen();
			}
		} else {
			if (!mIsfullScreen && mLis != null) {
				mIsfullScreen = true;
				mLis.fullScreenOnClick();
			}
		}
		// Every size change posts a full rebuild, because the panel size and text size depend on
		// Utils.a(mContext).
		mHandler.sendEmptyMessage(UPDATEUI);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	boolean mIsNeedUpdate = false;
	boolean mIsNeedDelete = false;

	@SuppressLint("DefaultLocale")
	final void updateBANNARDownload(int Process) {

		if (Process == 100) {
			mBannarState = BannarState.DOWNLOADED;
			mDownloadState = false;
			updateUI();
		} else {
			mProgressBar.setProgress(Process);
			String strProgress = "00";
			if (Process < 10 && Process > 0) {
				strProgress = String.format("0%d", Process);
			} else if (Process >= 10) {
				strProgress = String.format("%d", Process);
			}
			mProcessText.setText(strProgress + "%");
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure passes are used as a hook to notice install changes. A pending delete removes
		// the downloaded APK once the package is installed, and then clears the flag.
		if (mIsNeedDelete) {
			getBannarState();
			if (mBannarState == BannarState.INSTALLED) {
				mIsNeedDelete = false;
				File partFile = new File(
						Environment.getExternalStorageDirectory()
								+ "/Download/TencentVideo.apk");
				if (partFile.exists()) {
					partFile.delete();
				}
			}
		}
		// mIsNeedUpdate is cleared only when the fresh state differs from the previous one, so
		// every measure pass keeps checking until the installer's result shows.
		if (mIsNeedUpdate) {
			mLastState = mBannarState;
			getBannarState();
			if (mLastState != mBannarState) {
				updateUI();
				mIsNeedUpdate = false;
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Installed wins over a downloaded file. NameNotFoundException is caught and leaves
	 * packageInfo null, so a missing package falls through to the file check: DOWNLOADED if the
	 * APK exists, else NODOWNLOAD.
	 */
	private void getBannarState() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					"com.tencent.qqlive", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			mBannarState = BannarState.INSTALLED;
		} else {
			String path = Environment.getExternalStorageDirectory()
					+ "/Download/TencentVideo.apk";
			File partFile = new File(path);
			if (partFile.exists()) {
				mBannarState = BannarState.DOWNLOADED;
			} else {
				mBannarState = BannarState.NODOWNLOAD;
			}
		}
	}

	/**
	 * The state before onMeasure's re-check, compared with the fresh result to decide on a
	 * rebuild.
	 */
	private BannarState mLastState;

	@Override
	public void addViewTo(ViewGroup father) {
		father.addView(this);
	}

	@Override
	public void removeViewFrom(ViewGroup father) {
		father.removeView(this);
	}

}
