/*
 * Lets the user see the storage volumes and the current download location for offline music. On
 * each resume, initListView gets the volume list from the player service and appends a null entry
 * that the adapter draws as a trailing detail row. It then shows a no-card message, a single-card
 * message or a selectable list. VolumeAdapter draws each volume with its size, a usage bar and a
 * chosen/unchosen marker, compared against the download path stored in ConfigPreferences. Tapping
 * a different volume may show a cache-directory notice the user can turn off, then refreshes the
 * rows. Both dialog fields are built on first use and reset to null when dismissed.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.storage.StorageUtils;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.storage.StorageVolume;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettingDownloadPathActivity extends BaseActivity {
	private static final String TAG = SettingDownloadPathActivity.class.getSimpleName();

	private View mBackButton;
	private TextView mTitleView;
	private ListView mListView;
	/**
	 * Shared by the adapter and the click listener. After initListView it ends with a null entry
	 * that marks the detail row, so real volumes sit at indices 0 to size-2.
	 */
	private ArrayList<StorageVolume> volumes = new ArrayList<StorageVolume>();

	private VolumeAdapter mAdapter;
	private QQMusicDialog mDirCreateFailedDialog;
	private QQMusicDialog mCreateCacheDirNoticeDialog;

	/**
	 * One holder class serves both row layouts. The detail row fills only detailLayout and
	 * curPositionView, and volume rows fill the other fields.
	 */
	class ItemViewHolder {
		RelativeLayout detailLayout;
		TextView titleView;
		TextView subtitleView;
		ImageView buttonView;
		ImageView sdcardTypeView;
		TextView curPositionView;
		SeekBar  spaceSeekBar;
	}

	class VolumeAdapter extends BaseAdapter {

		private Context context;

		public VolumeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return volumes.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Type 1 is the last position, the null footer entry, and type 0 is a volume, so ListView
		 * recycles each kind only into its own layout. With three entries, positions 0 and 1 are
		 * volumes and position 2 is the detail row.
		 */
		@Override
		public int getItemViewType(int position) {
			return position >= volumes.size() - 1 ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if ( getItemViewType(position) == 1 ) {
				ItemViewHolder holder;
				if ( convertView == null ) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_download_path_listview_detial, null);
					holder = new ItemViewHolder();
					holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.detail_infor_layout);
					holder.curPositionView = (TextView) convertView.findViewById(R.id.download_path_cur_position);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}
				// Shows the current download path with a fixed subfolder suffix, followed by the
				// explanatory message. Without a stored path only the message appears.
				String curPath = ConfigPreferences.getInstance().getDownloadPath();
				if ( curPath != null ) {
					holder.curPositionView.setText(getString(R.string.download_path_cur_position) + curPath + "/qqmusicpad"+ "\n" + getString(R.string.download_path_detail_msg));
				} else {
					holder.curPositionView.setText(getString(R.string.download_path_detail_msg));
				}
			} else {
				ItemViewHolder holder;
				if ( convertView == null ) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_download_path_listview, null);
					holder = new ItemViewHolder();
					holder.titleView = (TextView) convertView.findViewById(R.id.download_path_title);
					holder.subtitleView = (TextView) convertView.findViewById(R.id.download_path_stitle);
					holder.buttonView = (ImageView) convertView.findViewById(R.id.download_path_button);
					holder.sdcardTypeView = (ImageView) convertView.findViewById(R.id.download_path_sdcard_type);
					holder.spaceSeekBar = (SeekBar) convertView.findViewById(R.id.download_path_space_seekbar);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}
				
				// Non-removable volumes are labelled as internal storage, removable ones as
				// external.
				if ( !volumes.get(position).isRemovable() ) {
					holder.titleView.setText(getString(R.string.download_path_saveto_interen_sdcard));
					holder.sdcardTypeView.setImageResource(R.drawable.download_path_sdcard_interen);
				} else {
					holder.titleView.setText(getString(R.string.download_path_saveto_extern_sdcard));
					holder.sdcardTypeView.setImageResource(R.drawable.download_path_sdcard_extern);
				}
				
				// Total space comes from the file system for the volume root, and free space comes
				// from StorageUtils; both are in bytes.
				long totalSpace = new File(volumes.get(position).getPath()).getTotalSpace();
				long availSpace = StorageUtils.getDirAvailableSpace(volumes.get(position).getPath());
				holder.subtitleView.setText(getString(R.string.download_path_space_total) + FormetFileSize(totalSpace) + " , " + FormetFileSize(availSpace) + getString(R.string.download_path_space_available));
				// The seek bar works in whole megabytes so the byte counts fit in an int. A 64 GB
				// volume gives a max of 65536, and with 20 GB free the progress is 45056 used.
				holder.spaceSeekBar.setMax((int)(totalSpace / (1024*1024)));
				holder.spaceSeekBar.setProgress((int)((totalSpace - availSpace) / (1024*1024)));

				// Marks the row whose path matches the stored download path, ignoring case. When
				// no path is stored, the marker image is not set here.
				String curPath = ConfigPreferences.getInstance().getDownloadPath();
				if ( curPath != null ) {
					if ( volumes.get(position).getPath().equalsIgnoreCase(curPath) ) {
						holder.buttonView.setImageResource(R.drawable.download_path_chosen);
					} else {
						holder.buttonView.setImageResource(R.drawable.download_path_unchosen);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Divides a byte count by 1024^3 and formats it with two decimals and a GB suffix, whatever
	 * the size. For example, 3221225472 bytes gives 3.00GB and 524288000 bytes gives 0.49GB.
	 */
	public String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#0.00");
		String fileSizeString = "";
		double gs = 1024;
		gs = gs * gs * gs;
		double gb = fileS / gs;
		fileSizeString = df.format(gb) + "GB";
		return fileSizeString;
	}

	@Override
	public int getSaveUIID() {
		return 43;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_path_activity);
		initTopBar();
	}
	
	@Override
	protected void onResume() {
		initListView();
		super.onResume();
	}
	
	/**
	 * The null check keeps a second copy from opening while one is showing. OK dismisses the
	 * dialog and clears the field, so the next call builds a fresh one.
	 */
	private void showCreateDirFailedInExtraSDCard() {
		if ( mDirCreateFailedDialog == null ) {
			QQMusicDialog.QQMusicDialogBuilder mLaunchBuilder = new QQMusicDialog.QQMusicDialogBuilder(this);

			mLaunchBuilder.setTitle(getString(R.string.download_path_notifaction));
			mLaunchBuilder.setMessage(getString(R.string.download_path_createdirfailed_content));

			mLaunchBuilder.setOkButton(
					R.string.download_path_button_ok,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							mDirCreateFailedDialog.dismiss();
							mDirCreateFailedDialog = null;
						}
					});
			
			// Auto-dismiss is off and cancel is disabled, so the OK listener is the only way to
			// close the dialog and reset the field.
			mLaunchBuilder.setAutoDismiss(false);
			mDirCreateFailedDialog = mLaunchBuilder.create();
			mDirCreateFailedDialog.setCancelable(false);
			mDirCreateFailedDialog.setOwnerActivity(SettingDownloadPathActivity.this);
			mDirCreateFailedDialog.show();
		}
	}

	private void showCreateCacheDirInExtraSDCard() {
		// Built and reset the same way as the directory-failure dialog: one instance at a time,
		// closed only by OK.
		if ( mCreateCacheDirNoticeDialog == null ) {
			QQMusicDialog.QQMusicDialogBuilder mLaunchBuilder = new QQMusicDialog.QQMusicDialogBuilder(this);

			mLaunchBuilder.setTitle(getString(R.string.download_path_notifaction));
			mLaunchBuilder.setMessage(getString(R.string.download_path_createcachedir_content));

			mLaunchBuilder.setOkButton(R.string.download_path_button_ok,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							mCreateCacheDirNoticeDialog.dismiss();
							mCreateCacheDirNoticeDialog = null;
						}
					});
			// Checking the box turns off future notices in MusicPreferences. Unchecking it does
			// not turn them back on.
			mLaunchBuilder.setCheckBox(R.string.download_path_checkbox_nomore_notice,
					new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton button, boolean isChecked) {
							if (isChecked) {
								MusicPreferences.getInstance().disableCacheDirNotice();
							}
						}
					});
			
			mLaunchBuilder.setAutoDismiss(false);
			mCreateCacheDirNoticeDialog = mLaunchBuilder.create();
			mCreateCacheDirNoticeDialog.setCancelable(false);
			mCreateCacheDirNoticeDialog.setOwnerActivity(SettingDownloadPathActivity.this);
			mCreateCacheDirNoticeDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置面板顶部导航
	 */
	protected void initTopBar() {
		mTitleView = (TextView) findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.download_path_setting_title);
		// The back control is optional in the layout; without it, only the hardware back key
		// leaves the page.
		mBackButton = findViewById(R.id.leftControlLayout);
		if ( mBackButton != null ) {
			mBackButton.setOnClickListener(mTopLeftButtonListener);
		}
	}

	/**
	 * 返回按钮响应
	 */
	protected OnClickListener mTopLeftButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			returnToLast();
		}
	};

	private void returnToLast() {
		onFinish();
	}

	/**
	 * 返回到上一个界面
	 */
	protected void onFinish() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 初始化和设置ListView
	 */
	protected void initListView() {
		// If the player service is not connected or the remote call throws, the previous list is
		// kept. On the first resume that is the empty initial list.
		if (PlayerServiceConnector.playerService != null) {
			try {
				volumes = (ArrayList<StorageVolume>) PlayerServiceConnector.playerService.getStorageVolumes();
			} catch (RemoteException e) {
				MLog.e(TAG,e);
			}
		}
		// ArrayList.remove drops only the first null, the one left by a previous resume. A fresh
		// null is then appended as the detail-row entry.
		volumes.remove(null);
		volumes.add(null);

		mListView = (ListView) findViewById(R.id.musicList);
		// Size 1 means no volumes besides the footer, size 2 means one volume, and three or more
		// show the selectable list.
		if ( volumes.size() <= 1 ) {
			findViewById(R.id.listofsdcardlayout).setVisibility(View.GONE);
			findViewById(R.id.nosdcardlayout).setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) findViewById(R.id.no_sdcard_img);
			imageView.setImageResource(R.drawable.download_path_no_sdcard);
		} else if ( volumes.size() == 2 ) {
			findViewById(R.id.listofsdcardlayout).setVisibility(View.GONE);
			findViewById(R.id.nosdcardlayout).setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) findViewById(R.id.no_sdcard_img);
			imageView.setImageResource(R.drawable.download_path_no_sdcard);
			TextView textView = (TextView) findViewById(R.id.download_path_less_than_two_sdcard_msg);
			// With a single volume, its path plus the subfolder suffix is shown as the fixed
			// location, together with the one-card message.
			textView.setText(getString(R.string.download_path_cur_position) + volumes.get(0).getPath() + "/qqmusicpad"+ "\n" + getString(R.string.download_path_one_sdcard_msg));
		} else {
			findViewById(R.id.listofsdcardlayout).setVisibility(View.VISIBLE);
			findViewById(R.id.nosdcardlayout).setVisibility(View.GONE);
			// If the first volume is removable, it swaps places with the first non-removable
			// volume so internal storage is listed first. The click handler treats position 0 as
			// that first entry.
			if ( volumes.get(0) != null && volumes.get(0).isRemovable() && volumes.size() > 1 ) {
				for ( int i = 0; i < volumes.size(); i++ ) {
					if ( volumes.get(i) != null && ! volumes.get(i).isRemovable() ) {
						StorageVolume tmp = volumes.get(i);
						volumes.set(i, volumes.get(0));
						volumes.set(0, tmp);
						break;
					}
				}
			}
			mAdapter = new VolumeAdapter(this);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The last position is the detail row and cannot be selected.
					if ( position == volumes.size() - 1 ) {
						return;
					}
					// Nothing happens when no download path is stored or when the tapped volume is
					// already the current one.
					String curPath = ConfigPreferences.getInstance().getDownloadPath();
					if ( curPath != null ) {
						if ( curPath.equals(volumes.get(position).getPath()) ) {
							return;
						} else {
							boolean isCacheDirNoticeEnabled = MusicPreferences.getInstance().isCacheDirNoticeEnabled();
							// The cache-directory notice appears only for a volume other than the
							// first, on Android 4.4 (KitKat) or later, and only while the user has
							// not turned it off.
							if ( position != 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && isCacheDirNoticeEnabled ) {
								showCreateCacheDirInExtraSDCard();
							}
						}
						// Redraws the rows so the markers reflect the stored path, then records a
						// click statistic.
						mAdapter.notifyDataSetChanged();
						new ClickStatistics(4073);
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			returnToLast();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {

	}
}
