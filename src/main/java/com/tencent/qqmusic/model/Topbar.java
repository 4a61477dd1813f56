/*
 * Builds the top control bar view and keeps it in step with app-wide broadcasts. The constructor
 * inflates the layout, attaches click listeners and registers one receiver for login, focus,
 * navigation and playback actions. That receiver updates the user avatar and name, the
 * focusability of the bar's controls, the back button and channel title, the track label and the
 * play/pause icon. Clicks go the other way: they send playback broadcasts, open the player screen
 * or the login and logout dialogs, or show the playlist popup. The owner must call stopbroadcast
 * when done, since the constructor registers the receiver on the given context.
 */
package com.tencent.qqmusic.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tencent.opengl.AnimView;
import com.tencent.qqmusic.player.MusicPlayerActivity;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.popupmenu.PopupSubMenu;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusic.structs.QQWLogin;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;
import com.tencent.utils.L;

import java.util.List;

public class Topbar {// 上控制栏
	final private String TAG = "Topbar";
	/**
	 * Only lyUserBm has an explicit null initializer; the others start null by default until the
	 * constructor assigns them.
	 */
	private LinearLayout musicContainer, lySelect, lyContainer, lyUserBm = null;
	private View vTopbar;
	private TextView mPlayInfo, tvUserName, tvChannelName;
	private AppMenu mMenu;
	private ImageView btnMenu, btnBack, btnPrev, btnNext, btnPause, btnPopList;
	private Context mContext;

	public Topbar(Context context) {
		mContext = context;
		vTopbar = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.model_topbar, null);
		musicContainer = (LinearLayout) vTopbar
				.findViewById(R.id.m_topbar_music_container);
		// The track area stays hidden until the first play-focus broadcast supplies a track to
		// show.
		musicContainer.setVisibility(View.INVISIBLE);
		lySelect = (LinearLayout) vTopbar
				.findViewById(R.id.layout_topbar_selectgole);
		// Each view gets its own ButtonClickEvent instance, but all of them share the onClick
		// below, which tells the views apart by identity.
		lySelect.setOnClickListener(new ButtonClickEvent());
		mPlayInfo = (TextView) vTopbar.findViewById(R.id.m_topbar_music_info);
		mPlayInfo.setOnClickListener(new ButtonClickEvent());
		tvUserName = (TextView) vTopbar.findViewById(R.id.m_topbar_tvUserName);
		tvChannelName = (TextView) vTopbar
				.findViewById(R.id.m_topbar_channel_name);

		AnimView mAnimView = new AnimView(context);
		lyContainer = (LinearLayout) vTopbar
				.findViewById(R.id.i_music_topbar_anim);
		// Cleared first so the animation view is the container's only child, filling it in both
		// directions.
		lyContainer.removeAllViews();
		lyContainer.addView(mAnimView.getView(), LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		btnMenu = (ImageView) vTopbar.findViewById(R.id.m_topbar_btnMenu);

		lyUserBm = (LinearLayout) vTopbar.findViewById(R.id.topbar_ly_user_bm);
		lyUserBm.setOnClickListener(new ButtonClickEvent());

		btnBack = (ImageView) vTopbar.findViewById(R.id.topbar_miniplayer_back);
		btnPrev = (ImageView) vTopbar
				.findViewById(R.id.topbar_miniplayer_btnPrevious);
		btnNext = (ImageView) vTopbar
				.findViewById(R.id.topbar_miniplayer_btnNext);
		btnPause = (ImageView) vTopbar
				.findViewById(R.id.topbar_miniplayer_btnPause);
		btnPopList = (ImageView) vTopbar
				.findViewById(R.id.topbar_musicplayer_btnPopupList);

		btnBack.setOnClickListener(new ButtonClickEvent());
		btnPrev.setOnClickListener(new ButtonClickEvent());
		btnNext.setOnClickListener(new ButtonClickEvent());
		btnPause.setOnClickListener(new ButtonClickEvent());
		btnPopList.setOnClickListener(new ButtonClickEvent());

		IntentFilter filter = new IntentFilter();
		filter.addAction("QQMusicPad.ACTION.Login");
		filter.addAction("QQMusicPad.ACTION.Logout");
		filter.addAction("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS");
		filter.addAction("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW");
		filter.addAction("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW");
		filter.addAction("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW_RETURN");
		filter.addAction("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW_RETURN");
		filter.addAction("QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_FIRST_VIEW");
		filter.addAction("QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_SECOND_VIEW");
		filter.addAction("QQMusicPad.ACTION.MUSIC.PAUSE");
		filter.addAction("QQMusicPad.ACTION.MUSIC.PLAY");
		filter.addAction("QQMusicPad.ACTION.MUSIC.START");
		filter.addAction("QQMusicPad.ACTION.MUSIC.NEXT");
		filter.addAction("QQMusicPad.ACTION.MUSIC.PREVIOUS");
		// Registered on the constructor's context, so stopbroadcast must unregister on that same
		// context. Because PAUSE, PLAY, NEXT and PREVIOUS are in this filter, the bar also
		// receives the broadcasts its own buttons send.
		context.registerReceiver(broadcastReceiver, filter);

	}

