/*
 * Runs the app's playback commands in a background service. onCreate builds the listener helpers
 * and registers one receiver for the exit, toggle-pause, next, previous, pause and play
 * broadcasts. Exit schedules stopSelf, and every other action goes through handleCommand.
 * handleCommand dispatches at once when PlayerServiceManager.sService is set; otherwise it stores
 * the action and polls through messageHandler until the service is set. Bound clients get a stub
 * that forwards MV changes and remote requests and notices to the same helpers, and onDestroy
 * unregisters everything and drops queued messages.
 */
package com.tencent.qqmusicpad.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.service.listener.CommandDispatcher;
import com.tencent.qqmusicpad.service.listener.ListenerRegistry;
import com.tencent.qqmusicpad.service.listener.PlaybackListener;
import com.tencent.qqmusicpad.service.listener.QueueListener;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

import playstate.PlaybackState;
import appstate.AppFlags;
import lq.MvHelper;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import ug.Logger;
import broadcast.BroadcastActions;

public class MainService extends Service {
	private ListenerRegistry serviceListener;
	private CommandDispatcher commandDispatcher;
	private QueueListener queueListener;
	private PlaybackListener playbackListener;
	/**
	 * Holds the latest action waiting for the player service. A newer action overwrites it, and it
	 * is cleared once dispatched.
	 */
	private String pendingAction = null;
	private BroadcastReceiver receiver = null;
	/**
	 * Message 0 stops the service and message 1 retries pendingAction. The handler runs on the
	 * looper of the thread that constructs the service.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					stopSelf();
				} catch (Exception e) {
					Logger.error("MainService", e);
					return;
				}
				return;
			case 1:
				// the player service may not be bound yet, so retry until it is
				if (PlayerServiceManager.sService != null) {
					commandDispatcher.dispatch(pendingAction);
					pendingAction = null;
				} else {
					messageHandler.sendEmptyMessageDelayed(1, 500);
				}
			}
		}
	};
	/**
	 * Each callback hands off to a helper created in onCreate, which the framework runs before
	 * onBind returns this stub.
	 */
	private IMainService.RemoteStub binder = new IMainService.RemoteStub() {
		@Override
		public void onOldMv(MvInfo oldMv) {
			playbackListener.handleOldMv(oldMv);
		}

		@Override
		public void onRemoteRequest() throws RemoteException {
			commandDispatcher.handleRemoteRequest();
		}

		@Override
		public void onRemoteNotice() throws RemoteException {
			commandDispatcher.handleRemoteNotice();
		}

		@Override
		public void onNewMv(MvInfo newMv) {
			playbackListener.handleNewMv(newMv);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logAlways("MainService", "[MainService]onCreate");
		MvHelper.init(this);
		serviceListener = new ListenerRegistry(this);
		serviceListener.register();
		commandDispatcher = new CommandDispatcher(this);
		queueListener = new QueueListener(this);
		queueListener.register();
		playbackListener = new PlaybackListener(this);
		playbackListener.register();
		// The null check keeps one receiver registered per instance; onDestroy unregisters it and
		// resets the field to null.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equalsIgnoreCase(BroadcastActions.ACTION_EXIT)) {
						// Stopping is posted as message 0 after 100 ms instead of being called
						// here, and onDestroy's removeCallbacksAndMessages drops it if destruction
						// comes first.
						messageHandler.sendEmptyMessageDelayed(0, 100);
					} else {
						handleCommand(intent);
					}
				}
			};
			IntentFilter commandFilter = new IntentFilter();
			commandFilter.addAction(BroadcastActions.ACTION_EXIT);
			commandFilter.addAction(BroadcastActions.ACTION_TOGGLE_PAUSE);
			commandFilter.addAction(BroadcastActions.ACTION_NEXT);
			commandFilter.addAction(BroadcastActions.ACTION_PREVIOUS);
			commandFilter.addAction(BroadcastActions.ACTION_PAUSE);
			commandFilter.addAction(BroadcastActions.ACTION_PLAY);
			registerReceiver(receiver, commandFilter);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug("MainService", "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("MainService", "onStartCommand");
		// 1 is START_STICKY: if the process is killed, the system recreates the service and calls
		// this again with a null intent.
		return 1;
	}

	@Override
	public void onDestroy() {
		Logger.debug("MainService", "onDestroy");
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		serviceListener.unregister();
		queueListener.unregister();
		playbackListener.unregister();
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Logger.info("MainService", "onLowMemory");
		try {
			Logger.flush();
			Logger.info("MainService", "onLowMemory");
		} catch (Exception e) {
			Logger.error("MainService", e);
		}
		super.onLowMemory();
	}

	@Override
	@TargetApi(14)
	public void onTaskRemoved(Intent rootIntent) {
		Logger.debug("MainService", "onTaskRemoved");
		// The whole app exits when forceExit is set or nothing is playing; otherwise only the task
		// is removed and the service keeps running.
		if (AppFlags.forceExit || !PlaybackState.isPlaybackActive()) {
			MusicApplication.ExitApplication();
		}
		super.onTaskRemoved(rootIntent);
	}

	@Override
	@SuppressLint({ "NewApi" })
	public void onTrimMemory(int level) {
		Logger.info("MainService", "onTrimMemory level : " + level);
		try {
			Logger.flush();
			Logger.info("MainService", "onTrimMemory level : " + level);
		} catch (Exception e) {
			Logger.error("MainService", e);
		}
		super.onTrimMemory(level);
	}

	private void handleCommand(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		Logger.debug("MainService",
				"handleCommand:action = " + action + " and QQMusicServiceHelper.sService = "
						+ PlayerServiceManager.sService);
		Logger.info("MainService",
				"handleCommand:action = " + action + " and QQMusicServiceHelper.sService = "
						+ PlayerServiceManager.sService);
		if (PlayerServiceManager.sService != null) {
			commandDispatcher.dispatch(action);
		} else {
			// removeMessages(1) keeps a single retry pending, so only the newest action survives.
			// For example, PLAY then NEXT 200 ms apart with no player service means only NEXT is
			// dispatched, 500 ms after it arrived, if sService is set by then.
			pendingAction = action;
			messageHandler.removeMessages(1);
			messageHandler.sendEmptyMessageDelayed(1, 500);
		}
		// Runs for every non-null action, whether it was dispatched now or deferred.
		queueListener.handleAction(action);
	}
}
