/*
 * Turns external broadcasts into app actions. For the search and player actions, an "id" extra
 * selects either a playback command, rebroadcast under an app action, or a screen to open. Search
 * by id opens the search screen and runs the query after a delay. Without an id, the extras form a
 * search query. If MainActivity.subActivityTag is empty, the main activity is launched in a new
 * task and the query is delayed; otherwise the player is closed and the query goes to the current
 * results screen or a new search. The widget action is only logged.
 */
package com.tencent.component.extern;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.component.extern.External_Intent.Ext_Controller_Id;
import com.tencent.component.extern.External_Intent.Ext_Search;
import com.tencent.qqmusic.activity.mv.MVActivity;
import com.tencent.qqmusic.activity.network.SearchActivity;
import com.tencent.qqmusic.activity.network.TopboardActivity;
import com.tencent.qqmusic.activity.network.TopicActivity;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.utils.L;

import java.util.List;

public class External_Intent_Receiver extends BroadcastReceiver {
	/**
	 * Delay in milliseconds between opening a screen and running a queued search on it.
	 */
	private final int INIT_TIME = 3001;
	private final String TAG = "External_Intent_Receiver";
	private String id_value = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		L.E("----->" + action);

		// Both actions share one path; which of them arrived does not change what happens.
		if (action.equals(Ext_Search.ACTION_SEARCH) || action.equals(Ext_Search.ACTION_PLAYER)) {
			id_value = intent.getStringExtra(Ext_Search.KEY_ID);
			// Unknown ids and ID_GOTO_TABQQ fall through with no effect.
			if (id_value != null) {
				// 控制，按键id "value" "id"
				if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_PAUSE)) {// 播放、暂停
					context.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PAUSE"));
				} else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_PRE)) {// 上一首
					context.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PREVIOUS"));
				} else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_NEXT)) {// 下一首
					context.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.NEXT"));
				} else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_PLAYLIST)) {// 播放列表
					context.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PLAYLIST"));
				} else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_PLAYTYPE)) {// 循环、顺序播放、随机播放
					context.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PLAYTYPE"));
				}

				else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_GOTO_MV)) // MV
					MVActivity.open();
				else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_GOTO_SEARCH)) { // 搜索
					SearchActivity.open();
					String searchname = intent.getStringExtra(Ext_Search.KEY_NAME);
					// The "song" extra wins and "value" is only the fallback, so the result may
					// still be null.
					if (searchname == null) {
						searchname = intent.getStringExtra(Ext_Search.KEY_ARTIST);
					}
					L.E(TAG, "intent search name:" + searchname);
					Message msg = new Message();
					msg.obj = searchname;
					// The query runs later on searchHandler, after SearchActivity.open() has
					// already been called.
					searchHandler.sendMessageDelayed(msg, INIT_TIME);
				}

				else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_GOTO_TOPBOARD))
					TopboardActivity.open();

				else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_GOTO_TOPIC))
					TopicActivity.open(0);

				else if (id_value.equalsIgnoreCase(Ext_Controller_Id.ID_GOTO_TABQQ))
					;// 不做处理

			} else {

				String searchname = intent.getStringExtra(Ext_Search.KEY_NAME);
				if (searchname == null) {
					searchname = intent.getStringExtra(Ext_Search.KEY_ARTIST);
				}
				Log.v(TAG, "intent search name:" + searchname);
				// An empty tag leads to a fresh start of the app with a delayed search.
				if (MainActivity.subActivityTag.equalsIgnoreCase("")) {
					Log.v(TAG, "com.tencent.qqmusicpad OK!");
					startAppForNewTask(context, Intent.FLAG_ACTIVITY_NEW_TASK);
					Message msg = new Message();
					msg.obj = searchname;
					searchHandler.sendMessageDelayed(msg, INIT_TIME);
				} else {
					Log.v(TAG, "com.tencent.qqmusicpad UNOK!");
					context.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.CLOSEPLAYER"));
					// When the tag names the results screen, the query is rebroadcast to it under
					// "Search_key" instead of opening another search.
					if (MainActivity.subActivityTag.equalsIgnoreCase("搜索结果")) {
						Intent mIntent1 = new Intent("QQMusicPad.ACTION.MUSIC.SEARCH_MUSIC");
						mIntent1.putExtra("Search_key", searchname);
						context.sendBroadcast(mIntent1);
					} else
						SearchActivity.open(searchname);
				}
			}
		} else if (action.equals(Ext_Search.ACTION_WIDGET)) {
			L.E(TAG, "intent  ACTION_WIDGET");
		}
	}

	/**
	 * Starts the launcher's home screen.
	 */
	public void GoHome(Context mcontext) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		mcontext.startActivity(home);
	}

	private void startAppForNewTask(Context context, int intent_type) {
		Intent startIntent = new Intent();
		startIntent.setComponent(new ComponentName("com.tencent.qqmusicpad", MainActivity.class.getName()));
		startIntent.putExtra(External_Intent.KEY_LAUNCH_BY_EXTERNAL_INTENT, true);
		// setFlags replaces all flags; NEW_TASK is required when starting an activity from a
		// receiver's context.
		startIntent.setFlags(intent_type);
		context.startActivity(startIntent);
	}

	/**
	 * Bound to the current thread's looper when the receiver is created; each message carries only
	 * the search name in obj.
	 */
	private Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String name = (String) msg.obj;
			Log.v(TAG, "get search name:" + name);
			SearchActivity.open(name);// 搜索

		};
	};

	public boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for all running services; the first exact class-name match ends
		// the scan.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		L.E(TAG, "service is running?==" + isRunning);
		return isRunning;
	}
}
