/*
 * Lists the songs of one folder, lets the user play a single song or the whole folder, and opens a
 * more-actions menu for each row. unHide runs at the end of createView and again whenever the
 * fragment is shown; it registers the refresh receiver and download listener and loads the
 * folder's songs through refreshList into PlaylistAdapter. hide removes both registrations.
 * Refresh broadcasts only redraw the rows, while download events post to a Handler that reloads
 * the folder. A delete from the more menu uses the row view that was clicked last, kept in
 * actionSheetButton.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MiniPlayView;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SongLibInfoSongFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, MusicDownloadListener ,
        MoreOprationView.ImoreDeleteDelegate{
	
	private static final String TAG = "SongLibInfoSongFragment";

	ListView sigListView;

	/**
	 * Folder whose songs are shown; set from outside and read by refreshList, both play paths, the
	 * more-button click and deleteSuccess.
	 */
	public FolderInfo folderinfo;

	PlaylistAdapter sigAdapter;

	/**
	 * Result of the latest folder load in refreshList or onItemClick; it becomes null whenever a
	 * load returns null.
	 */
	public ArrayList<SongInfo> mMusicList;

	LinearLayout randomPlayLayout;
	
	LinearLayout singleLayout;

	ImageView randomPlayImage;

	TextView randomTextView;

	/**
	 * Captured in createView after the touch listener is attached, which works because touch
	 * events cannot arrive before the view is returned.
	 */
	Resources resource;
	
	/**
	 * Holds both refresh actions; each registration passes a new IntentFilter built from it.
	 */
	IntentFilter broadcastFilter;
	
	/**
	 * Inflated from a ViewStub the first time the folder is found empty, and only shown or hidden
	 * after that.
	 */
	View emptyView;

	/**
	 * Both actions only redraw the rows with the data already in the adapter; neither reloads the
	 * folder.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadcastActions.ACTION_LIST_REFRESH.equals(intent.getAction())) {
				sigAdapter.notifyDataSetChanged();
			} else if (BroadcastActions.ACTION_ITEM_REFRESH.equals(intent.getAction())) {
				sigAdapter.notifyDataSetChanged();
			}
		}
	};
	
    /**
     * Services are fetched from AppContainer by number and cast to the expected type.
     */
    private UserDataManager getUserDataManager(){
    	return (UserDataManager) AppContainer.getInstance(40);
    }
    
    private MusicUIConfigure getMusicUIConfigure(){
    	return (MusicUIConfigure) AppContainer.getInstance(51);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Taken from the hosting activity by cast, so an activity that does not implement
		// AdapterMoreDelegate throws ClassCastException here.
		delegate = (SingerAdapter.AdapterMoreDelegate) this.getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.singlesong, container, false);
		sigListView = (ListView) v.findViewById(R.id.siglistview);
		singleLayout = (LinearLayout) v.findViewById(R.id.sigsonglay);
		randomPlayLayout = (LinearLayout) v.findViewById(R.id.repeat_lay);
		// ACTION_DOWN switches the row to the selected colours and icon, and ACTION_UP restores
		// them; returning false lets the event continue to the click listener set below.
		randomPlayLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					randomPlayLayout.setBackgroundResource(R.color.select_bg);
					ColorStateList textColor = resource
							.getColorStateList(R.color.select_front_color);
					randomTextView.setTextColor(textColor);
					randomPlayImage.setImageResource(R.drawable.randomplay_click);
					break;
				}
				case MotionEvent.ACTION_UP: {
					randomPlayLayout.setBackgroundResource(R.color.content_color);
					ColorStateList textColor = resource
							.getColorStateList(R.color.noselect_front_color);
					randomTextView.setTextColor(textColor);
					randomPlayImage.setImageResource(R.drawable.randomplay);

					break;
				}
				default:
					break;
				}
				return false;
			}
		});
		randomPlayLayout.setOnClickListener(this);
		randomTextView = (TextView) v.findViewById(R.id.play_name);
		randomPlayImage = (ImageView) v.findViewById(R.id.randomplay_icon);

		resource = getResources();
		
		sigAdapter = new PlaylistAdapter(getActivity());
		sigListView.setAdapter(sigAdapter);

		sigListView.setOnItemClickListener(this);

		broadcastFilter = new IntentFilter();
		broadcastFilter.addAction(BroadcastActions.ACTION_LIST_REFRESH);
		broadcastFilter.addAction(BroadcastActions.ACTION_ITEM_REFRESH);
		// The permission argument means only senders that hold that permission reach this
		// receiver.
		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(broadcastFilter), "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
		
		unHide();

		return v;
	}

	/**
	 * Keeps its own copy of the songs; setData replaces the contents without notifying, so callers
	 * must call notifyDataSetChanged afterwards.
	 */
	public class PlaylistAdapter extends BaseAdapter{

		public List<SongInfo> mList = new ArrayList<SongInfo>();
		
		
        public PlaylistAdapter(Context context){
        	
        }
		
        public void setData(List<SongInfo> paramList){
        	mList.clear();
        	mList.addAll(paramList);
        }
		
		@Override
		public int getCount() {
			if(mList != null)
			  return mList.size();
			else 
				return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			// A position at or past the end returns null instead of throwing.
			if (mList != null && position < getCount() ) {
				return mList.get(position);
			}
			return null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and each paint method sets its views in both branches so that no
			// state from an earlier song remains.
			if(convertView ==null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.common_play_list_item, null);
			}
			SongInfo song = (SongInfo) getItem(position);
			
			paintPlaying(song, convertView);
			paintTypeIcon(song, convertView);
			paintActionSheet(song, convertView);
			paintOffline(song, convertView);
			paintID3(song, convertView);
			return convertView;
		}	
		
		protected void paintPlaying(SongInfo song,	View view) {
			ImageView playing = (ImageView) view.findViewById(R.id.playing);
			playing.setVisibility(View.GONE);
			boolean isPlaying = false;
			// The playing marker is only checked while the player service is connected; any
			// exception is logged and the row is shown as not playing.
			try {
				if (PlayerServiceManager.isConnected()) {
					SongInfo playingSong = MusicPlayerHelper.getInstance().getPlayingSong();
					isPlaying = playingSong != null && song.equals(playingSong);
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}

			if (isPlaying) {
				playing.setBackgroundResource(R.drawable.playing_sign);
				playing.setVisibility(View.VISIBLE);
			} else {
				playing.setVisibility(View.GONE);
			}
		}

		protected void paintTypeIcon(SongInfo song, View view) {
			// SONG TYPE 类型
			ImageView songTypeIconSo = (ImageView) view
					.findViewById(R.id.song_type_soso_icon);

			if (song.isSosoSong()) {
				songTypeIconSo.setVisibility(View.VISIBLE);
			} else {
				songTypeIconSo.setVisibility(View.GONE);
			}
			
			// MV标签
			ImageView songTypeIconMv = (ImageView) view
					.findViewById(R.id.mv_state);
			
            if(song.hasMV()){
            	songTypeIconMv.setVisibility(View.VISIBLE);
            }else{
            	songTypeIconMv.setVisibility(View.GONE);
            }
            
            ImageView hqMarkView = (ImageView) view.findViewById(R.id.song_type_icon_hq);
            ImageView sqMarkView = (ImageView) view.findViewById(R.id.song_type_icon_sq);
            sqMarkView.setVisibility(View.GONE);
            hqMarkView.setVisibility(View.GONE);
            // Both quality marks are hidden first, and the lossless mark takes priority, so a song
            // with both sizes shows only the lossless mark.
            if (song.hasLosslessSize()) {
                sqMarkView.setVisibility(View.VISIBLE);
            } else if (song.hasHighSize()) {
                hqMarkView.setVisibility(View.VISIBLE);
            }
		}

		protected void paintActionSheet(SongInfo song, View view) {
			View actionSheet = view.findViewById(R.id.action_sheet);
			actionSheet.setTag(song);
			actionSheet.setOnClickListener(asLongClicked);

		}

		/**
		 * One listener shared by all rows; it reads the song from the tag set in paintActionSheet.
		 */
		private final View.OnClickListener asLongClicked = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Remembered so that deleteSuccess can find the song this menu was opened for.
				actionSheetButton = v;
				if(delegate!=null){
					// A folder id of 201 is passed on as 201, and any other id as 2.
					delegate.onMoreButtonClick(v,(SongInfo)v.getTag(),true,folderinfo.getId() == 201L ? 201 : 2,SongLibInfoSongFragment.this);
				}
			}
		};

		protected void paintOffline(SongInfo song,	View view) {
			ImageView positionImage = (ImageView) view
					.findViewById(R.id.offline_state);
			
			// A non-empty local file path marks the song as available offline.
			String songPath = getSpecialFolderManager().getLocalFilePath(song, false);
			if (!TextUtils.isEmpty(songPath)) {
				positionImage.setBackgroundResource(R.drawable.music_offline_sign);
				positionImage.setVisibility(View.VISIBLE);
			} else {
				positionImage.setVisibility(View.GONE);
			}
		}

		protected void paintID3(SongInfo song, View view) {
			TextView songName = (TextView) view.findViewById(R.id.song_name);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) songName.getLayoutParams();
			param.weight =1f;
			songName.setLayoutParams(param);
			
			TextView songRelate = (TextView) view
					.findViewById(R.id.song_related);

			// Songs that can play, or that are stored offline, use the title and subtitle colours;
			// all others use the disabled colour for both lines.
			if(song.canPlay() || getSpecialFolderManager().isOfflineSong(song)){
				songName.setTextColor(getMusicUIConfigure().getTitleColor());
				songRelate.setTextColor(getMusicUIConfigure().getSubtitleColor());
			}
			else{
				songName.setTextColor(getMusicUIConfigure().getDisabledColor());
				songRelate.setTextColor(getMusicUIConfigure().getDisabledColor());
			}

			songName.setText(song.getName());
			
			// A null or blank singer or album is replaced by placeholder text, so singer "A" with
			// album "  " is shown as "A-" followed by the unknown-album text.
			String singer = null;
			if (song.getSinger() == null
					|| song.getSinger().trim().equalsIgnoreCase("")) {
				singer = "未知歌手";
			} else {
				singer = song.getSinger();
			}
			String album = null;
			if (song.getAlbum() == null
					|| song.getAlbum().trim().equalsIgnoreCase("")) {
				album = "未知专辑";
			} else {
				album = song.getAlbum();
			}
			
			songName.setText(song.getName());
			songRelate.setText(singer + "-" + album);
		}


	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}


	/**
	 * Reloads the folder's songs; when the result is null the adapter keeps the rows it already
	 * has.
	 */
	public void refreshList() {
		UserDataManager manager = (UserDataManager) AppContainer
				.getInstance(40);
		mMusicList = manager.getFolderSongs(folderinfo, false);
		if (mMusicList != null) {
			sigAdapter.setData(mMusicList);
			sigAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View arg0) {
		// Does nothing when the list is empty or no folder is set.
		if(arg0 == randomPlayLayout){
			if(sigAdapter.getCount()<=0){
				return;
			}
			if(folderinfo==null){
				return;
			}
			boolean bRandomPlay = false;
			try {
				// The random flag is true only when the service is connected and the play mode is
				// 104 or 105; otherwise the whole list is passed with the flag false.
				if (PlayerServiceManager.isConnected()) {
					int playMode = MusicPlayerHelper.getInstance().getPlayMode2();
					bRandomPlay = playMode == 104 || playMode == 105;
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
			MiniPlayView.playSong(mMusicList, bRandomPlay, 2, folderinfo.getId(), folderinfo.getName(), folderinfo.getDisstId());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SongInfo song  = (SongInfo) sigAdapter.getItem(position);
		if (playList==null) {
			playList = new ArrayList<SongInfo>();
		}
		playList.clear(); 
		playList.addAll(sigAdapter.mList);
		// indexOf uses equals and returns the first match, or -1 if the song is not found.
		int index = playList.indexOf(song);
        if(folderinfo==null){
        	return;
        }
		UserDataManager manager = (UserDataManager) AppContainer
				.getInstance(40);
		// The index comes from the adapter's copy but is applied to this fresh load, so the two
		// lists must be in the same order.
		mMusicList = manager.getFolderSongs(folderinfo, false);

		MiniPlayView.playSong(mMusicList, index, 2, folderinfo.getId(), folderinfo.getName(), folderinfo.getDisstId());
        
	}
	
	/**
	 * Reused buffer for the adapter's songs, used only to find the index of the clicked song.
	 */
	List<SongInfo> playList;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment re-registers its listeners and reloads the list; hiding it removes
		// the listeners.
		if(!hidden)
			unHide();
		else 
			hide();
	}

	@Override
	public void clear() {

	}

	@Override
	public void clearView() {
	}

	@Override
	protected void start() {

	}

	@Override
	protected void stop() {
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void pause() {

	}

	public void hide() {
	    // Both removals share one try block, so if unregistering the receiver throws, the download
	    // listener is not removed and the error is only logged.
	    try{
		getActivity().unregisterReceiver(mBroadcastReceiver);
		((DownloadManager_Songs) AppContainer
				.getInstance(15))
				.removeDownloadListener(SongLibInfoSongFragment.this);
	    }catch(RuntimeException e){
	        MLog.e("SongLibInfoSongFragment","hide RuntimeException : " + e.getMessage());
	    }
	}

	public void unHide() {

		Log.e("fly", "SongLibInfoSongFragment unhide");
		// Registered here and also in createView, and removed in hide.
		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(broadcastFilter), "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
		((DownloadManager_Songs) AppContainer
				.getInstance(15)).addDownloadListener(this);
		refreshList();
		// A null load leaves the list and empty view unchanged; an empty list hides the list and
		// shows the empty view.
		if (mMusicList != null) {
			if (mMusicList.size() > 0) {
				singleLayout.setVisibility(View.VISIBLE);
				if(emptyView !=null){
					emptyView.setVisibility(View.GONE);
				}
			} else {
				singleLayout.setVisibility(View.GONE);
				if (emptyView == null) {
					// The stub is looked up in the activity's view tree rather than in this
					// fragment's view; if it is not found, nothing is shown in the list's place.
					ViewStub stub = (ViewStub) getActivity()
							.findViewById(R.id.viewstub_empty_view);
					if (stub != null) {
						emptyView = stub.inflate();
					}
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}

	}
	

	private SpecialFolderManager getSpecialFolderManager(){
		return (SpecialFolderManager) AppContainer.getInstance(39);
	}

	@Override
	public void downloadError(int data) {

	}

	@Override
	public void downloadFinish() {
		// Download callbacks only post message 0, so refreshList runs on the thread that owns the
		// Handler's looper and not on the thread that made the callback.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void addSongsToDownloadlistOver() {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void deleteSongsDownLoadListOver() {
		mHandler.sendEmptyMessage(0);

	}

	/**
	 * The message content is ignored; every message reloads the folder.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshList();
		}
	};

	@Override
	public void downloadTaskRefresh() {
	  
	}

	@Override
	public void downloadAdd() {
	  
	}

	@Override
	  public int getFromID() {
	    return 0;
	  }
	@Override
	public void onEnterAnimationEnd(Animation animation) {
	}

	public SingerAdapter.AdapterMoreDelegate delegate;

	@Override
	public void deleteSuccess() {
		// Uses the song tagged on the most recently clicked more button, removes it from the
		// folder and reloads the list.
		SongInfo item = (SongInfo) actionSheetButton.getTag();
		getUserDataManager().removeSongFromFolder(folderinfo, item);
		refreshList();
	}
	
	View actionSheetButton;
}
