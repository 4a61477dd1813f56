/*
 * Drives a local music scan screen. The scan button switches to the scanning layout, creates and
 * starts a MediaScanner in searchList, then starts a main-thread polling loop on mScaningHandler
 * that reads progress from that scanner every REFRESH_TIMER milliseconds. When the scanner reports
 * scan state 3 or is no longer scanning, the loop posts MSG_FINISH, which shows the totals, swaps
 * the cancel button for the finish button and broadcasts SCAN_FINISH. mMediaScanner is shared by
 * the click handlers, the polling loop and stop, which onDestroy also runs to end the loop and
 * stop the scanner.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.appinfo.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.local.MediaScanner;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.local.mediascan.LocalMusicDataManager;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.common.db.LocalDatabase;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * 扫描音乐Activity
 * 
 * 
 */
public class MediaScannerActivity extends BaseActivity {
	private static final String TAG = "MediaScannerActivity";

	private Context mContext = null;
	private View mBackButtonLayout = null;
	private TextView mTitleText;

	private RelativeLayout mPreScanLayout = null;
	private RelativeLayout mScanningLayout = null;

	private ImageView mScanningRotate = null;
	private Button mScanButton = null;
	private ProgressBar mScanningProgressBar = null;
	private TextView mScanResultTitle = null;
	private TextView mScanPath = null;
	private TextView mScanResultSubtitle = null;

	private RelativeLayout mScanFilterLayout = null;

	/**
	 * Started by setViewState(true) and cleared by setButtonState(false), so the rotation runs
	 * only while a scan is in progress.
	 */
	private Animation mRotateAnim = null;
	private Button mScanCancelBtn = null;
	private Button mScanFinishBtn = null;

	/**
	 * Message codes for mScaningHandler: MSG_SCANNING is one poll, MSG_STOP stops the scanner,
	 * MSG_FINISH renders the result.
	 */
	private static final int MSG_SCANNING = 1;
	private static final int MSG_STOP = 2;
	private static final int MSG_FINISH = 3;

	/**
	 * Replaced by a new instance on each scan; stays null until searchList assigns it.
	 */
	private MediaScanner mMediaScanner = null;
	private LocalDatabase mDBAdapter = null; // 播放器数据库管理类

	private View.OnClickListener mBackbtnListener = new View.OnClickListener() {
		public void onClick(View paramAnonymousView) {
			finish();
		}
	};

	private View.OnClickListener mScanbtnListener = new View.OnClickListener() {
		public void onClick(View paramAnonymousView) {
			new ClickStatistics(1082);
			MediaScannerActivity.this.setViewState(true);
			MediaScannerActivity.this.setButtonState(true);
			MediaScannerActivity.this.scanMusic();
		}
	};

	/**
	 * Poll interval in milliseconds, about 20 progress refreshes per second.
	 */
	private final int REFRESH_TIMER = 50;
	/**
	 * Bound to the main looper so handleMessage runs on the UI thread and may touch views
	 * directly; any exception in a step is logged rather than thrown.
	 */
	private Handler mScaningHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_SCANNING:
					// With no scanner the loop simply ends without re-posting.
					if (mMediaScanner != null) {
						if (mMediaScanner.isScanning()) {
							// Only state 1 refreshes the text; any other state besides 3 skips the
							// refresh but keeps polling.
							switch (mMediaScanner.getScanState()) {
							case 1:
								setScanningMessage();
								break;
							case 3:
								// 系统自动停止
								mScaningHandler.removeMessages(MSG_SCANNING);
								mScaningHandler.sendEmptyMessage(MSG_FINISH);
								// Returning skips the re-post below, so the loop stops here.
								return;
							}
							// Each poll schedules the next, so the loop lives until a finish path
							// or stop removes MSG_SCANNING.
							mScaningHandler.sendEmptyMessageDelayed(MSG_SCANNING, REFRESH_TIMER);
						} else {
							MLog.i(TAG, "scan auto finish!!");
							mScaningHandler.removeMessages(MSG_SCANNING);
							mScaningHandler.sendEmptyMessage(MSG_FINISH);
						}
					}
					break;

				case MSG_STOP:
					if (mMediaScanner != null) {
						mMediaScanner.stopScan();
					}
					break;

