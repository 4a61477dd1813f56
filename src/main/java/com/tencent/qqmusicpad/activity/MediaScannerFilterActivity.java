/*
 * Edits the scanner's size and duration filter switches and links on to the folder filter screen.
 * initUI copies the stored values from MediaScannerPreferences into the two check boxes and keeps
 * them in mIsFilterSize and mIsFilterDuration, and a click on each row toggles its box.
 * submitFilterResult, run when leaving by the back button or the back key, writes both boxes back
 * and sets the change-filter flag when either differs from the values copied at start.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.local.MediaScannerPreferences;

public class MediaScannerFilterActivity extends BaseActivity {
	private static final String TAG = "MediaScannerFilterActivity";

	private Context mContext = null;
	private View mBackButtonLayout = null;
	private TextView mTitleText;

	private CheckBox mSizeFilterBox = null;
	private CheckBox mDurationFilterBox = null;
	private RelativeLayout mSizeFilterLayout = null;
	private RelativeLayout mDurationFilterLayout = null;

	private RelativeLayout mFolderFilterLayout = null;

	/**
	 * Snapshot of the stored values taken in initUI, compared in submitFilterResult to detect a
	 * change.
	 */
	private boolean mIsFilterSize = false;
	private boolean mIsFilterDuration = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_scanner_filter_activity);
		mContext = this;
		
		initUI();
	}

	private void initUI() {
		mTitleText = (TextView) findViewById(R.id.titleTextView);
		mTitleText.setText("扫描过滤");

		mBackButtonLayout = findViewById(R.id.leftControlLayout);
		mBackButtonLayout.setOnClickListener(mBackbtnListener);

		mSizeFilterBox = (CheckBox) findViewById(R.id.size_filter_checkbox);
		mDurationFilterBox = (CheckBox) findViewById(R.id.duration_filter_checkbox);
		mSizeFilterLayout = (RelativeLayout) findViewById(R.id.size_filter_rl);
		mSizeFilterLayout.setOnClickListener(mSizeFilterListener);
		mDurationFilterLayout = (RelativeLayout) findViewById(R.id.duration_filter_rl);
		mDurationFilterLayout.setOnClickListener(mDurationFilterListener);
		
		mIsFilterSize = getScannerPreferences().isFilterSongSize();
		// Only true is applied here; a false preference leaves the box as inflated from the
		// layout.
		if (mIsFilterSize) {
			mSizeFilterBox.setChecked(true);
		}
		mIsFilterDuration = getScannerPreferences().isFilterSongDuration();
		if (mIsFilterDuration) {
			mDurationFilterBox.setChecked(true);
		}
		
		mFolderFilterLayout = (RelativeLayout) findViewById(R.id.folder_filter_rl);
		mFolderFilterLayout.setOnClickListener(mFolderFilterListener);
	}

	private View.OnClickListener mBackbtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			submitFilterResult();
			finish();
		}
	};

	/**
	 * Only the back button and back key call this; leaving any other way, such as to the folder
	 * filter screen, writes nothing. Both values are written even when unchanged. Example:
	 * starting with size on and duration off, clearing size writes false and false and sets the
	 * flag to true; toggling size twice back to on writes the same values and leaves the flag as
	 * it was, since this method never sets it to false.
	 */
	private void submitFilterResult() {
		getScannerPreferences().setFilterSongSize(mSizeFilterBox.isChecked());
		getScannerPreferences().setFilterSongDuration(mDurationFilterBox.isChecked());
		
		// 通知文件过滤信息变动
		if (mSizeFilterBox.isChecked() != mIsFilterSize || mDurationFilterBox.isChecked() != mIsFilterDuration) {
			getScannerPreferences().setChangeFilterCondition(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after saving; menu shows the menu and still falls through to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			submitFilterResult();
			finish();
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
		}

		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener mSizeFilterListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The whole row acts as the switch, flipping the box on each click; the duration row
			// works the same way.
			if (mSizeFilterBox.isChecked()) {
				mSizeFilterBox.setChecked(false);
			} else {
				mSizeFilterBox.setChecked(true);
			}
		}
	};

	private View.OnClickListener mDurationFilterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mDurationFilterBox.isChecked()) {
				mDurationFilterBox.setChecked(false);
			} else {
				mDurationFilterBox.setChecked(true);
			}
		}
	};

	private MediaScannerPreferences getScannerPreferences() {
		// Looked up from AppContainer on each call rather than cached.
		return (MediaScannerPreferences) AppContainer.getInstance(59);
	}

	private View.OnClickListener mFolderFilterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new ClickStatistics(1081);
			// Opens the folder filter screen without saving the size and duration boxes first.
			Intent intent = new Intent(mContext, FolderFilterActivity.class);
			gotoActivity(intent);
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
