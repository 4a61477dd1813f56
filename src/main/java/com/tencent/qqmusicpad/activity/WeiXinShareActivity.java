/*
 * Shows a pickable list of song sources for sharing: a downloaded-songs row, then either the
 * signed-in user's playlists or an online hot-song list fetched through the player process.
 * initData fills mDataArrayList with row maps and posts messages to mDataRefreshHandler. That
 * handler switches between the loading, error and list views and rebuilds ShareListAdapter over
 * the same list. The hot list comes back asynchronously in callback, which appends one row and one
 * SongInfo per song, keeping mDataArrayList and mSongInfos aligned for the item click handler.
 * Voice search goes through AudioDialog and mSearchKeyHandler into audioResult, which opens the
 * search page.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaro.audio.AudioStat;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.common.sp.LoginPreference;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.DBStaticDef;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.online.operation.SearchOperation;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.protocol.SongResponseItem;
import com.tencent.qqmusicpad.business.online.response.SongListResponse;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.ui.AudioDialog;
import com.tencent.qqmusicpad.wxapi.ShareManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class WeiXinShareActivity extends BaseActivity implements DBStaticDef{
	private RelativeLayout mBackRly, mSearchLy;
	private TextView mTitleText, mBackBtn;
	private ListView mListView;
	private EditText mySearchEditView;
	private View mClearBtn;
	private ImageButton mSearchBtn;
	private LinearLayout mLoadingLyLayout;
	private ShareListAdapter myAdapter;
	private View mErrorView;
	/**
	 * Keys for the row maps in mDataArrayList, each naming one value that ShareListAdapter reads
	 * back when it binds a row.
	 */
	private String TAG = "WeiXinShareActivity";
	private Context mContext;
	private String GROUP_NAME = "groupName";
	private String GROUP_SUB_COUNT = "groupSubCount";
	private String GROUP_TITLE = "groupTitle";
	private String GROUP_ICON_VISIBLE = "groupIcon";
	private String FOLDER_ID = "folderId";
	/**
	 * ITEM_TYPE holds one of the VIEW_TYPE values below; getItemViewType returns it, and getView
	 * uses it to pick the layout.
	 */
	private String ITEM_TYPE = "itemType";
	private int VIEW_TYPE_TITLE = 0;
	private int VIEW_TYPE_CONTENT = 1;
	private int VIEW_TYPE_OTHER = 2;
	private ArrayList<SongInfo> mSongInfos;
	/**
	 * Message codes for mDataRefreshHandler; every load path reports its state by posting one of
	 * these rather than touching views directly.
	 */
	private static final int MSG_DATA_LOAD_SUCC = 0;
	private static final int MSG_DATA_LOADING = 1;
	private static final int MSG_DATA_LOAD_ERR = 2;
	private AudioStat mAudioStat;
	private ImageButton mVoiceSearchBtn;
	private AudioDialog mAudioDialog;
	/**
	 * Set when voice search paused the player; audioResult clears it.
	 */
	private boolean bPlayBeforeVoiceSearch = false;
	/**
	 * True when the rows after the fixed header are hot songs rather than playlists; the item
	 * click handler uses it to decide what a row means.
	 */
	private boolean bHotMusic = false;
	private String mHotSongUrl = "https://api.example/3gmusic/fcgi-bin/imusic";
	  
	/** 数据list */
    private ArrayList<Map<String, Object>> mDataArrayList = new ArrayList<Map<String, Object>>();
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = this.getIntent();
		String action = intent.getAction();
		if (action != null) {
		     // When started with this Weibo SDK response action, the share manager's app id is set
		     // before the layout is built.
		     if (action.equals("com.sina.weibo.sdk.action.ACTION_SDK_RESP_ACTIVITY")) {
		    	 ShareManager shareManager = (ShareManager)AppContainer.getInstance(49);
		    	 ShareManager.setAppId("YOUR_WEIBO_APP_KEY");
		     }
		 }
		setContentView(R.layout.weixin_share_activity);
		// Must exist before initView, because initView calls initData and a hot-list response
		// appends to this list.
		mSongInfos = new ArrayList<SongInfo>();
		this.initView(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent); 
		// Replaces the stored intent so later getIntent calls see the newest launch intent.
		this.setIntent(intent);
	}
	
	/**
	 * Binds views and listeners, then starts the first data load through initData. The search
	 * field does not take typing here: a click or touch release sends the user to the search page
	 * instead.
	 */
	private void initView(Context context) {
		mSearchLy = (RelativeLayout) findViewById(R.id.search_input_box);
		mLoadingLyLayout = (LinearLayout) findViewById(R.id.empty_loading_view);
		mySearchEditView = (EditText) mSearchLy.findViewById(R.id.searchItem);
		mClearBtn =  mSearchLy.findViewById(R.id.clearBtnContainer);
		mClearBtn.setVisibility(View.GONE);
		mSearchBtn = (ImageButton) mSearchLy.findViewById(R.id.searchIcon);
		mSearchBtn.setVisibility(View.GONE);
		mVoiceSearchBtn = (ImageButton)mSearchLy.findViewById(R.id.voiceSearchIcon);
		mVoiceSearchBtn.setVisibility(View.VISIBLE);
		mVoiceSearchBtn.setOnTouchListener(mVoiceSearchTouchListener);
		mAudioDialog =   new AudioDialog(mContext,(OnlineSearchManager)AppContainer.getInstance(26));
		((OnlineSearchManager)AppContainer.getInstance(26)).setHandler(mSearchKeyHandler);
		mBackBtn = (TextView) findViewById(R.id.back_img);
		mTitleText = (TextView) findViewById(R.id.titleTextView);
		mListView = (ListView) findViewById(R.id.share_listview_cloud);
		initData();
		mInputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		mTitleText.setText(this.getResources().getString(R.string.wx_list_title));
		mBackBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleBackPressed();
					}
				});
		mySearchEditView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSearchActivity();
			}
		});
		// Returns false so the touch is not consumed and the edit text still gets its normal touch
		// handling.
		mySearchEditView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					gotoSearchActivity();
				} 
				return false;
			}
		});
	}
	
	/**
	 * Opens MainActivity with a search operation and an empty search key. The 5 here differs from
	 * the 6 that audioResult passes with a spoken keyword. Any exception is swallowed, so a failed
	 * jump leaves this screen as it is.
	 */
	private void gotoSearchActivity(){
		try {
			SearchOperation operation = new SearchOperation(getResources()
						.getString(R.string.viewpage_title_search), "",
						5, mOnScrollListener);
		Intent intent = this.getOperationActivity(operation,
				MainActivity.class);
			if (intent != null) {
				Bundle bundle = new Bundle();
				bundle.putString("bundle_search_key", "");
				bundle.putInt("bundle_from_key", 1);
				intent.putExtras(bundle);
				gotoActivity(intent);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Passed to the search operation; each change in scroll state is reported and also hides the
	 * soft keyboard.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int position) {
			ScrollStateReporter.reportScrollState(position);
			hideKeyBord();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	 /**
	  * Hides the keyboard only when the input manager is set and active and a view has focus,
	  * because the window token comes from that focused view.
	  */
	 private void hideKeyBord(){
			View view = getCurrentFocus();
			if (mInputMethodManager!=null && mInputMethodManager.isActive() && view!=null)
			mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	
	class ViewHolder {
		TextView titleView;
		TextView subCountView;
		TextView nameView;
		ImageView favouriteSignView;
	}

	
	private InputMethodManager mInputMethodManager = null;
	
	/**
	 * Binds the row maps to list rows. Title rows show GROUP_TITLE. Content rows show a name, a
	 * count suffixed with "首歌曲", and a favourite mark. Each getView call inflates a new row rather
	 * than reusing convertView.
	 */
	private class ShareListAdapter extends BaseAdapter {
		private ArrayList<Map<String, Object>> dataList;

		private LayoutInflater inflater;

		public ShareListAdapter(Context cx,
				ArrayList<Map<String, Object>> arraylist) {
			this.inflater = LayoutInflater.from(cx);
			this.dataList = arraylist;
		}

		@Override
		public int getCount() {
			if (dataList != null) {
				return dataList.size();
			}
			return 0;

		}

		@Override
		public Object getItem(int position) {
			return getDataMap(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getItemViewType(int position) {
			if(dataList!=null){
				Map<String, Object> map = dataList.get(position);
				int type = (Integer)map.get(ITEM_TYPE);
				return type;
			}
			return VIEW_TYPE_OTHER;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			MLog.e(TAG,"position:"+position);
			
			View view = null;
			try {
				int type = this.getItemViewType(position);
				// A row type other than title or content gets back the passed-in convertView
				// unchanged.
				if(convertView!=null&&convertView.getTag()!=null&&position>0){
					try{
						int typeFormer = this.getItemViewType(position-1);
					}catch(Exception e){
						
					}
				}
				ViewHolder holder = null;
				if(type==VIEW_TYPE_TITLE){
					holder = new ViewHolder();
					view = this.inflater.inflate(R.layout.weixin_share_title_item,null);
					view.setTag(holder);
					holder = (ViewHolder) view.getTag();
					holder.titleView = (TextView) view.findViewById(R.id.share_list_title_text);
					if(dataList!=null&&position<dataList.size()){
						holder.titleView.setText((String)dataList.get(position).get(GROUP_TITLE));
					}
					MLog.e(TAG,"type:"+VIEW_TYPE_TITLE);
				}else if(type==VIEW_TYPE_CONTENT){
					MLog.e(TAG,"type:"+VIEW_TYPE_CONTENT);
					holder = new ViewHolder();
					view = this.inflater.inflate(R.layout.weixin_share_content_item,null);
					view.setTag(holder);
					holder = (ViewHolder) view.getTag();
					holder.nameView = (TextView) view
							.findViewById(R.id.group_name);
					holder.subCountView = (TextView) view
							.findViewById(R.id.group_sub_item_count);
					holder.favouriteSignView = (ImageView) view
							.findViewById(R.id.my_favourite_sign);
					if(dataList!=null&&position<dataList.size()){
						Map<String, Object> map = dataList.get(position);
						if(map!=null){
							String groupName = (String) map.get(GROUP_NAME);
							String groupSubItemCount = (String) map.get(GROUP_SUB_COUNT);
							String groupIcon = (String) map.get(GROUP_ICON_VISIBLE);
							holder.nameView.setText(groupName);
							holder.subCountView.setText(groupSubItemCount + "首歌曲");
							// Only the value "1" shows the mark; initData sets it for the folder
							// named "我喜欢", and every other folder gets "0".
							if(groupIcon!=null&&groupIcon.equals("1")) {
						    	holder.favouriteSignView.setVisibility(View.VISIBLE);
						    }
							else {
								holder.favouriteSignView.setVisibility(View.INVISIBLE);
							}
						}
					}
				}else{
					return convertView;
				}
				return view;
			} catch (Exception e) {
				dealWithEmptyList(true);
				// once the row has been inflated, it is returned even on failure
				return view != null ? view : convertView;
			}
		}

		/**
		 * Bounds-checked lookup: out-of-range positions or a null list give null instead of
		 * throwing.
		 */
		public Map<String, Object> getDataMap(int position) {
			if (dataList != null && position >= 0
					&& position < dataList.size()) {
				return dataList.get(position);
			}
			return null;
		}

	}
	
	/**
	 * Count shown on the download row; a null array from the download manager counts as 0.
	 */
	private int getDownloadedMusicCount(){
		DownloadManager_Songs manager = (DownloadManager_Songs)AppContainer.getInstance(15);
		SongInfo[] songs = manager.getDownloadedSongs();
		return 	songs != null ? songs.length : 0;
	}
	
	/**
	 * true hides the search box, loading view and list and shows the error view; false does the
	 * reverse. The ViewStub is inflated only the first time, since after inflation it is no longer
	 * in the layout. Later calls reuse mErrorView. The message depends on the network: with no
	 * connection it shows the offline text, otherwise the data-error text.
	 */
	private void dealWithEmptyList(boolean error){
		if (error) {
			mSearchLy.setVisibility(View.GONE);
			mLoadingLyLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			// load empty data.
			if (mErrorView == null) {
				mErrorView = ((ViewStub) findViewById(R.id.viewstub_empty_view)).inflate();
				// Both the error view and its inner layout retry by calling initData.
				mErrorView.setOnClickListener(mErrorViewClickListener);
				LinearLayout rlyLayout = (LinearLayout) mErrorView.findViewById(R.id.rly_empty_layout);
				rlyLayout.setOnClickListener(mErrorViewClickListener);
			}
			mErrorView.setVisibility(View.VISIBLE);
			ImageView mEmptyImg = (ImageView) mErrorView.findViewById(R.id.list_empty_image);
			TextView mEmptyDescTextView = (TextView) mErrorView.findViewById(R.id.list_empty_desc);
			TextView mEmptyTitle = (TextView) mErrorView.findViewById(R.id.list_empty_mainTitle);
			if (!NetworkUtil.isConnected()) {
				mEmptyImg.setBackgroundResource(R.drawable.error_no_net);
				mEmptyDescTextView.setText(R.string.online_message_load_failed_net_err_desc);
				mEmptyTitle.setText(R.string.no_net_offline);
			} else {
				mEmptyImg.setBackgroundResource(R.drawable.error_common);
				mEmptyDescTextView.setText(R.string.online_message_load_failed_data_err_desc);
				mEmptyTitle.setText(R.string.online_message_load_failed_data_err_title);
			}
		} else {
			mSearchLy.setVisibility(View.VISIBLE);
			mLoadingLyLayout.setVisibility(View.INVISIBLE);
			if (mErrorView != null)
				mErrorView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds the list from scratch. Rows 0 to 2 are always the "下载" title, the download row and
	 * a second title. The item click handler relies on these positions. Playlists are used when
	 * the current uin has a non-empty folder list and the uin string is longer than one character;
	 * otherwise the hot list is requested.
	 */
	private void initData(){
		MLog.i(TAG, "initData()");
		//show loading
		mDataRefreshHandler.obtainMessage();
		mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOADING);
		
		Boolean hasFolderData = false;
		// The uin string is parsed with Long.valueOf, so a value that does not parse as a long
		// throws here.
		ArrayList<FolderInfo> fd = ((UserDataManager)AppContainer.getInstance(40)).getFolderList(Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()).longValue());
		 if(fd!=null&&fd.size()>0&&UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length()>1){
			 hasFolderData = true;
		 }
		 
		 if(mDataArrayList!=null){
			 mDataArrayList.clear();
             HashMap<String, Object> map = new HashMap<String, Object>();
             map.put(GROUP_TITLE, "下载");
             map.put(ITEM_TYPE, VIEW_TYPE_TITLE);
             mDataArrayList.add(map);
             
             HashMap<String, Object> downloadMap = new HashMap<String, Object>();
             downloadMap.put(GROUP_SUB_COUNT, getDownloadedMusicCount()+"");
             downloadMap.put(GROUP_NAME, "下载歌曲");
             downloadMap.put(ITEM_TYPE, VIEW_TYPE_CONTENT);
                 mDataArrayList.add(downloadMap);
                 
             map = new HashMap<String, Object>();
             // The second title names the source that fills the rows after it: "我的歌单" for
             // playlists, "大家在听" for hot songs.
             if(hasFolderData){
             	map.put(GROUP_TITLE, "我的歌单");
             }
             else
             	map.put(GROUP_TITLE, "大家在听");
             map.put(ITEM_TYPE, VIEW_TYPE_TITLE);
             mDataArrayList.add(map);
		 }
		 
		 if(hasFolderData){
			 
			 bHotMusic = false;
			
			 if(mDataArrayList != null&&fd!=null){
	                // One content row per folder, starting at position 3, carrying its name, id as
	                // a string, song count and favourite flag.
	                for (int i = 0; i < fd.size(); i++) {
	                	FolderInfo folder = fd.get(i);
	               	 	HashMap<String, Object> map = new HashMap<String, Object>();
	               	 	map.put(GROUP_NAME, folder.getName());
	               	 	map.put(FOLDER_ID, String.valueOf(folder.getId()));
	               	 	if(folder.getName().equals("我喜欢"))
	               	 		map.put(GROUP_ICON_VISIBLE, "1");
	               	 	else
	               	 		map.put(GROUP_ICON_VISIBLE, "0");
	               	 	map.put(GROUP_SUB_COUNT, String.valueOf(folder.getCount()));
	               	 	map.put(ITEM_TYPE, VIEW_TYPE_CONTENT);
	                   mDataArrayList.add(map);
	                }
	            }
	            // Playlists are loaded synchronously, so the success message is posted at once.
	            // The handler then shows the list and attaches a new adapter.
	            if (mDataArrayList != null) {
	                mDataRefreshHandler.obtainMessage();
	                mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOAD_SUCC);
	           } else {
	                mDataRefreshHandler.obtainMessage();
	                mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOAD_ERR);
	           }
	       } else {
	    	    getHotMusicList();
	       }
	}
	
	/**
	 * Requests the hot-song list from the player process. When the service is connected, the
	 * session uin and key are taken from its SessionManager. If reading the session throws, the
	 * request is not sent at all. The reply arrives in callback, which fills the rows; this method
	 * only sends the request and shows loading.
	 */
	private void getHotMusicList(){
		bHotMusic = true;
		if(!NetworkUtil.isConnected()){
			mDataRefreshHandler.obtainMessage();
			mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOAD_ERR);
		}
		
	    Session session = null;
	    if (PlayerServiceManager.isServiceConnected()) {
	      try {
	        SessionManager sm = (SessionManager)ManagerRegistry.getInstance(13);
	        session = sm.session;
	      } catch (Exception e) {
	        MLog.e(TAG, e);
	        return;
	      }
	    }

	    // Request id, list type and page size are sent as the protocol expects them; the built
	    // string is the POST body.
	    OnlineRequest request = new OnlineRequest("225");
	    request.setListType("LIST-017");
	    request.setPageSize("2");
	    if(session != null){
	      request.setUin(session.getUin());
	      request.setUserKey(session.getKey());
	    }
	    String postParam = request.buildRequest();
	    try {
	      // Without a bound connection service nothing is sent and no loading message is posted.
	      if (ConnectionManager.service != null) {
	        RequestMsg msg = new RequestMsg(mHotSongUrl, postParam, true, 1);
	        ConnectionManager.service.sendMsg(msg, 3, callback);
	        //show loading
	        mDataRefreshHandler.obtainMessage();
			mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOADING);
	      }
	    } catch (RemoteException e) {
	      MLog.e(TAG, e);
	    }
	}
	
	@Override
	public boolean finishWhenJump() {
		return false;
	}
	
	private void handleBackPressed(){
		// Clears the global sharing flag before the activity finishes.
		AppRuntimeFlags.sharing = false;
		finish();
		finishedActivity(3);
	}

	@Override
	public int getSaveUIID() {
		return 25;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through handleBackPressed so the sharing flag is cleared; the Home key is
		// consumed and does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		// The window type is set before super runs, so it applies as the window attaches.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		super.onAttachedToWindow();
	}
	
	/**
	 * Receives the hot-list reply. A null message is ignored. A non-zero flush reports an error.
	 * Otherwise each song string in the response becomes one row appended after the three header
	 * rows, plus one entry in mSongInfos at the same offset. UI changes are posted to
	 * mDataRefreshHandler instead of being made here.
	 */
	private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
	    @Override
	    public void onResult(int flush, int windowid, int eventId, ResponseMsg msg) throws RemoteException {
	      byte[] response = null;
	      if (msg != null) {
	        response = msg.getData();
	      } else {
	        return;
	      }
	      if (flush != 0) {
	        Message message = mDataRefreshHandler.obtainMessage();
	        mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOAD_ERR);
	      } else {
	    	  if(response!=null){
		          SongListResponse songlistParse = new SongListResponse();
		          songlistParse.parse(response);
		          VelocityStatistics velocityStatistics = msg.getStatistics();
		          if (velocityStatistics != null) {
	                // A code of 100 is left out of the statistics. Any other code is recorded: 0
	                // sets the error flag false, and any other value, for example 5, sets it true.
	                int rcode = songlistParse.getCode();
	                if (rcode != 100) {
	                   boolean res = (rcode != 0) ? true : false;
	                   velocityStatistics.setErrorCode(rcode);
	                   velocityStatistics.setError(Boolean.valueOf(res));
	                }
		          }
		          Vector<String> songlist = songlistParse.getSongList();
		          String albumName = null;
		          String songCount = null;
		          String totalCount = null;
		          if (songlist != null) {
		            for (int i = 0; i < songlist.size(); i++) {
		              SongResponseItem item = new SongResponseItem();
		              item.parse(((String)songlist.get(i)));
		              SongInfo songInfo = SongInfoQuery.convertToSongInfo(item);
		              
		              // The SongInfo is added even when null, so mSongInfos index i always matches
		              // row i + 3 in mDataArrayList.
		              mSongInfos.add(songInfo);
		              // A null SongInfo leaves albumName and the counts as they were, so its row
		              // repeats the previous song's values, or shows nulls for the first song.
		              if(songInfo!=null){
		            	  albumName = songInfo.getAlbumTitle();
		            	  songCount =songInfo.getSongCount();
		            	  totalCount = songInfo.getTotalCount();
		              }
		              Map<String, Object> mapTemp = new HashMap<String, Object>();
		                 
		              mapTemp.put(GROUP_NAME, albumName);
		              // The count column shows "songCount-totalCount"; getView then adds the "首歌曲"
		              // suffix.
		              mapTemp.put(GROUP_SUB_COUNT, songCount+"-"+totalCount);
		              mapTemp.put(ITEM_TYPE, VIEW_TYPE_CONTENT);
                         
		              mDataArrayList.add(mapTemp);
		            }//end of for
		          }
	    	  }else{
	    		  Message message = mDataRefreshHandler.obtainMessage();
			      mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOAD_ERR);
	    	  }
	    	  
	          // mDataArrayList is created at its declaration and never reassigned in this class,
	          // so this check passes and LOAD_SUCC is posted, rebuilding the adapter over the rows
	          // just added.
	          if (mDataArrayList != null) {
	            mDataRefreshHandler.obtainMessage();
	            mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOAD_SUCC);
	          } else {
	            mDataRefreshHandler.obtainMessage();
	            mDataRefreshHandler.sendEmptyMessage(MSG_DATA_LOAD_ERR);
	          }
	      }
	    }
	    
	    @Override
	    public void handleState(int state)
	      throws RemoteException
	    {
	    }
	  };
	
	  private View.OnClickListener mErrorViewClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		};
		
	/**
	 * Created in a field initialiser on the activity's thread, so its messages run on that
	 * thread's looper. Views are only changed from here or from code that calls it. Any exception
	 * during handling is logged and swallowed.
	 */
	protected final Handler mDataRefreshHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_DATA_LOAD_SUCC:
					dealWithEmptyList(false);
					// A new adapter is built on every success, always over the shared
					// mDataArrayList, so the list reflects whatever rows are in it now.
					myAdapter = null;
					myAdapter = new ShareListAdapter(WeiXinShareActivity.this.mContext, mDataArrayList);
					mListView.setAdapter(myAdapter);
					mListView.setOnItemClickListener(mItemClickListener);
					myAdapter.notifyDataSetChanged();
					break;
				case MSG_DATA_LOADING:
					mLoadingLyLayout.setVisibility(View.VISIBLE);
					if (mErrorView != null)
						mErrorView.setVisibility(View.GONE);
					break;
				case MSG_DATA_LOAD_ERR://load failed.
					dealWithEmptyList(true);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
	};
	
	/**
	 * Positions 0 and 2 are titles and do nothing. Position 1 opens the downloaded-songs list.
	 * Later positions open a playlist or share a hot song, depending on bHotMusic. touchSafe
	 * blocks repeated taps. Once it is cleared, every path ends by posting a delayed message to
	 * mTouchSafeHandler, 500 ms later, from the finally block.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(position==0||position==2)//点击区域不响应
				return;
			if (!touchSafe)
				return;
			
			touchSafe = false;
			try{
				if(position==1){//下载历史
					Intent intent = new Intent();
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                // The "downLoad" extra tells WeiXinShareSongListActivity whether it was opened
	                // from the download row ("1") or a playlist row ("0").
	                intent.putExtra("downLoad", "1");
	                intent.setClass(mContext,WeiXinShareSongListActivity.class);
	                gotoActivity(intent);
	                return;
				}
				if(!bHotMusic){
					if(myAdapter!=null&&myAdapter.getDataMap(position)!=null){
						String folderId = (String)myAdapter.getDataMap(position).get(FOLDER_ID);
						
						int mFolderId = -1;
						if(folderId!=null)
							mFolderId = Integer.parseInt(folderId);
					}
					
					Intent intent = new Intent();
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.putExtra("downLoad", "0");
	                intent.setClass(mContext,WeiXinShareSongListActivity.class);
	                gotoActivity(intent);
				} else {
					MLog.i(TAG, "qq:"+ LoginPreference.Companion.getInstance(MusicApplication.getContext()).getLastLoginQq());
					
					// Row position maps to mSongInfos by subtracting the three header rows. With
					// two songs, positions 3 and 4 map to indexes 0 and 1, and position 5 fails
					// the upper bound.
					if(mSongInfos!=null&&mSongInfos.size()>0&&position>2&&position<mSongInfos.size()+3){
						
						SongInfo songInfo = mSongInfos.get(position-3);
						 // Local songs and songs that cannot be shared show a notice instead of
						 // opening the share screen.
						 if(songInfo!=null&&(songInfo.isLocalSong()||!songInfo.canShare())){
	                         showIKnowDialog(R.string.sendsong_send_not_suport);
	                         return;
	                     }
						if(songInfo!=null){
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(mContext,ShareSongActivity.class);
							Bundle bundle = new Bundle();
							// The chosen song is passed as a parcelable, with isThirdPart set to
							// true.
							bundle.putParcelable("songInfo", songInfo);
							bundle.putBoolean("isThirdPart", true);
							intent.putExtras(bundle);
			                gotoActivity(intent);
						}
					}
				}
			}catch(Exception e){
				e.toString();
			}finally{
				mTouchSafeHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	};
	
	/** 搜索 handler : 语音结果处理 */
	private Handler mRadioSearchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 4:
					audioResult(
							((OnlineSearchManager)AppContainer.getInstance(26)).getResults(),
							((OnlineSearchManager)AppContainer.getInstance(26)).isFinal());
				}

			} catch (Exception e) {
				MLog.e(TAG, e.toString());
			}
		}

	};
	/**
	 * Registered with the search manager in initView; message 4 carries voice recognition results.
	 */
	private Handler mSearchKeyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				
				switch (msg.what) {
				case 4:
					audioResult(((OnlineSearchManager)AppContainer.getInstance(26)).getResults(),
							((OnlineSearchManager)AppContainer.getInstance(26)).isFinal());
				}

			} catch (Exception e) {
				MLog.e(TAG, e.toString());
			}
		}

	};

	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public void onPreThemeChanged() {

	}
	
	/**
	 * Takes the first recognised string as the search keyword and opens the search page with it,
	 * then starts an audio log upload for the current session. If the player service is not ready,
	 * it returns at once without dismissing the dialog or clearing bPlayBeforeVoiceSearch. A null
	 * or empty list skips straight to the dismiss and flag steps.
	 */
	private void audioResult(Vector<String> list, boolean bIsLast) {
        if (list != null && list.size() > 0) { 
            String keyword = (String) list.get(0);
            if (keyword != null) { 
                // Service is not ready.
                if(!PlayerServiceClient.getInstance().isReady()){
                	return;
                }
                SearchOperation operation = new SearchOperation(getResources()
                        .getString(R.string.viewpage_title_search),
                        keyword, 6, mOnScrollListener);
                Intent intent = this.getOperationActivity(operation,
                        MainActivity.class);
                if (intent != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_search_key", keyword);
                    bundle.putInt("bundle_from_key", 1);
                    intent.putExtras(bundle);
                    gotoActivity(intent);
                }
            }

            // The log upload needs a session id. It only runs when the service is connected and
            // the session is present, and a failure reading the session returns early.
            mAudioStat = AudioStat.getInstance(mContext);
            if (mAudioStat != null) {
                Session session = null;
                if (PlayerServiceManager.isServiceConnected()) {
                    try {
						SessionManager sm = (SessionManager)ManagerRegistry.getInstance(13);
						session = sm.session;
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                        return;
                    }
                }
                if (session != null) {
                    mAudioStat.startLogUpload(session.getSessionId(), new AudioStat.LogListener() {
                        @Override
                        public void onResult(int code) {
                        }
                    });
                }
            }

          }
          // The dialog stays open for partial results and closes only once the final result
          // arrives.
          if (bIsLast) {
            mAudioDialog.dismiss();
          }

          if (bPlayBeforeVoiceSearch) {
            bPlayBeforeVoiceSearch = false;
          }
      }
	
	 /**
	  * On touch release, voice search starts through a 2G-state check. If check2GState returns
	  * true, onOkClick runs at once. onOkClick pauses playback if the engine is playing, records
	  * that in bPlayBeforeVoiceSearch, and shows the voice dialog. The listener returns false, so
	  * the touch is not consumed.
	  */
	 private View.OnTouchListener mVoiceSearchTouchListener = new View.OnTouchListener() {
	      @Override
	      public boolean onTouch(View v, MotionEvent event) {
	        if (event.getAction() == MotionEvent.ACTION_UP) {
	          Check2GStateObserver observer = new Check2GStateObserver() {
	            @Override
	            public void onOkClick() {
	              try {
	                if (PlayStateHelper.isPlayingForEngine()) {
	                	// The pause is sent only when the player service is connected, but the
	                	// flag is set whenever the engine reports playing.
	                	if(PlayerServiceManager.isServiceConnected()){
	                		 MusicPlayerHelper.getInstance().pause();
	                	}
	                  bPlayBeforeVoiceSearch = true;
	                }
	              } catch (Exception e) {
	                MLog.e(TAG, e);
	              }
	              if (mAudioDialog != null)
	                mAudioDialog.show();
	            }

	            @Override
	            public void onCancelClick() {
	            }
	          };
	          if (check2GState(observer)) {
	            observer.onOkClick();
	          }
	        }
	        return false;
	      }
	 };

}
