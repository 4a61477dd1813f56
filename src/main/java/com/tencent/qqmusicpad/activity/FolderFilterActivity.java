/*
 * Lets the user tick which scanned music folders to filter, then saves the choices. onCreate
 * builds the views with a loading indicator and starts LoadDirsTask, which syncs filter paths
 * through the media scanner manager, reads the folder records from FilterPathDao and builds the
 * adapter off the main thread, then signals mHandler to swap the loading view for the list.
 * Ticking a row writes 1 or 0 into that FilterDirInfo in memory only; the OK button saves the
 * whole list and, on a successful save, flags the scanner preferences that the filter condition
 * changed.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.local.FilterDirInfo;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.local.MediaScannerPreferences;
import com.tencent.qqmusic.data.db.FilterPathDao;

import java.util.List;

public class FolderFilterActivity extends BaseActivity {

	private Context mContext = null;

	private View mBackButtonLayout = null;

	private View mLoadingView = null;

	private ListView mListView = null;

	private Button mFilterOKButton = null;

	private List<FilterDirInfo> mDirInfos = null;

	private DirFilterAdapter mAdapter = null;

	private FilterPathDao mScanRecordTable = null;
	
	private TextView mTitleText;

	private static final String TAG = "FolderFilterActivity";

	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Tapping anywhere on a row flips its checkbox, which in turn fires
			// mCheckedChangeListener to update the model.
			Object tag = v.getTag();
			if (null != tag && tag instanceof DirViewHolder) {
				DirViewHolder holder = (DirViewHolder) tag;
				if (holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
				} else {
					holder.checkBox.setChecked(true);
				}
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			// The checkbox tag holds the row position, refreshed on every bind, so recycled rows
			// update the right entry.
			int position = (Integer) button.getTag();
			FilterDirInfo info = mDirInfos.get(position);
			if (info != null) {
				info.setFilter(checked ? 1 : 0);
			}
		}

	};

	private View.OnClickListener mFilterOKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The preference flag is set only when the save reports success; the screen closes
			// either way.
			if (mScanRecordTable.saveFilterDirs(mDirInfos)) {
				((MediaScannerPreferences) AppContainer
						.getInstance(59))
						.setChangeFilterCondition(true);
			}
			finish();
		}
	};

	private View.OnClickListener mBackbtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_filter_activity);
		mContext = this;
		initUI();

		// The list stays hidden behind the loading view until the task posts back to mHandler.
		LoadDirsTask task = new LoadDirsTask();
		task.execute();
	}

	private void initUI() {
        mTitleText = (TextView) findViewById(R.id.titleTextView);
        mTitleText.setText(R.string.scan_filter_title);
        mBackButtonLayout = findViewById(R.id.leftControlLayout);
        mBackButtonLayout.setOnClickListener(mBackbtnListener);
		mListView = (ListView) findViewById(R.id.folderList);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mFilterOKButton = (Button) findViewById(R.id.filter_ok_btn);
		mFilterOKButton.setOnClickListener(mFilterOKListener);

		showLoadingView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	private void showLoadingView() {
		if (mLoadingView == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_loading_view);
			mLoadingView = stub.inflate();
		}
		TextView loadingTv = (TextView) mLoadingView
				.findViewById(R.id.loading_text);
		loadingTv.setText(getString(R.string.loading_message_loading_music_list));
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoadingView() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		mListView.setVisibility(View.VISIBLE);
		mFilterOKButton.setVisibility(View.VISIBLE);
	}

	private class LoadDirsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadDirsInBackground();
			return null;
		}

		/**
		 * Runs on the worker thread and fills mScanRecordTable, mDirInfos and mAdapter, which the
		 * OK listener and mHandler read later.
		 */
		protected Void loadDirsInBackground(Void... params) {
			((MediaScannerManager) AppContainer
					.getInstance(11))
					.syncFilterPaths();
			mScanRecordTable = new FilterPathDao(mContext);
			mDirInfos = mScanRecordTable.getFilterDirs();
			mAdapter = new DirFilterAdapter(mContext, mDirInfos);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoadDone(result);
		}

		protected void onLoadDone(Void result) {
			// Posts to the main-looper handler, which ignores the message code and shows the list.
			mHandler.sendEmptyMessage(0);
		}

	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			hideLoadingView();
			mListView.setAdapter(mAdapter);
			mListView.invalidateViews();
		}

	};

	private class DirFilterAdapter extends BaseAdapter {

		private List<FilterDirInfo> dirInfos = null;

		private LayoutInflater inflater = null;

		public DirFilterAdapter(Context context, List<FilterDirInfo> dirInfos) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.dirInfos = dirInfos;
		}

		@Override
		public int getCount() {
			return null != dirInfos ? dirInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null != dirInfos ? dirInfos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View cView, ViewGroup parent) {
			DirViewHolder holder = null;
			if (null == cView) {
				cView = inflater.inflate(R.layout.folder_filter_list_item, null);
				holder = new DirViewHolder();
				holder.nameText = (TextView) cView
						.findViewById(R.id.folder_name);
				holder.pathText = (TextView) cView
						.findViewById(R.id.folder_path);
				holder.checkBox = (CheckBox) cView
						.findViewById(R.id.folder_filter_checkbox);
				holder.checkBox
						.setOnCheckedChangeListener(mCheckedChangeListener);
				holder.checkBox.setTag(position);
				cView.setTag(holder);
			} else {
				holder = (DirViewHolder) cView.getTag();
			}

			try {
				String item = null;
				String filePath = dirInfos.get(position).getPath();
				int index = filePath.lastIndexOf("/");
				// The folder name is the text after the last slash: /sdcard/Music gives Music,
				// while a path with no slash, or whose only slash is at index 0, gives an empty
				// name.
				item = index > 0 ? filePath.substring(index + 1) : "";
				holder.nameText.setText(item);
				holder.pathText.setText(filePath);
				int filter = dirInfos.get(position).getFilter();
				// The tag is reset before setChecked because setChecked on a recycled row fires
				// the listener, which must read this row's position; it then writes back the same
				// filter value.
				holder.checkBox.setTag(position);
				holder.checkBox.setChecked(filter != 0);

			} catch (Exception e) {
				MLog.e(TAG, e);
			}
			return cView;
		}

	}

	class DirViewHolder {
		TextView nameText;

		TextView pathText;

		CheckBox checkBox;
	}

	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

	@Override
	public int getSaveUIID() {
		return 0;
	}

}
