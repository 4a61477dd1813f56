/*
 * Root activity group of the pad app. It builds a frame with a welcome panel, a hidden main panel
 * and a top bar. A background thread then shows the welcome panel, waits 1.5 s and broadcasts a
 * request to continue the previous playlist. Through handler message 1 it then reveals the main
 * panel, opens ChannelActivity and restores a saved login. onCreate also creates the cache
 * directories, trims two caches, starts MusicService and, on a second thread, reads launch extras
 * for a pushed track that message 2 later plays. The static activityManager, lyMain and
 * subActivityTag are shared with other classes.
 */
package com.tencent.qqmusicpad;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.component.ExMusicPlayer;
import com.tencent.qqmusic.activity.ChannelActivity;
import com.tencent.qqmusic.activity.network.SearchActivity;
import com.tencent.qqmusic.model.ExitDialog;
import com.tencent.qqmusic.model.LoginDialog;
import com.tencent.qqmusic.model.LogoutDialog;
import com.tencent.qqmusic.model.Topbar;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusic.structs.QQWLogin;
import com.tencent.utils.IOUtils;
import com.tencent.utils.L;
import com.tencent.utils.Storage;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends ActivityGroup {
	public static String TAG = "MainActivity";
	public static LocalActivityManager activityManager;
	public static String subActivityTag = "";
	private RelativeLayout lyWhole;
	public static FrameLayout lyMain;// 主框架Activity的主体面板
	private LinearLayout mWelcom = null;

	private static Topbar mTopbar;
	private View lastFocusView = null;
	private Context mContext = null;
	private QQWLogin qqLogin;
	private boolean ISSHOW_WELECOM = true;
	/**
	 * Created on the main thread, so every message runs there and may touch views. Message 0 shows
	 * the welcome panel, 1 swaps to the main panel and starts the app, and 2 plays the track from
	 * the launch extras.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				lyWhole.setVisibility(View.GONE);
				mWelcom.setVisibility(View.VISIBLE);
			} else if (msg.what == 1) {
				// The sizes are read here, after the wait, rather than in onCreate, where a view
				// that has not yet been laid out reports 0.
				QQMusic.Activty_Height = lyMain.getHeight();
				QQMusic.Activty_Width = lyMain.getWidth();
				L.E("Activty_Height", lyMain.getHeight() + "");
				mWelcom.setVisibility(View.GONE);
				lyWhole.setVisibility(View.VISIBLE);
				ChannelActivity.open();
				// 恢复登录
				S.Account.qq = Storage.getShareValue(MainActivity.this, "DefQQ");
				// Login is only retried when a password signature was saved. It sends the stored
				// QQ number and that signature with an empty password.
				byte[] sig = Storage.getShareValueByte(mContext, "DefPwdSig");
				if (sig != null) {
					qqLogin.asynLogin(S.Account.qq, "", null, sig, true);
				}
			}else if(msg.what == 2 ){
				PlayMediafile();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activityManager = getLocalActivityManager();
		this.setContentView(R.layout.form_frame);
		QQMusic.mainActivity = this;

		lyWhole = (RelativeLayout) findViewById(R.id.f_frame_whole);
		lyWhole.setVisibility(View.INVISIBLE);

		mWelcom = (LinearLayout) findViewById(R.id.f_frame_welcom);
		mWelcom.setVisibility(View.VISIBLE);

		mTopbar = new Topbar(this);
		LinearLayout ly_topbar_cont = (LinearLayout) findViewById(R.id.f_frame_topbar_container);
		ly_topbar_cont.addView(mTopbar.getView(), -1, -1);

		lyMain = (FrameLayout) findViewById(R.id.f_frame_main);
		
		L.E(TAG,"ISSHOW_WELECOM :" + ISSHOW_WELECOM );
		// Sleeping on this thread keeps the main thread free. View changes go through handler
		// because views may only be changed on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(0);
					sleep(1500);
					// Sent before message 1, so the request to continue the previous playlist goes
					// out before the main panel appears.
					MainActivity.this
							.sendBroadcast(new Intent(
									"QQMusicPad.ACTION.MUSIC.CONTINU_PRE_PLAYLIST"));
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

		qqLogin = new QQWLogin(this, null, null);
		// mkdirs creates each cache directory with any missing parents and does nothing if it
		// already exists.
		new File(S.getImageCacheDir()).mkdirs();
		Log.v(TAG, "mkdir:" + ExMusicPlayer.getMusicTmpCacheDir());
		new File(ExMusicPlayer.getMusicTmpCacheDir()).mkdirs();
		new File(S.getMusicBufferDir()).mkdirs();
		new File(S.getLRCCacheDir()).mkdirs();
		new File(S.getCountDir()).mkdirs();
		// 清除缓存池中超出大小的文件
		IOUtils.clearCacheFile(S.getImageCacheDir(), 4000);
		IOUtils.clearCacheFile(S.getLRCCacheDir(), 2000);
		L.E("HomeActivityGroup", "onCreate");
		St.reportDevice(this);
		// Kept in a static field that startService and stopService both reuse.
		musicServiceIntent = new Intent(this, MusicService.class);
		startService();
		// 判断 是不是DLNA推送过来的音乐
		new Thread() {
			@Override
			public void run() {
				checkExtraMusic();
			}
		}.start();

	}

	@Override
	public void onStart() {
		super.onStart();
		QQMusic.CurrentActivity = TAG;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.E(TAG, "onDestroy");
		mTopbar.stopbroadcast();
		stopService();
		QQMusic.minimizeExit(QQMusic.mainActivity, TAG);
	}

	/**
	 * Saves the URL, title, artist and id of the item at MusicService.mPlayIndex into the
	 * "pre_player_info" preferences. With an empty play list, nothing is written.
	 */
	public void saveCurrentPlayInfo() {
		L.E(TAG, "mPlayerList size11 :" + MusicService.mPlayerList.getSize());
		if (MusicService.mPlayerList.getSize() > 0) {
			String mUrl = MusicService.mPlayerList.getPlayerItem(
					MusicService.mPlayIndex).mediaUrl;
			String mTitle = MusicService.mPlayerList.getPlayerItem(
					MusicService.mPlayIndex).name;
			String mArtist = MusicService.mPlayerList.getPlayerItem(
					MusicService.mPlayIndex).artist;
			String mId = MusicService.mPlayerList.getPlayerItem(
					MusicService.mPlayIndex).id;
			L.E(TAG, "mTitle:" + mTitle + "\r\n mUrl:" + mUrl + "\r\nmArtist:"
					+ mArtist + "\r\nmId:" + mId);
			SharedPreferences settings = getSharedPreferences(SP_TAG,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(SP_PLAYER_URL, mUrl);
			editor.putString(SP_PLAYER_TITLE, mTitle);
			editor.putString(SP_PLAYER_ARTIST, mArtist);
			editor.putString(SP_PLAYER_ID, mId);
			editor.commit();

		}
	}

	/**
	 * Extra keys read from the launch intent. The id uses the plain key "id".
	 */
	private final String ExtraMusicUrl = "ExtraMusicUrl";
	private final String ExtraMusicArtist = "ExtraMusicArtist";
	private final String ExtraMusicTitle = "ExtraMusicTitle";
	private final String ExtraMusicId = "id";
	private String mUrl = null;
	private String mTitle = null;
	private String mArtist = null;
	private String mId = null;

	private final String SP_TAG = "pre_player_info";
	private final String SP_PLAYER_TITLE = "pre_player_info_title";
	private final String SP_PLAYER_URL = "pre_player_info_url";
	private final String SP_PLAYER_ARTIST = "pre_player_info_artist";
	private final String SP_PLAYER_ID = "pre_player_info_id";

	
	private boolean is_show_welcome(){
		Bundle m_Bundle = getIntent().getExtras();
		if(m_Bundle == null ){
			 return true;
		}else{
			return false;
		}	
	}
	/**
	 * Any extras mark the launch as a pushed track. Playback is only scheduled, one second later
	 * through message 2, when the URL, title and artist are all present; the id may be null.
	 * Without extras the calling thread just sleeps for 1.5 s.
	 */
	private void checkExtraMusic() {
		Bundle m_Bundle = getIntent().getExtras();
		if (m_Bundle != null) {
			HAVA_DLNA = true;
			mUrl = m_Bundle.getString(ExtraMusicUrl);
			mTitle = m_Bundle.getString(ExtraMusicTitle);
			mArtist = m_Bundle.getString(ExtraMusicArtist);
			mId = m_Bundle.getString(ExtraMusicId);
			if (mUrl != null && mTitle != null && mArtist != null) {
				Log.v(TAG, "Title : " + mTitle + "\r\nArtist : " + mArtist
						+ "\r\nUrl : " + mUrl + "\r\n");
				handler.sendEmptyMessageDelayed(2, 1 * 1000);
			}
		} else {
			HAVA_DLNA = false;
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the track from the launch extras in a one-item list, with mUrl given for both URL
	 * arguments, under "dlna-catalog" and the current subActivityTag, and starts it at index 0.
	 */
	private void PlayMediafile() {
		ArrayList<MusicService.PlayerItem> lstPlayerItem = new ArrayList<MusicService.PlayerItem>();
		lstPlayerItem.add(new MusicService.PlayerItem(mId, "1", mTitle, mArtist,
				null, null, mUrl,mUrl));
		MusicService.PlayerList mPlayList = new MusicService.PlayerList(
				subActivityTag, "dlna-catalog", lstPlayerItem,
				2);
		MusicService.PlayMusic(this, mPlayList, 0, true, false);
	}

	private boolean HAVA_DLNA = false;

	private static Intent musicServiceIntent;
	ExitDialog mexitdlg = null;

	/**
	 * mexitdlg is assigned before show, so the listener can dismiss it. Confirming also broadcasts
	 * a pause before QQMusic.exit.
	 */
	public void exitQQMusicHD() {
		ExitDialog.ConfireListener mlistener = new ExitDialog.ConfireListener() {

			@Override
			public void exit_confire() {
				mexitdlg.dismiss();
				sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PAUSE"));// 说停就停
				QQMusic.exit();
			}

			@Override
			public void cancel() {
				mexitdlg.dismiss();
			}
		};
		mexitdlg = new ExitDialog(this, mlistener, R.style.ExitDialog);
		mexitdlg.show();
	}

	private ServiceConnection connection_player = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.v("Bind QQMusic", "BINDLE OK!!");
		}

		public void onServiceDisconnected(ComponentName className) {
			
		}
	};

	/**
	 * Brings the home screen to the front with a new-task flag; this activity is not finished.
	 */
	public void GoHome() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	/**
	 * Back is acted on at key up: on ChannelActivity it goes home, and elsewhere it closes the sub
	 * activity. The event is consumed in both cases. Back key down and all other keys go through
	 * normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (subActivityTag == "ChannelActivity") {
				// 返回键改为home键
				GoHome();
			} else {
				QQMusic.closeSubActivity();
			}
		} else {
			// 遥控器上键触发隐藏事件
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				// For adapter views, the selected child stands in for the focused view. Each up
				// key down records that view. If a later up event finds the same view, focus did
				// not move, so focus jumps to the top bar. Example: on the top row, the down event
				// records item X, focus stays on X, and the matching up event moves focus to the
				// top bar.
				View view = getWindow().getCurrentFocus();
				if (view instanceof GridView) {
					view = ((GridView) view).getSelectedView();
				} else if (view instanceof ListView) {
					view = ((ListView) view).getSelectedView();
				} else if (view instanceof Gallery) {
					view = ((Gallery) view).getSelectedView();
				}
				if (lastFocusView != null && lastFocusView == view) {
					mTopbar.getView().requestFocus();
				} else {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						lastFocusView = view;
					}
				}
			}
			// 遥控器上键触发隐藏事件,ends
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	public void startService() {
		startService(musicServiceIntent);
	}

	/**
	 * Besides stopping MusicService, this hides the top bar's music container.
	 */
	public void stopService() {
		stopService(musicServiceIntent);
		mTopbar.getMusicContainer().setVisibility(View.INVISIBLE);
	}

	/**
	 * Menu item ids. onCreateOptionsMenu puts each item in its own group, 0 to 3, so login and
	 * logout can be shown or hidden separately.
	 */
	private final int MENU_LOGIN = 86;
	private final int MENU_LOGIN_TAB = 87;
	private final int MENU_SEARCH = 88;
	private final int MENU_BACK = 89;

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, MENU_LOGIN, 0, R.string.text_menu_login).setIcon(
				R.drawable.drawable_icon_menu_login);
		menu.add(1, MENU_LOGIN_TAB, 0, R.string.text_menu_tab).setIcon(
				R.drawable.drawable_icon_menu_logtab);
		menu.add(2, MENU_SEARCH, 0, R.string.text_menu_search).setIcon(
				R.drawable.drawable_icon_menu_search);
		menu.add(3, MENU_BACK, 0, R.string.text_menu_back).setIcon(
				R.drawable.drawable_icon_menu_logtab);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// With no account name, the login item shows and the logout item hides; otherwise the
		// reverse. Search and exit stay visible in both cases.
		if (S.Account.name == null) {
			menu.setGroupVisible(1, false);
			menu.setGroupVisible(0, true);
		} else {
			menu.setGroupVisible(1, true);
			menu.setGroupVisible(0, false);
		}
		return true;
	}

	private LogoutDialog mLogoutDialog = null;

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_LOGIN:
			LoginDialog.show(MainActivity.this, null);
			break;
		case MENU_LOGIN_TAB:
			// Confirming logout dismisses the dialog, logs out and opens the login dialog straight
			// away.
			LogoutDialog.ConfireListener mlistener = new LogoutDialog.ConfireListener() {

				@Override
				public void exit_confire() {
					mLogoutDialog.dismiss();
					QQWLogin.Logout(mContext);
					LoginDialog.show(MainActivity.this.mContext, null);
				}

				@Override
				public void cancel() {
					mLogoutDialog.dismiss();
				}
			};
			mLogoutDialog = new LogoutDialog(mContext, mlistener,
					R.style.ExitDialog, S.Account.name);
			mLogoutDialog.show();

			break;
		case MENU_SEARCH:
			SearchActivity.open();
			break;
		case MENU_BACK:
			exitQQMusicHD();
			break;
		}
		return true;
	}
}
