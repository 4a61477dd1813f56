/*
 * Renders the album header: the name, the intro, a blurred cover background and a centred cover,
 * with play and more buttons. Button taps post messages to a handler bound to the looper of the
 * thread that built the element, and the handler forwards them to the TopBarAction set by the
 * page. Each message code is removed before it is posted, so repeated taps within the delay
 * collapse into one action. Tapping the background opens the album intro page through the
 * OnlineManager's page navigator.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.BillAlbumBGBlurOption;
import com.tencent.image.options.BillCenterAlbumOption;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.OnlinePlayState;
import com.tencent.qqmusicpad.business.online.page.AlbumIntroParam;
import com.tencent.qqmusicpad.business.online.response.AlbumInfo;
import com.tencent.qqmusiccommon.appconfig.AlbumUrlBuilder;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementAlbumDesc extends PageElement {

	public interface TopBarAction {
		void doPlayAll();

		void addFolder();

		void albumToLogin();

		void check2GState(Check2GStateObserver observer);
		
		void showMoreActionSheet();
	}

	private AlbumInfo album;
	private Context context;
	/**
	 * The cover is sized to the screen width by 160 density-scaled pixels; for example, a density
	 * of 2.0 gives a height of 320.
	 */
	private final int coverWidth;
	private final int coverHeight;
	/**
	 * The blur and centre options are built once per element from the same size and reused on
	 * every getView.
	 */
	private final BillAlbumBGBlurOption blurOption;
	private final BillCenterAlbumOption centerOption;
	
	
	public PageElementAlbumDesc(AlbumInfo album) {
		super(4);
		this.album = album;
		coverWidth = QQMusicUIConfig.getScreenWidth();
		coverHeight = (int)(QQMusicUIConfig.getDensity() * 160.0F);
		blurOption = new BillAlbumBGBlurOption(coverWidth, coverHeight);
		centerOption = new BillCenterAlbumOption(coverHeight);
	}

	private View.OnClickListener introClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlbumIntroParam param = new AlbumIntroParam(AlbumUrlBuilder.getIntroUrl(album.getId()), album.getCoverUrl(),
					v.getResources().getString(R.string.viewpage_title_album_intro));
			// The intro page opens only when the OnlineManager in container slot 22 has a page
			// navigator.
			if (((OnlineManager) AppContainer.getInstance(22)).getPageNavigator() != null)
				((OnlineManager) AppContainer.getInstance(22)).getPageNavigator().showPage(param);
		}
	};
	
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			context = v.getContext();
			// A uin longer than one character calls albumToLogin and sets the pending play state
			// to 3; otherwise the add-folder message is sent after 600 ms.
			if(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1 )
			{
				topBarAction.albumToLogin();
				OnlinePlayState.pendingState = 3;
			}
			else{
				Message msg = new Message();
		    	msg.what = MSG_ADD_FOLDER;
		    	handler.removeMessages(MSG_ADD_FOLDER);
    			handler.sendMessageDelayed(msg, 600);
			}
		}
	};
	
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Message msg = new Message();
	    	// Unlike play, the more sheet is posted with no delay.
	    	msg.what = MSG_SHOW_MORE_SHEET;
	    	handler.removeMessages(MSG_SHOW_MORE_SHEET);
			handler.sendMessage(msg);
		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Exceptions thrown by the action callbacks are logged here and never reach the
			// looper.
			try{
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_DO_PLAY_ALL:
						if(topBarAction != null){
							topBarAction.doPlayAll();					
						}
						break;
					case MSG_ADD_FOLDER:
						if(topBarAction != null){
							topBarAction.addFolder();					
						}
						break;
					case MSG_2G_CHECK:
						if(msg.obj instanceof Check2GStateObserver){
							topBarAction.check2GState((Check2GStateObserver)msg.obj);
						}
						break;
					case MSG_SHOW_MORE_SHEET:
						if(topBarAction != null){
							topBarAction.showMoreActionSheet();					
						}
						break;
					default:
						break;	
				}
			}catch(Exception e){
				MLog.e("PageElementAlbumDesc", e);
			}
		}
	};
	
	/**
	 * The message codes must stay distinct, because removeMessages clears pending messages by
	 * code.
	 */
	private static final int MSG_DO_PLAY_ALL = 2;
	private static final int MSG_ADD_FOLDER = 1;
	private static final int MSG_2G_CHECK = 3;
	private static final int MSG_SHOW_MORE_SHEET = 4;
	
	private TopBarAction topBarAction = null;
	
	public void setTopBarAction(TopBarAction topBarAction) {
		this.topBarAction = topBarAction;
	}
	  
	private View.OnClickListener playClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			
			// after the user confirms the network check, all songs are played
			Check2GStateObserver observer = new Check2GStateObserver() {
				
				@Override
				public void onOkClick() {
					handler.sendEmptyMessage(MSG_DO_PLAY_ALL);
				}
				
				@Override
				public void onCancelClick() {
					
				}
			};
			// If the mobile network may not be used, the 2G check is shown first, and confirming
			// it plays all at once. Both paths run after 600 ms.
			if(!PlayerServiceClient.getInstance().isWifiNetwork())
			{
				Message msg = new Message();
		    	msg.what = MSG_2G_CHECK;
		    	msg.obj = observer;
		    	handler.removeMessages(MSG_2G_CHECK);
    			handler.sendMessageDelayed(msg, 600);
			}
			else{
				Message msg = new Message();
				msg.what = MSG_DO_PLAY_ALL;
				handler.removeMessages(MSG_DO_PLAY_ALL);
				handler.sendMessageDelayed(msg, 600);
			}
		}
	};

	@Override
	public View getView(android.view.LayoutInflater inflater, boolean isCacheOnly, View viewCached, int position) {
		// When isCacheOnly is true, the passed view is reused as it is, so it must not be null.
		if(!isCacheOnly){
			viewCached = inflater.inflate(R.layout.online_album_desc_item, null);
		}
		TextView albumIntro = (TextView) viewCached.findViewById(R.id.album_intro);
		TextView albumName = (TextView) viewCached.findViewById(R.id.album_name);
		ImageView play = (ImageView) viewCached.findViewById(R.id.playBtn);
		ImageView centerImage = (ImageView) viewCached.findViewById(R.id.imAlbum);
		// The listeners are set again on every call, so a reused view points at this element.
		play.setOnClickListener(playClickListener);
		play.setFocusable(true);
		play.setClickable(true);
		ImageView add = (ImageView) viewCached.findViewById(R.id.addBtn);
		add.setOnClickListener(addClickListener);
		add.setFocusable(true);
		add.setClickable(true);
		
		final ImageView backgroundImage = (ImageView) viewCached.findViewById(R.id.imTopic);
		backgroundImage.setOnClickListener(introClickListener);
		ViewGroup.LayoutParams bgParams = backgroundImage.getLayoutParams();
		ViewGroup.LayoutParams centerParams = centerImage.getLayoutParams();
		// The background and the centre image are both forced to the cover size, so the two covers
		// overlap exactly.
		bgParams.width = coverWidth;
		bgParams.height = coverHeight;
		centerParams.width = coverWidth;
		centerParams.height = coverHeight;
		backgroundImage.setLayoutParams(bgParams);
		centerImage.setLayoutParams(centerParams);
		
		((ImageLoader)AppContainer.getInstance(2)).loadImage(album.getCoverUrl(), backgroundImage,-1,blurOption);
		((ImageLoader)AppContainer.getInstance(2)).loadImage(album.getCoverUrl(), centerImage, -1, centerOption);
		albumName.setText(album.getName());
		// A null, empty or whitespace-only intro shows the default text instead.
		if (album.getIntro() != null && !album.getIntro().trim().equals(""))
			albumIntro.setText(album.getIntro());
		else
			albumIntro.setText(R.string.allbum_intro_default_word);
		return viewCached;
	}


  

	@Override
	public void onItemClick() {
		
	}

	@Override
	public void onItemLongClick() {
		
	}

	@Override
	public boolean isClickable() {
		return true;
	}
}
