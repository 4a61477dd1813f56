/*
 * A popup menu of local-music actions placed at half the display width, just below the top bar.
 * Depending on the type passed in, it offers sort by time or count versus sort by name, a
 * song-list management entry and a media scan. Sort choices are saved in AppConfig for songs,
 * albums or singers and sent to the owner's Handler as message 3. A scan is sent as message 4, and
 * the dialog dismisses itself after each action that goes through.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import toast.ToastUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.EditSongListActivityNew;
import com.tencent.qqmusicpad.activity.LocalMusicActivity;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;

public class LocalMusicControlDialog extends ModelDialog {

	private Activity activity = null;
	private LinearLayout sortLayout = null;
	private LinearLayout controlLayout = null;
	private RelativeLayout sortByTimeItem = null;
	private RelativeLayout sortByNameItem = null;
	private RelativeLayout scanMediaItem = null;
	//歌单管理项
	private RelativeLayout controlSongsItem = null; 
	/**
	 * Read from resources in initViews and used by onCreate as the vertical offset, so the popup
	 * opens directly under the top bar.
	 */
	protected int topBarHeight;
	
	private ImageView sortByTimeIcon = null;
	private ImageView sortByNameIcon = null;
	private ImageView scanMediaIcon = null;
	//歌单管理项
	private ImageView controlSongsIcon = null;
	
	/**
	 * Selects the content: 1 songs, 2 albums and 3 singers for the sort settings; 7 drops the sort
	 * section; only 1 shows song-list management.
	 */
	private int type = 0;
	
	private Handler handler = null;
		
	public LocalMusicControlDialog(Activity activity,Handler handler,int type)
	{
		super(activity, R.style.QQMusicDialogStyle);
		this.activity = activity;
		// The no-title feature is requested before setContentView because Android rejects feature
		// requests once content is set. handler and type are stored before initViews, which reads
		// type.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.local_music_control_dialog); 
		this.handler = handler;
		this.type = type;
		initViews();	
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // With top-left gravity the bounds passed below are offsets from the screen's top-left
        // corner: x is half the display width and y is the top-bar height.
        getWindow().getAttributes().gravity = Gravity.TOP  | Gravity.LEFT;

		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		int xOffset = d.getWidth()/2;
		int yOffset = topBarHeight;
		setWindowBounds(xOffset, yOffset, 0, 0);
	}
	
	/**
	 * 初始化控件以及其相关属性
	 */
	private void initViews()
	{
		topBarHeight = (int)activity.getResources().getDimension(R.dimen.topbar_height);
		
		sortLayout = (LinearLayout)findViewById(R.id.sort_ll);
		controlLayout = (LinearLayout)findViewById(R.id.control_ll);
		
		// For any type other than 7 the sort section is shown. A type outside 1 to 3 leaves
		// isSortByName false, so the first item is marked selected and keeps its layout text.
		if(type != 7){			
			sortLayout.setVisibility(View.VISIBLE);
			sortByTimeItem = (RelativeLayout) findViewById(R.id.item_sorted_by_time);
			sortByNameItem = (RelativeLayout)findViewById(R.id.item_sorted_by_name);
			sortByTimeItem.setOnClickListener(sortByTimeClickListener);
			sortByNameItem.setOnClickListener(sortByNameClickListener);
			
			sortByTimeIcon = (ImageView) sortByTimeItem.findViewById(R.id.item_img);
			sortByNameIcon = (ImageView) sortByNameItem.findViewById(R.id.item_img);
			
			TextView textView = (TextView) (sortByTimeItem.findViewById(R.id.item_name_text));
			TextView textViewName = (TextView)(sortByNameItem.findViewById(R.id.item_name_text));
			textViewName.setText(R.string.local_control_dialog_sorted_by_name);
			
			boolean isSortByName = false;
			if(type == 1)
			{
				// Each type reads its own AppConfig flag; the first item's label says time for
				// songs and count for albums and singers.
				isSortByName = AppConfig.getInstance().isSongSortByName();
				textView.setText(R.string.local_control_dialog_sorted_by_time);
			}
			else if(type == 2)
			{
				isSortByName = AppConfig.getInstance().isAlbumSortByName();
				textView.setText(R.string.local_control_dialog_sorted_by_count);
			}
			else if(type == 3)
			{
				isSortByName = AppConfig.getInstance().isSingerSortByName();
				textView.setText(R.string.local_control_dialog_sorted_by_count);
			}
					
			if(isSortByName)	{		
				sortByNameIcon.setBackgroundResource(R.drawable.local_music_sort_icon_selected);
				sortByTimeIcon.setBackgroundResource(R.drawable.local_music_sort_icon_unselected);
			}else{
				sortByTimeIcon.setBackgroundResource(R.drawable.local_music_sort_icon_selected);
				sortByNameIcon.setBackgroundResource(R.drawable.local_music_sort_icon_unselected);
			}
			
			if(type == 1){
				controlLayout.setVisibility(View.VISIBLE);
				controlSongsItem = (RelativeLayout)findViewById(R.id.item_control_songs);
				controlSongsItem.setOnClickListener(controlSongsClickListener);
				controlSongsIcon = (ImageView) controlSongsItem.findViewById(R.id.item_img);
				controlSongsIcon.setBackgroundResource(R.drawable.local_music_control_songs_icon);
				TextView control_songs_textView = (TextView)(controlSongsItem.findViewById(R.id.item_name_text));
				control_songs_textView.setText(R.string.local_control_dialog_control_songs);
			}
		}
		scanMediaItem = (RelativeLayout) findViewById(R.id.item_scan_media);
		scanMediaItem.setOnClickListener(scanMediaClickListener);
		scanMediaIcon = (ImageView) scanMediaItem.findViewById(R.id.item_img);
		
		scanMediaIcon.setBackgroundResource(R.drawable.local_music_scan_icon);
		
		TextView textViewScan = (TextView) scanMediaItem.findViewById(R.id.item_name_text);
		textViewScan.setText(R.string.local_control_dialog_scan_media);
		
		// Setting the owner activity and cancel-on-outside-touch lets a tap outside the popup
		// close it without choosing an action.
		setOwnerActivity(activity);
		setCanceledOnTouchOutside(true);
	}
	
	View.OnClickListener sortByTimeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The setting is written only when a handler is present; with no handler the click
			// just dismisses.
			if (handler != null)
			{
				switch(type)
				{
				case 1:
				{
					ClickStatistics clickStatistics = new ClickStatistics(1078);
					AppConfig.getInstance().setSongSortByName(false);
					break;
				}
				case 2:
				{

					AppConfig.getInstance().setAlbumSortByName(false);
					break;
				}
				case 3:
				{

					AppConfig.getInstance().setSingerSortByName(false);
					break;
				}
				default:	
					break;
				}
				// Removing pending message 3 before sending it means repeated taps on these items
				// do not stack up copies of the message.
				handler.removeMessages(3);
				handler.sendEmptyMessage(3);
			}
			LocalMusicControlDialog.this.dismiss();
		}
	};
	
	View.OnClickListener sortByNameClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (handler != null)
			{
				switch(type)
				{
				case 1:
				{
					ClickStatistics clickStatistics = new ClickStatistics(1079);
					AppConfig.getInstance().setSongSortByName(true);
					break;
				}
				case 2:
				{
					AppConfig.getInstance().setAlbumSortByName(true);					
					break;
				}
				case 3:
				{
					AppConfig.getInstance().setSingerSortByName(true);					
					break;
				}
				default:
					break;
				}
				handler.removeMessages(3);
				handler.sendEmptyMessage(3);
			}
			
			LocalMusicControlDialog.this.dismiss();
		}
	};
	
	View.OnClickListener scanMediaClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ClickStatistics clickStatistics = new ClickStatistics(1076);
			// The SD card counts as unavailable unless the player service is connected and reports
			// it; a RemoteException is logged and treated the same way.
			boolean isSdcardAvailable = false;
			try
			{
				if(PlayerServiceHelper.isConnected())
					isSdcardAvailable = PlayerServiceHelper.playerService.isSdcardAvailable();
			}
			catch (RemoteException e)
			{
				MLog.e("LocalMusicControlDialog", e);
			}
			
			if (isSdcardAvailable)
			{
				if (handler != null)
				{
					handler.removeMessages(4);
					handler.sendEmptyMessage(4);
				}
				LocalMusicControlDialog.this.dismiss();
			}else{
				// When the card is unavailable a toast is shown and the dialog stays open.
				showMessage(2, R.string.toast_no_sdcard_when_scan);
			}
		}
	};
	
	/**
	 * @Description  歌单（控制歌单）按钮响应
	 */
	View.OnClickListener controlSongsClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ClickStatistics clickStatistics = new ClickStatistics(1077);
			
			// The editor is started through the owning activity's gotoActivity, so that activity
			// must be a LocalMusicActivity; the bundle carries KEY_FROM 20006 and BUNDLE_STATE 1.
			Intent intent = new Intent(LocalMusicControlDialog.this.activity, EditSongListActivityNew.class);
			Bundle bundle = new Bundle();
			//用于标识是从哪里来的
			int whereComeFrom = 20006;
			bundle.putInt(BroadcastActions.KEY_FROM, whereComeFrom);
			
			bundle.putInt("BUNDLE_STATE", 1);
			intent.putExtras(bundle);
			((LocalMusicActivity)LocalMusicControlDialog.this.activity).gotoActivity(intent);
			LocalMusicControlDialog.this.dismiss();		
		}
	};
	
	/**
	 * Passes the message type and string resource to ToastUtil, with the owning activity as
	 * context.
	 */
	public void showMessage(int messageType, int messageResId){
		ToastUtil.show(activity, messageType, messageResId);	
	}
}
