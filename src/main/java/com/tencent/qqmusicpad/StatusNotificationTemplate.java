/*
 * Declares how status-bar Notification objects are built for song and APK downloads,
 * listen-and-download and offline completion, playback start and the lock screen, and how an
 * existing notification takes a new play state and song name.
 */
package com.tencent.qqmusicpad;

import android.app.Notification;
import android.content.Context;

public interface StatusNotificationTemplate {
	
	public Notification createDownloadNotification(Context context, String text, String songName,
			int progress);

	public Notification createDownloadOverNotification(Context context, String songName,
			boolean downSuccess, int total, int currect );

	public Notification createDownloadAPKFailedNotification(Context context, String verName);

	
	public Notification createDownloadAPKNotification(Context context, String verName,
			String downlaodUrl);
	
	public Notification createListenAndDownloadOverNotification(Context context, String songName,
			boolean downSuccess, int total);
	
	
	public Notification createListenAndOfflineOverNotification(Context context, String songName,
			boolean downSuccess, int total);
	
	/**
	 * Returns nothing, so any change lands on the passed notification rather than a new one.
	 */
	public void updateNotification(Notification notification, int playState,
			String songName);
	
	public Notification createStartPlaySongNotification(Context context, String songName);
	
	public Notification createLockNotification(Context context);
	
}