	/**
	 * Every branch dispatches on the exact action string, so each string must match the one in the
	 * filter above character for character.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Starts at -1 and is overwritten with the service's play index on each play-focus
		// broadcast.
		private int tmpPlayIndex = DEFAULT_VALUE;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS")) {// 当MusicService
																	// FOCUS时
				tmpPlayIndex = MusicService.mPlayIndex;
				// Reads the service's static list and index at delivery time, so the label
				// reflects whatever track is current when the broadcast arrives.
				asynUpdateMusicInfo(MusicService.mPlayerList.getPlayerItems(),
						MusicService.mPlayIndex);

			} else if (action.equals("QQMusicPad.ACTION.Login")) {// 登录成功
				btnMenu.setImageBitmap(IOUtils
						.getTmpBitmapByUrl(S.Account.faceUrl));
				tvUserName.setText(S.Account.name);
			} else if (action.equals("QQMusicPad.ACTION.Logout")) {// 注销成功
				// A list type of 3 hides the track area on logout; other list types keep it
				// visible.
				if (MusicService.mPlayerList.getListType() == 3) {
					// 当改的为网上播放模式的时候注销则隐藏播放信息
					musicContainer.setVisibility(View.INVISIBLE);
				}
				btnMenu.setImageResource(R.drawable.img_topbar_user_default);
				tvUserName.setText(mContext.getResources().getString(
						R.string.topbar_menu_title));
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW")) {
				// Clears focusability on all eight clickable parts of the bar so that key
				// navigation skips the whole bar.
				lySelect.setFocusable(false);
				mPlayInfo.setFocusable(false);
				lyUserBm.setFocusable(false);
				btnBack.setFocusable(false);
				btnPrev.setFocusable(false);
				btnNext.setFocusable(false);
				btnPause.setFocusable(false);
				btnPopList.setFocusable(false);

			} else if (action.equals("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW")) {
				lySelect.setFocusable(true);
				mPlayInfo.setFocusable(true);
				lyUserBm.setFocusable(true);
				btnBack.setFocusable(true);
				btnPrev.setFocusable(true);
				btnNext.setFocusable(true);
				btnPause.setFocusable(true);
				btnPopList.setFocusable(true);

			} else if (action
					.equals("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW_RETURN")) {
				// The two RETURN actions touch only the back button; this one makes it
				// unfocusable, and the UNFOCUS_RETURN branch below restores it.
				btnBack.setFocusable(false);
			} else if (action
					.equals("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW_RETURN")) {
				btnBack.setFocusable(true);
			} else if (action.equals("QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_FIRST_VIEW")) {
				L.E(TAG, "CMD_GOTO_FIRST_VIEW");
				// The first view shows the logo as the title background with an empty title and no
				// back button; the second view below reverses all three.
				btnBack.setVisibility(View.GONE);
				tvChannelName
						.setBackgroundResource(R.drawable.img_topbar_logo);
				tvChannelName.setText(R.string.text_null);
			} else if (action.equals("QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_SECOND_VIEW")) {
				L.E(TAG, "CMD_GOTO_SECOND_VIEW");
				btnBack.setVisibility(View.VISIBLE);
				tvChannelName.setBackgroundResource(R.drawable.img_null);
				// The title comes from the "SecondViewName" extra; if the extra is missing,
				// getStringExtra returns null.
				tvChannelName.setText(intent.getStringExtra("SecondViewName"));
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.PAUSE")) {// MusicService
																	// 是暂停状态
				btnPause.setBackgroundResource(R.drawable.ctrl_play);
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.PLAY")
					|| action.equals("QQMusicPad.ACTION.MUSIC.START")
					|| action.equals("QQMusicPad.ACTION.MUSIC.PREVIOUS")
					|| action.equals("QQMusicPad.ACTION.MUSIC.NEXT")) {// MusicService
																	// 是播放状态
				btnPause.setBackgroundResource(R.drawable.ctrl_pause);
			}
		}
	};
	private final int DEFAULT_VALUE = -1;

	public View getView() {
		return vTopbar;
	}

	public LinearLayout getMusicContainer() {
		return musicContainer;
	}

	/**
	 * position must be a valid index into playerItems, or get throws IndexOutOfBoundsException;
	 * for example, a name "Song" with artist "Band" shows "Song-Band".
	 */
	private void asynUpdateMusicInfo(List<MusicService.PlayerItem> playerItems, int position) {
		musicContainer.setVisibility(View.VISIBLE);
		L.E(TAG, "asynUpdateMusicInfo");
		mPlayInfo.setText(playerItems.get(position).name + "-"
				+ playerItems.get(position).artist);
	}

