/*
 * Background service that turns screen events into lock screen actions. onStart registers one
 * receiver for screen off, screen on and user present, and creates the KeyguardManager and a
 * keyguard lock once. On screen off, if checkLockScreenEnabled passes, LockScreenActivity is
 * started as a new task and lockStarted is set. The next screen on clears that flag and records a
 * statistic. A user-present event with a secure keyguard is rebroadcast as ACTION_UNLOCK_SCREEN,
 * which finishes the activity. onDestroy unregisters the receiver.
 */
package com.tencent.qqmusicpad.business.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

import settings.PlaybackSettings;

import ug.Logger;

import broadcast.BroadcastActions;

public class LockScreenService extends Service {

	private static final String TAG = "LockScreenService";
	
	/**
	 * Built on the first qualifying screen off and reused afterwards.
	 */
	private Intent lockIntent = null;

	KeyguardManager keyguardManager;
	KeyguardManager.KeyguardLock keyguardLock;
	
	/**
	 * Set when the activity is launched and cleared on the next screen on, so the statistic is
	 * recorded once per launch.
	 */
	private boolean lockStarted;
	
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {

			Logger.debug(TAG, "onReceive " + intent.getAction());
			// The raw string equals Intent.ACTION_SCREEN_OFF.
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
				if( checkLockScreenEnabled()){

				if (lockIntent == null) {
					lockIntent = new Intent(context, LockScreenActivity.class);
					lockIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
									);
				
				}

				try {
					// Build.VERSION.SDK is a string. Below API 11 the keyguard is disabled through
					// the lock, and a parse failure is caught by the surrounding catch.
					if (Integer.parseInt(Build.VERSION.SDK) < 11) {				
					if(keyguardLock != null)
							keyguardLock.disableKeyguard();
					}

					Logger.info(TAG, "startActivity " + context.toString());
					startActivity(lockIntent);
					lockStarted = true;
					
				}catch (Exception e) {
					Logger.error(TAG, e);
				}
				
				} 
				
			} else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
				
				if( lockStarted ) {
				
					try { 
						if (Integer.parseInt(Build.VERSION.SDK) < 11) {
							if(keyguardLock != null)
					      		keyguardLock.disableKeyguard();
						}
					} catch (Exception e) {
						Logger.error(TAG, e);
					}
					new ClickStatistics(4081);
					lockStarted = false;
				}
				
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Logger.debug(TAG, "UnLock event received!");

				// keyguardManager is set in onStart, which runs before the receiver is ever
				// registered.
				if (keyguardManager.isKeyguardSecure()) {
					Logger.debug(TAG, "KeyguardSecure!");
					// 上锁状态
					Intent ii = new Intent();
					ii.setAction(BroadcastActions.ACTION_UNLOCK_SCREEN);
					context.sendBroadcast(ii);
				} else {
					// 非上锁状态
					Logger.debug(TAG, "KeyguardNotSecure!");
				}
			}
		}
	};

	private boolean checkLockScreenEnabled()
	{
		PlaybackSettings.getInstance().reload();
		boolean bEnabled = false;
		Logger.info(TAG, "LockScreen enable: " + bEnabled);
		if( PlayerServiceManager.isConnected() )
		{
			try
			{
				MusicPlayerCore.getInstance().stop(0);
			} catch ( Exception e )
			{
				Logger.error(TAG, e );
			}
		}
		return bEnabled;
	}

	private IntentFilter filter;

	public void registerReceivers()
	{
		Logger.debug(TAG, "registerComponent()");
		// filter also marks registration, so repeated onStart calls do not register the receiver
		// twice.
		if (filter == null) {
			filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_USER_PRESENT);
			try {
				registerReceiver(screenReceiver, filter);
			} catch (Throwable e) {
				Logger.logError(TAG,	"[registerComponent] catch exception when registerReceiver,e = %s", e);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(TAG, "onBind()");
		// Binding returns null, so the service is only used through start commands.
		return null;
	}

	@Override
	public void onStart(Intent intent, int id) {
		Logger.debug(TAG, "onStart()");		
		registerReceivers();
		// Created only on the first onStart of this service instance.
		if( keyguardManager == null && keyguardLock == null )
		{
			keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		    keyguardLock = keyguardManager.newKeyguardLock("QQMusicLock");		
		}
	}

	public void unregisterReceivers()
	{
		Logger.debug(TAG, "unregisterComponent()");
		// Clearing filter makes a second call a no-op and allows registerReceivers to register
		// again later.
		if (filter != null) {
			unregisterReceiver(screenReceiver);
			filter = null;
		}
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "onDestroy()");
		unregisterReceivers();
		super.onDestroy();
	}

}