				case MSG_FINISH:
					// Result text first, then the buttons (which also stops the rotation), then
					// the broadcast.
					setScannedMessage();
					setButtonState(false);
					notifyScanFinish();
					break;

				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_scanner_activity);
		mContext = this;

		initUI();
		// Fetched after initUI and only read when a scan starts.
		mDBAdapter = ((SpecialFolderManager) AppContainer.getInstance(39)).getLocalDatabase();
	}

	@Override
	protected void onDestroy() {
		// Must run before mScaningHandler is nulled, because stop posts through it; the posted
		// MSG_STOP is still delivered since a Message keeps its own reference to its handler.
		stop(false);
		mRotateAnim = null;
		mScaningHandler = null;
		super.onDestroy();
	}

	private void initUI() {
		mTitleText = (TextView) findViewById(R.id.titleTextView);
		mTitleText.setText(getString(R.string.local_control_dialog_scan_media));
		mPreScanLayout = (RelativeLayout) findViewById(R.id.rl_pre_scan);
		mScanningLayout = (RelativeLayout) findViewById(R.id.rl_scanning);

		mBackButtonLayout = findViewById(R.id.leftControlLayout);
		mBackButtonLayout.setOnClickListener(mBackbtnListener);

		mScanningRotate = (ImageView) findViewById(R.id.scanning_animation_img);
		mRotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		mRotateAnim.setInterpolator(lin);
		

		mScanButton = (Button) findViewById(R.id.scan_btn);
		mScanButton.setOnClickListener(mScanbtnListener);
		mScanningProgressBar = (ProgressBar) findViewById(R.id.scaning);
		mScanningProgressBar.setMax(100);
		mScanPath = (TextView) findViewById(R.id.scan_path);
		mScanResultTitle = (TextView) findViewById(R.id.scan_result_title);
		mScanResultSubtitle = (TextView) findViewById(R.id.scan_result_subtitle);

		mScanCancelBtn = (Button) findViewById(R.id.scan_cancel_btn);
		mScanCancelBtn.setOnClickListener(mCancelScanListener);
		mScanFinishBtn = (Button) findViewById(R.id.scan_finish_btn);
		mScanFinishBtn.setOnClickListener(mFinishScanListener);

		mScanFilterLayout = (RelativeLayout) findViewById(R.id.scan_filter_rl);
		mScanFilterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClickStatistics(1080);
				Intent intent = new Intent(mContext, MediaScannerFilterActivity.class);
				gotoActivity(intent);
			}
		});

		// Starts on the pre-scan layout with progress and result text cleared.
		setViewState(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and finishes directly; menu shows the menu and still falls through
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void scanMusic() {
		MLog.e(TAG, "ScanMusic");
		// Closes and drops the inherited option menu before a scan begins.
		if (mOptionMenu != null) {
			mOptionMenu.dismiss();
			mOptionMenu = null;
		}

		// The scanner is created before the first poll is queued, so the first MSG_SCANNING sees
		// the new instance; if searchList fails, its exception is only logged and the poll sees
		// whatever mMediaScanner held before.
		searchList();
		mScaningHandler.sendEmptyMessage(MSG_SCANNING);
	}

	private void searchList() {
		try {
			mMediaScanner = new MediaScanner(mContext);
			mMediaScanner.startScan(mDBAdapter, false);

			// 保存Scanner的引用
			((MediaScannerManager) AppContainer.getInstance(11)).setMediaScanner(mMediaScanner);
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * 通知扫描完成
	 */
	private void notifyScanFinish() {
		try {
			// The broadcast is sent only while the player service runs, and carries the currently
			// playing song info.
			if (PlayerServiceHelper.isServiceRunning()) {
				SongInfo songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo();
				// 发送扫描完成后的广播
				Intent intent = new Intent(BroadcastActions.SCAN_FINISH);
				intent.putExtra(BroadcastActions.EXTRA_SONG_INFO, songInfo);
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}

	}

	private void setScanningMessage() {
		int mMaxFileScanned = mMediaScanner.getScanFile();
		int scanPercent = mMediaScanner.getScanPercent();
		String mPathScanned = mMediaScanner.getCurScanDir();
		// For scanPercent 42 the title becomes the scan_completed text followed by "42%：", since
		// %% yields a literal percent sign.
		String scanProgress = String.format(getString(R.string.scan_completed) + "%d%%：", scanPercent);
		mScanResultTitle.setText(scanProgress);
		mScanPath.setText(mPathScanned);

		// 拼装扫描到的文件数
		String newScanned = String.format(mContext.getString(R.string.local_dialog_message_n_musics_scanned),
				mMaxFileScanned);
		mScanResultSubtitle.setText(newScanned);

		// Capped at 99 while scanning so a full bar appears only once setScannedMessage sets 100;
		// a reported 100 shows as 99.
		int progress = scanPercent >= 100 ? 99 : scanPercent;
		mScanningProgressBar.setProgress(progress);
	}

	private void setScannedMessage() {
		int filterFileCount = 0;
		if (mMediaScanner != null) {
			mMediaScanner.getLastScanFileCount(); // 扫描到的总音乐文件数
			filterFileCount = mMediaScanner.getFilterFileCount(); // 扫描文件中过滤的文件数
		}

		// The title count comes from SpecialFolderManager, not from the scanner.
		int scanedTotal = ((SpecialFolderManager) AppContainer.getInstance(39)).getSongCount(false); // 扫描到的音乐中，不包括文件过滤掉的音乐文件
		String titleMessage = String.format(getString(R.string.scan_finish_and_scanned_count), scanedTotal);
		mScanResultTitle.setText(titleMessage);
		mScanPath.setText("");

		String resultMessage = null;
		// 扫描后的总共新增文件数
		int scanOkTotal = LocalMusicDataManager.getInstance().getNewAddSongCount();
		// Built from up to two parts: with 3 new songs and 2 filtered files it reads the new-add
		// text, a full-width comma, then the filter text; with both zero resultMessage stays null
		// and the TextView shows no text.
		if (scanOkTotal > 0) {
			resultMessage = String.format(getString(R.string.scan_new_add_count), scanOkTotal);
		}
		// 被过滤掉的音乐文件数
		if (filterFileCount > 0) {
			if (resultMessage != null) {
				resultMessage += "，" + String.format(getString(R.string.scan_filter_count), filterFileCount);
			} else {
				resultMessage = String.format(getString(R.string.scan_filter_count), filterFileCount);
			}
		}

		mScanResultSubtitle.setText(resultMessage);
		mScanningProgressBar.setProgress(100);

		// 重置扫描进度
		LocalMusicDataManager.getInstance().resetScanProgress();
	}

	/**
	 * 根据状态显示不同的页面，为true 显示扫描状态页面，否则显示扫描之前页面
	 * 
	 * @param isScanningView
	 */
	private void setViewState(boolean isScanningView) {
		// true also starts the rotation; false resets the progress bar and both result texts.
		if (isScanningView) {
			mScanningRotate.startAnimation(mRotateAnim);
			mPreScanLayout.setVisibility(View.GONE);
			mScanningLayout.setVisibility(View.VISIBLE);
		} else {
			mPreScanLayout.setVisibility(View.VISIBLE);
			mScanningLayout.setVisibility(View.GONE);
			mScanningProgressBar.setProgress(0);
			mScanResultSubtitle.setText("");
			mScanResultTitle.setText("");
		}
	}

	/**
	 * 设置button的状态
	 * 
	 * @param isScanning
	 */
	private void setButtonState(boolean isScanning) {
		// Only the false branch clears the rotation started by setViewState(true).
		if (isScanning) {
			mScanCancelBtn.setVisibility(View.VISIBLE);
			mScanFinishBtn.setVisibility(View.GONE);
		} else {
			mScanningRotate.clearAnimation();
			mScanCancelBtn.setVisibility(View.GONE);
			mScanFinishBtn.setVisibility(View.VISIBLE);
		}
	}

	View.OnClickListener mCompleteScanListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setViewState(false);
		}
	};

	/**
	 * Drops any queued poll so no further progress updates run, then posts MSG_STOP; both values
	 * of isFinish post the same message.
	 */
	public void stop(boolean isFinish) {
		mScaningHandler.removeMessages(MSG_SCANNING);
		if (isFinish) {
			mScaningHandler.sendEmptyMessage(MSG_STOP);
		} else {
			mScaningHandler.sendEmptyMessage(MSG_STOP);
		}
	}

	private View.OnClickListener mCancelScanListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// finish leads to onDestroy, which calls stop(false) again.
			stop(false);
			finish();
		}

	};

	private View.OnClickListener mFinishScanListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The scan is still stopped through onDestroy, which calls stop(false).
			finish();
		}

	};

	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public int getSaveUIID() {
		return 0;
	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

}