	public void stopbroadcast() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// should run once for each constructor call.
		mContext.unregisterReceiver(broadcastReceiver);
	}

	Handler hUpdatePicture = new Handler() {
		public void handleMessage(Message msg) {
			Bitmap bmCover = (Bitmap) msg.obj;
		}
	};

	/**
	 * 上控制栏的按钮事件接口
	 */
	class ButtonClickEvent implements View.OnClickListener {

		/**
		 * Both the select layout and the track label open the player screen; the check skips the
		 * launch when that screen is already the current activity.
		 */
		public void onClick(View view) {
			if (view == lySelect || view == mPlayInfo) {
				if (!QQMusic.CurrentActivity.equals("MusicPlayerActivity")) {
					Intent intent = new Intent();
					intent.setClass(mContext, MusicPlayerActivity.class);
					mContext.startActivity(intent);
				}
			} else if (view == lyUserBm) {
				// A null account name counts as logged out and opens the login dialog; otherwise a
				// logout confirmation is shown.
				if (S.Account.name == null) {
					LoginDialog.show(mContext, null);
				} else {
					// The callbacks read the mLogoutDialog field when they run, so they act on the
					// dialog assigned just below; after logout the login dialog opens right away.
					LogoutDialog.ConfireListener mlistener = new LogoutDialog.ConfireListener() {
						public void exit_confire() {
							mLogoutDialog.dismiss();
							QQWLogin.Logout(mContext);
							LoginDialog.show(mContext, null);
						}

						public void cancel() {
							mLogoutDialog.dismiss();
						}
					};
					mLogoutDialog = new LogoutDialog(mContext, mlistener,
							R.style.ExitDialog, S.Account.name);
					mLogoutDialog.show();
				}
			} else if (view == btnBack) {
				QQMusic.closeSubActivity();
			} else if (view == btnPrev) {
				mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PREVIOUS"));
			} else if (view == btnNext) {
				mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.NEXT"));
			} else if (view == btnPause) {
				// State 0 sends PAUSE and state 1 sends PLAY, while any other state sends START.
				// Because this receiver hears the same broadcast, sending PAUSE, for example,
				// switches the icon to ctrl_play.
				if (MusicService.musicPlayer.getState() == 0) {
					mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PAUSE"));
				} else if (MusicService.musicPlayer.getState() == 1) {
					mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PLAY"));
				} else {
					mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.START"));
				}
			} else if (view == btnPopList) {
				/** 播放列表弹出按扭 */
				PopupMenu_Listener popupMenu = new PopupMenu_Listener(
						(Activity) mContext);

				// Type 1 gets the local menu and types 2 and 3 get the network menu. For any other
				// type both stay null and are passed to setSubMenu as null.
				String[] subMenuItems = null;
				PopupSubMenu.OnSubItemClickListener subItemClickListener = null;
				if (MusicService.mPlayerList.getListType() == 1) {
					subMenuItems = PSubMenuEvent.subMenuItems_Local;
					subItemClickListener = new PSubMenuEvent.SubMenuItemListener_Local(
							mContext, MusicService.mPlayerList.getPlayerItems(), popupMenu, null);
				} else if (MusicService.mPlayerList.getListType() == 3 || 
						MusicService.mPlayerList.getListType() == 2 ) {
					subMenuItems = PSubMenuEvent.subMenuItems_Network;
					subItemClickListener = new PSubMenuEvent.SubMenuItemListener_Network(
							mContext, MusicService.mPlayerList.getPlayerItems());
				}

				popupMenu.setSubMenu(subMenuItems, subItemClickListener);
				popupMenu.showPopupMenu(MusicService.mPlayerList);
				try {
					// Blocks the calling thread for 200 ms before the focus broadcast goes out.
					Thread.sleep(200); // 等待播放列表弹出后再通知获取焦点
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Sent after showPopupMenu so that whatever handles this action finds the popup
				// list already shown.
				Intent intentmusiclist = new Intent(
						"QQMusicPad.ACTION.MUSIC.ON_PLAYLIST_FOCUS");
				mContext.sendBroadcast(intentmusiclist);
			}
		}
	}

	/**
	 * Holds the latest logout dialog; each click on the user area replaces it with a new one.
	 */
	private LogoutDialog mLogoutDialog = null;

	/**
	 * Switches the given title between the select colour and the default colour as the watched
	 * view gains and loses focus.
	 */
	class ButtonFocusChangeEvent implements View.OnFocusChangeListener {
		TextView tvTitle;

		public ButtonFocusChangeEvent(TextView v) {
			tvTitle = v;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.Model_ButtonBar_Font_Select));
			} else {
				tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.Model_ButtonBar_Font_Default));
			}
		}
	}

	/**
	 * On key down, sets the given title to the click colour.
	 */
	class ButtonKeyEvent implements View.OnKeyListener {
		TextView tvTitle;

		public ButtonKeyEvent(TextView v) {
			tvTitle = v;
		}

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.Model_ButtonBar_Font_Click));
			}
			// Returning false leaves the key event unconsumed, so the view's normal key handling,
			// such as a click on the centre key, still runs.
			return false;
		}
	}
}
