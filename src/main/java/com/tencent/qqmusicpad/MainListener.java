/*
 * Keeps one list of progress listeners and hooks a single IProgressChangeListener into the player,
 * so each progress update reaches every listener in the list. Registration with the player is
 * lazy: addProgressListener tries it first, and it succeeds only while the player service is
 * connected. The list is guarded by lock both when changed and while notifying.
 */
package com.tencent.qqmusicpad;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener;

import java.util.ArrayList;

public class MainListener extends AppContainer {

	private static MainListener instance = null;

	private static Context appContext = null;

	private  final Object lock = new Object();

	private ArrayList<ProgressMainInterface> progressListeners = new ArrayList<ProgressMainInterface>();

	private boolean isRegistered = false;

	/**
	 * Drops the old instance so the next getInstance builds a new one.
	 */
	public static void init(Context context) {
		instance = null;
		appContext = context;
	}
	
	/**
	 * Returns nothing; it passes the instance to AppContainer.setInstance with 50.
	 */
	public static synchronized void getInstance() {
		if (instance == null) {
			instance = new MainListener();
		}
		AppContainer.setInstance(instance, 50);
	}

	private MainListener() {

	}

	public void release() {

		unregisterPlayerListener();
	}

	public void registerPlayerListener(boolean bCheck) {
		// Once registered, calls return early unless bCheck forces adding the player listener
		// again.
		if (isRegistered && !bCheck) {
			return;
		}
		// While the service is not connected nothing happens and isRegistered stays false, so the
		// next addProgressListener tries again.
		if (PlayerServiceManager.isServiceConnected()) {
			try {
				MusicPlayerHelper.getInstance().addProgressListener(progressChangedListener);
				isRegistered = true;
			} catch (Exception e) {
				MLog.e("MainListener", e);
			}
		}

	}

	public void addProgressListener(ProgressMainInterface l) {
		registerPlayerListener(false);
		synchronized (lock) {
			// Null and duplicate listeners are ignored.
			if (l != null && !progressListeners.contains(l)) {
				progressListeners.add(l);
			}
		}
	}

	public void removeProgressListener(ProgressMainInterface l) {
		synchronized (lock) {
			if (l != null && progressListeners.contains(l)) {
				progressListeners.remove(l);
			}
		}
	}

	private void unregisterPlayerListener() {
		if (PlayerServiceManager.isServiceConnected()) {
			try {
				MusicPlayerHelper.getInstance().removeProgressListener(progressChangedListener);
			} catch (Exception e) {
				MLog.e("MainListener", e);
			}
			// Reset only when connected; otherwise the flag keeps its value.
			isRegistered = false;
		}

	}

	private IProgressChangeListener progressChangedListener = new IProgressChangeListener() {
		// The four progress values are dropped, so listeners get only a signal; a listener that
		// throws is logged and the rest are still called.
		public void progressChanged(long arg0, long arg1, long arg2, long arg3) {
			synchronized (lock) {
				for (int i = 0; i < progressListeners.size(); i++) {
					try {
						ProgressMainInterface l = progressListeners.get(i);

						l.progressChanged();
					} catch (Exception e) {
						MLog.e("MainListener", e);
					}
				}
			}
		}
	};


	public interface ProgressMainInterface {
		public void progressChanged();
	}

}
