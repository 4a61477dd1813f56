/*
 * Runs the player process as an Android Service. onCreate builds the list manager, the listeners
 * and the registry-backed managers, and registers a broadcast receiver. onBind then returns one
 * IQQPlayerService.Stub, whose methods mostly forward to musicListManager, storageManager or
 * instances fetched from ManagerRegistry by number. Playlist events come back through
 * playlistEventListener, which either posts Messages to playerEventHandler or sends broadcasts
 * through broadcastPlayState; actionReceiver catches those same broadcasts to show or cancel the
 * notification. The static fields serviceRunning, serviceInstance and mainProcessInterface are
 * shared across the process and are changed by onCreate, by the register and unregister binder
 * calls, and by onDestroy, which ends the process with System.exit(0).
 */
package com.tencent.qqmusicplayerprocess.servicenew;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.feedback.eup.CrashReport;
import com.tencent.mediaplayer.AudioRecognition;
import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.appConfig.Resource;
import com.tencent.qqmusiccommon.helper.QzoneHelper;
import com.tencent.qqmusiccommon.statistics.PlayErrorStatics;
import com.tencent.qqmusiccommon.storage.StorageManager;
import com.tencent.qqmusiccommon.storage.StorageVolume;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.MemoryHelper;
import com.tencent.qqmusiccommon.util.player.PlayerStateUtil;
import com.tencent.qqmusiccommon.util.toast.ToastHelper;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.audio.PlayTimer;
import com.tencent.qqmusicplayerprocess.audio.dts.DTSManagerPlayerProcess;
import com.tencent.qqmusicplayerprocess.audio.dts.DtsManagerPlugin;
import com.tencent.qqmusicplayerprocess.audio.effect.AudioFilterEffectCallback;
import com.tencent.qqmusicplayerprocess.audio.effect.AudioFilterEffectManager;
import com.tencent.qqmusicplayerprocess.audio.playermanager.MainPlayerManager;
import com.tencent.qqmusicplayerprocess.audio.playermanager.SecondaryPlayerManager;
import com.tencent.qqmusicplayerprocess.audio.playlist.AsyncLoadList;
import com.tencent.qqmusicplayerprocess.audio.playlist.IPlayerCallback;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicListManager;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.audio.playlist.PublicRadioList;
import com.tencent.qqmusicplayerprocess.conn.ConnectionHelper;
import com.tencent.qqmusicplayerprocess.conn.IDtsListener;
import com.tencent.qqmusicplayerprocess.netspeed.VkeyManager;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.QPlayServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.listener.AudioEffectListener;
import com.tencent.qqmusicplayerprocess.servicenew.listener.IntelligentFunctionListener;
import com.tencent.qqmusicplayerprocess.servicenew.listener.MediaButtonInterceptor;
import com.tencent.qqmusicplayerprocess.servicenew.listener.MediaButtonReceiver;
import com.tencent.qqmusicplayerprocess.servicenew.listener.PlayBarListener;
import com.tencent.qqmusicplayerprocess.servicenew.listener.PlaybackStatusListener;
import com.tencent.qqmusicplayerprocess.servicenew.listener.PlayerEventHandler;
import com.tencent.qqmusicplayerprocess.servicenew.listener.StateListener;
import com.tencent.qqmusicplayerprocess.servicenew.listener.SystemStateListener;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.stat.StatReporter;
import com.tencent.qqmusicplayerprocess.stat.StatTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class QQPlayerServiceNew extends Service {
	private static final String TAG = "QQPlayerServiceNew";

	/**
	 * Public and static. It becomes true when a main-process interface registers and false on
	 * unregister, on the exit broadcasts and in onDestroy. actionReceiver updates the notification
	 * for play-state broadcasts only while it is true.
	 */
	public static boolean serviceRunning = false;
	private MusicListManager musicListManager;
	private PlayerEventHandler playerEventHandler;
	private StateListener stateListener;
	private AudioEffectListener audioEffectListener;
	private IntelligentFunctionListener intelligentFunctionListener;
	private PlayBarListener playBarListener;
	private PlaybackStatusListener playbackStatusListener;
	private StorageManager storageManager;
	/**
	 * Kept only in memory. The binder calls setSonosCoverBitmap and getSonosCoverBitmap write and
	 * read it; nothing else in this class touches it.
	 */
	private Bitmap sonosCoverBitmap;
	/**
	 * Assigned in onCreate before initPlayerProcess runs, because initPlayerProcess hands this
	 * static to MLog.programStart, NotificationController.init and SystemStateListener.init rather
	 * than using its own context argument.
	 */
	private static Service serviceInstance;
	/**
	 * Set by registerMainProcessInterface and cleared by unRegisterMainProcessInterface. It is
	 * read through getMainProcessInterface, which throws while it is null.
	 */
	private static IMainProcessInterface mainProcessInterface;
	/**
	 * Starts at -1 and is what onUnbind passes to stopSelf(int); onStartCommand does not store
	 * startId into it.
	 */
	private int lastStartId = -1;
	/**
	 * Set when the user closes the taskbar notification. While it is set and playback is paused,
	 * play-state broadcasts do not bring the notification back. The first play-state broadcast
	 * seen while playing clears it.
	 */
	private boolean notificationClosed = false;

	/**
	 * Throws a plain Exception instead of returning null, so every caller sits inside a try/catch.
	 * Before registration, or after unregistration, the reportEvent calls in onLowMemory,
	 * onTrimMemory and the binder simply fail, and the failure is logged.
	 */
	@SuppressLint("NewApi")
    public static IMainProcessInterface getMainProcessInterface() throws Exception {
		if (mainProcessInterface == null) {
			throw new Exception("Interface not registered");
		}
		return mainProcessInterface;
	}

	/**
	 * The single binder handed out by every onBind, so all clients share it. Apart from the few
	 * wrapped in try/catch, exceptions from the forwarded managers reach the binder layer
	 * unchanged. Only the two register methods are synchronized, on this Stub instance.
	 */
	private final IQQPlayerService.Stub binder = new IQQPlayerService.Stub() {
		// Guards the one-time setup in registerMainProcessInterface.
		// unRegisterMainProcessInterface resets it, so the next registration initializes the
		// session and vkey managers and reloads the last list again.
		private boolean initialized = false;

		// Any exception from playAtIndex is printed and turned into -1, so the caller gets a
		// return code rather than an exception.
		@Override
		public int play(int index) {
			int ret = -1;
			try {
				ret = musicListManager.playAtIndex(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		public int addToList(int index) {
			return musicListManager.pausePlayback(index);
		}

		@Override
		public int removeFromList(int index) {
			return musicListManager.stopPlayback(index);
		}

		@Override
		public int moveAsNext(int index) {
			return musicListManager.resumePlayback(index);
		}

		// Previous and next share one list-manager method; the boolean picks the direction (false
		// here, true in gotoNextSong). The int goes into the same second slot that the taskbar
		// receiver fills with 3 and that skipSong fills with playFrom.
		@Override
		public int gotoPreviousSong(int index) {
			return musicListManager.gotoNextSong(false, index);
		}

		@Override
		public int gotoNextSong(int index) {
			return musicListManager.gotoNextSong(true, index);
		}

		@Override
		public long seek(long arg1, int index) {
			return musicListManager.seekWithFallback(arg1, index);
		}

		@Override
		public int startPlay(int listId, int index) {
			return musicListManager.playPosition(listId, index);
		}

		@Override
		public int playSong(MusicPlayList songList, SongInfo song, int playFrom) {
			return musicListManager.playFromList(songList, song, playFrom);
		}

		@Override
		public int playListAt(int listId, int index) {
			return musicListManager.changePlayState(listId, index, true);
		}

		@Override
		public MusicPlayList getPlayList() {
			return musicListManager.getPlayList();
		}

		@Override
		public int getCurrentIndex() {
			return musicListManager.getCurrentIndex();
		}

		@Override
		public SongInfo getCurrentSong() {
			return musicListManager.getCurrentSong();
		}

		@Override
		public SongInfo getPreviousSong() {
			return musicListManager.getPreviousSong();
		}

		@Override
		public SongInfo getNextSong() {
			return musicListManager.getNextSong();
		}

		@Override
		public int getDisplayPlayState() {
			return musicListManager.getDisplayPlayState();
		}

		@Override
		public long getTotalTime() {
			return musicListManager.getTotalTime();
		}

		@Override
		public long getCurrentPosition() {
			return musicListManager.getCurrentPosition();
		}

		@Override
		public int getZero() {
			return musicListManager.getZero();
		}

		// Unlike getDlnaDuration, failures here are logged and reported as position 0.
		@Override
		public long getDlnaPosition() {
			long ret = 0;
			try {
				ret = musicListManager.getDlnaPosition();
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
			return ret;
		}

		@Override
		public long getDlnaDuration() {
			return musicListManager.getDlnaDuration();
		}

		@Override
		public int getPlayState() {
			return musicListManager.getPlayState();
		}

		// Goes through PlayerStateUtil rather than musicListManager and passes 100 as its
		// argument, where the taskbar toggle passes 3.
		@Override
		public int togglePlayPause() {
			return PlayerStateUtil.togglePlayPause(100);
		}

		@Override
		public boolean isBuffering() {
			return PlayerStateUtil.isBuffering();
		}

		@Override
		public boolean isPlaying() {
			return PlayerStateUtil.isPlaying();
		}

		@Override
		public void setAsyncLoadList(AsyncLoadList asyncLoadList) {
			musicListManager.onRadioLoadStopped(asyncLoadList);
		}

		// The cast requires an ArrayList; any other List implementation throws ClassCastException
		// before the list manager is reached.
		@Override
		public void updateAsyncLoadList(AsyncLoadList asyncLoadList, List<SongInfo> list, int index) {
			musicListManager.onRadioListLoaded(asyncLoadList, (ArrayList<SongInfo>) list, index);
		}

		@Override
		public void loadDirectory(String dir, boolean includeSubdir) {
			musicListManager.setPlayerSource(dir, includeSubdir);
		}

		@Override
		public int getPlayerState() {
			return musicListManager.getBufferPercent();
		}

		@Override
		public boolean handleIntent(Intent intent) {
			return musicListManager.handleDlnaIntent(intent);
		}

		@Override
		public int skipSong(boolean isNext, int playFrom) {
			return musicListManager.gotoNextSong(isNext, playFrom);
		}

		@Override
		public void reload() {
			musicListManager.resumeCurrent();

		}

		@Override
		public SongInfo getCurrentSongInfo() {
			return musicListManager.getCurrentSong();
		}

		@Override
		public int playSongFromList(MusicPlayList songList, SongInfo song, int playFrom) {
			return musicListManager.playFromList(songList, song, playFrom);
		}

		@Override
		public int playSongInList(MusicPlayList songList, SongInfo song, int playFrom) {
			return musicListManager.playMusicList(songList, song, playFrom, true);
		}

		// Exceptions are logged as the joined stack-trace string and the call returns -1. The
		// constant 103 is passed as the fourth argument unchanged.
		@Override
		public int playList(MusicPlayList songList, int listId, int playFrom) {
			int ret = -1;
			try {
				ret = musicListManager.playFromListAt(songList, listId, playFrom, 103);
			} catch (Exception e) {
				String stackTrace = Arrays.toString(e.getStackTrace());
				MLog.e(TAG, stackTrace);
			}
			return ret;
		}

		@Override
		public int openPlayList(MusicPlayList list, int playFrom) {
			return musicListManager.playFromListIndex(list, playFrom);

		}

		@Override
		public void onLogout() {
			musicListManager.onLogout();

		}

		@Override
		public boolean containsPlayList(MusicPlayList songList) {
			return musicListManager.isSamePlayList(songList);
		}

		@Override
		public int indexOf(SongInfo song) {
			return musicListManager.indexOfSong(song);
		}

		@Override
		public MusicPlayList getCurrentPlayList() {

			return musicListManager.getPlayList();
		}

		// Any exception from removeListSong is printed and swallowed, so the caller sees no
		// failure.
		@Override
		public void updatePlayList(MusicPlayList listData) {
			try {
				musicListManager.removeListSong(listData, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void removeSong(SongInfo song) {
			musicListManager.removeSong(song);

		}

		@Override
		public void removePlayList(MusicPlayList songList) {
			musicListManager.updateSongInfoIfSame(songList);

		}

		@Override
		public int getPlayIndex() {
			return musicListManager.getCurrentIndex();
		}

		@Override
		public boolean isLocalPlayerAvailable() {
			return musicListManager.isLocalPlayerAvailable();
		}

		@Override
		public boolean isPlayListEmpty() {
			return musicListManager.isPlayListEmpty();
		}

		@Override
		public int getPlayFormat() {
			return musicListManager.getPlayFormat();
		}

		@Override
		public boolean isPlayingLocally() {
			return musicListManager.isPlayingLocally();
		}

		@Override
		public int setPlayMode(int index) {
			return musicListManager.playHighQuality(index);
		}

		@Override
		public int clearPlayList() {
			return musicListManager.clearPlayList();
		}

		@Override
		public void addSongs(List<SongInfo> songList) {
			musicListManager.removeSongsFromList((ArrayList<SongInfo>) songList);
		}

		@Override
		public void setShuffle(boolean isShuffle) {
			musicListManager.setMobileDataAllowed(isShuffle);

		}

		@Override
		public void resetPlayState() {
			musicListManager.checkNetworkAndPlay();

		}

		@Override
		public void registerListener(IPlayerCallback listener) {
			musicListManager.registerListener(listener);

		}

		@Override
		public void unregisterListener(IPlayerCallback listener) {
			musicListManager.unregisterListener(listener);

		}

		@Override
		public int getListType() {
			return musicListManager.getPlayListType();
		}

		@Override
		public long getListTypeId() {
			return musicListManager.getPlayListId();

		}

		@Override
		public int getPlayListSize() {
			return musicListManager.getPlayListSize();
		}

		@Override
		public void loadLastPlayList() {
			musicListManager.loadLastList();
		}

		@Override
		public void setBackupPlayList(MusicPlayList listData) {
			musicListManager.setBackupPlayList(listData);
		}

		@Override
		public List<SongInfo> getSongList(int start, int end) {
			return musicListManager.getSongList(start, end);
		}

		// Resets the player managers from registry entries 0 and 1, in that order. An exception
		// from the first reset skips the second.
		@Override
		public void releasePlayers() {
			((MainPlayerManager) ManagerRegistry.getInstance(0)).reset();
			((SecondaryPlayerManager) ManagerRegistry.getInstance(1)).reset();

		}

		@Override
		public void schedule(long time, boolean flag) {
			PlayTimer.schedule(time, flag);
		}

		@Override
		public void registerAudioFilterCallback(AudioFilterEffectCallback audioFilterEffectCallback) {
			((AudioFilterEffectManager) ManagerRegistry.getInstance(2)).register(audioFilterEffectCallback);

		}

		@Override
		public void unregisterAudioFilterCallback(AudioFilterEffectCallback audioFilterEffectCallback) {
			((AudioFilterEffectManager) ManagerRegistry.getInstance(2)).unregister(audioFilterEffectCallback);

		}

		@Override
		public void setEffectParam(int type, int value, float level) {
		}

		// Accepts only a non-null interface whose asBinder() is also non-null; anything else is
		// just logged. The first accepted call of a registration cycle initializes SessionManager,
		// then VkeyManager, then loads the last list; later calls only replace the stored
		// interface and report the event.
		@Override
		public synchronized void registerMainProcessInterface(IMainProcessInterface iface) {
			try {
				boolean flag = true;
				MLog.d(TAG, "registerMainProcessInterface");
				if (iface != null && iface.asBinder() != null) {
					serviceRunning = true;
					mainProcessInterface = iface;
					if (!this.initialized) {
						((SessionManager) ManagerRegistry.getInstance(13)).init();
						((VkeyManager) ManagerRegistry.getInstance(5)).init();
						musicListManager.loadLastList();
						this.initialized = true;
					}
					// Goes through getMainProcessInterface, which now returns the interface just
					// stored, so the event reaches the newly registered process.
					getMainProcessInterface().reportEvent(TAG, "registerMainProcessInterface");
				} else {
					// The logged flag ends up true when iface itself was null, and false when
					// iface existed but its binder was null.
					if (iface != null)
						flag = false;

					MLog.e(TAG, "[registerMainProcessInterface] iface==null?" + flag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The argument is not compared with the stored interface, so whichever interface is
		// registered gets cleared. The event is reported first, while the interface is still set;
		// if nothing is registered, that call throws and the whole cleanup block is skipped.
		@Override
		public synchronized void unRegisterMainProcessInterface(IMainProcessInterface iface) {
			MLog.d(TAG, "unRegisterMainProcessInterface");
			try {
				getMainProcessInterface().reportEvent(TAG, "unRegisterMainProcessInterface");
				if (mainProcessInterface != null) {
					serviceRunning = false;
					((SessionManager) ManagerRegistry.getInstance(13)).release();
					musicListManager.stopDlnaPlayback();
					NotificationController.cancel();
					mainProcessInterface = null;
					this.initialized = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after an exception in the block above, so every unregister call ends with
			// the service asking to stop.
			serviceRunning = false;
			stopSelf();
		}

		@Override
		public String getServerCheck() {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).getServerCheck();
		}

		@Override
		public int urlCannotDownload(String vkey, int delta) {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).urlCannotDownload(vkey, delta);
		}

		@Override
		public void networkChanged() {
			((VkeyManager) ManagerRegistry.getInstance(5)).networkChanged();
		}

		@Override
		public String getSpeedTestUrl() {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).getSpeedTestUrl();
		}

		@Override
		public String getVKey() {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).getVKey();
		}

		@Override
		public String getContKey(String fileName, int bitRate) {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).getContKey(fileName, bitRate);
		}

		// A null vkey skips the manager call entirely. Both Exception and Error from it are logged
		// instead of thrown. The result is then normalized, so callers only ever see null or a
		// non-empty string; an empty result becomes null.
		@Override
		public String createWeakExpressKey(String vkey) {
			String vkey2 = null;
			if (vkey != null) {
				try {
					vkey2 = ((VkeyManager) ManagerRegistry.getInstance(5)).createWeakExpressKey(vkey, 2078457856, 64);
				} catch (Exception e) {
					MLog.e(TAG, e);
				} catch (Error e) {
					MLog.e(TAG, e);
				}
			}
			if (vkey2!= null)
				if (!"".equals(vkey2))
					return vkey2;
			return null;
		}

		@Override
		public String getVKeyPair() {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).getVKeyPair();
		}

		@Override
		public String getVkeyUin() {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).getVkeyUin();
		}

		@Override
		public void forceToUpdateVkey() {
			((VkeyManager) ManagerRegistry.getInstance(5)).forceToUpdateVkey();
		}

		@Override
		public boolean isExternalStorageAvailable() {
			return storageManager.isExternalStorageAvailable();
		}

		@Override
		public String getExternalStoragePath() {
			return storageManager.getExternalStoragePath();
		}

		@Override
		public List<String> getStoragePaths() {
			return storageManager.getStorageVolumePaths();
		}

		@Override
		public List<String> getWritableStoragePaths() {
			return storageManager.getWritableStoragePaths();
		}

		@Override
		public List<StorageVolume> getStorageVolumes() {
			return storageManager.getStorageVolumes();
		}

		@Override
		public boolean checkPath(String path) {
			return storageManager.checkPath(path, true);
		}

		@Override
		public String getInternalStoragePath() {
			return storageManager.getInternalStoragePath();

		}

		@Override
		public String getSdcardPath() {
			return storageManager.getSdcardPath();
		}

		@Override
		public String getCacheRoot() {
			return storageManager.getCacheRoot();
		}

		@Override
		public String getDownloadRoot() {
			return storageManager.getDownloadRoot();
		}

		@Override
		public String getPathByType(int type) {
			return storageManager.getFilePath(type);
		}

		@Override
		public String getPathForDir(String dir) {
			return storageManager.getPathForDir(dir);
		}

		@Override
		public long getReportSerial() {
			return ((StatReporter) ManagerRegistry.getInstance(14)).getSerial();
		}

		@Override
		public void setReportSerial(long serial) {
			((StatReporter) ManagerRegistry.getInstance(14)).setSerial(serial);
		}

		@Override
		public void flushReport() {
			((StatReporter) ManagerRegistry.getInstance(14)).flush();

		}

		// A null url is ignored. Otherwise the url is wrapped in a new StringBuffer for
		// StatReporter.report, and exceptions are printed and swallowed.
		@Override
		public void reportUrl(String url, boolean bNeedReport) {
			try {
				if (url != null) {
					StringBuffer strBuffer = new StringBuffer(url);
					((StatReporter) ManagerRegistry.getInstance(14)).report(strBuffer, bNeedReport);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// These timer calls share the process-wide StatTimer singleton, so start, stop and reset
		// from any client affect the same count and result.
		@Override
		public void startTimer(int seconds) {
			StatTimer.getInstance().start(seconds);

		}

		@Override
		public void stopTimer(int seconds) {
			StatTimer.getInstance().stop(seconds);
		}

		@Override
		public void resetTimer() {
			StatTimer.getInstance().reset();
		}

		@Override
		public String getTimerResult() {
			return StatTimer.getInstance().getResult();
		}

		@Override
		public int getTimerCount() {
			return StatTimer.getInstance().getCount();
		}

		@Override
		public String buildTimerResult(boolean flag) {
			return StatTimer.getInstance().buildResult(flag);
		}

		@Override
		public void appendTimerInfo(String str) {
			StatTimer.getInstance().append(str);
		}

		@Override
		public List<SongInfo> getAllSongs() {
			return musicListManager.getRadioNextList();
		}

		@Override
		public String getSourceName() {
			return musicListManager.getRadioName();
		}

		@Override
		public String getSourceUrl() {
			return musicListManager.getRadioSubtitle();
		}

		@Override
		public long getSourceId() {
			return musicListManager.getRadioId();

		}

		@Override
		public void insertSong(SongInfo songInfo) {
			musicListManager.deleteCurrentRadioSong(songInfo);
		}

		@Override
		public void appendSong(SongInfo songInfo) {
			musicListManager.removeRadioSong(songInfo);
		}

		@Override
		public SongInfo getLastSong() {
			return musicListManager.getRadioTopSong();
		}

		// Reads the public session field directly and dereferences it, so a null session throws to
		// the caller. getSession below wraps the same field access in a try/catch.
		@Override
		public String getSessionId() {
			return ((SessionManager) ManagerRegistry.getInstance(13)).session.getSessionId();
		}

		@Override
		public boolean isSessionReady() {
			return ((SessionManager) ManagerRegistry.getInstance(13)).isReady();
		}

		@Override
		public boolean hasLogin() {
			return ((SessionManager) ManagerRegistry.getInstance(13)).hasLogin();
		}

		@Override
		public boolean hasSession() {
			return ((SessionManager) ManagerRegistry.getInstance(13)).hasSession();
		}

		@Override
		public boolean isFreeMode() {
			return ((SessionManager) ManagerRegistry.getInstance(13)).isFreeMode();
		}

		// After storing the free time, it calls refresh on the PlayBarListener fetched from
		// registry entry 12. That instance is obtained from the registry, separate from the
		// playBarListener field created in onCreate.
		@Override
		public void setFreeTime(int freeTime) {
			((SessionManager) ManagerRegistry.getInstance(13)).setFreeTime(freeTime);
			((PlayBarListener) ManagerRegistry.getInstance(12)).refresh();
		}

		@Override
		public void clearFreeTime() {
			((SessionManager) ManagerRegistry.getInstance(13)).clearFreeTime();
		}

		@Override
		public String getSessionExtra(String key) {
			return ((SessionManager) ManagerRegistry.getInstance(13)).getExtra(key);
		}

		@Override
		public void setSessionFlag(String key, boolean notify) {
			((SessionManager) ManagerRegistry.getInstance(13)).setFlag(key, notify);

		}

		@Override
		public Session getSession() {
			Session session = null;
			try {
				session = ((SessionManager) ManagerRegistry.getInstance(13)).session;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return session;
		}

		@Override
		public void initSession() {
			((SessionManager) ManagerRegistry.getInstance(13)).init();
		}

		@Override
		public void seekTo(float position) {
			musicListManager.setVolume(position);

		}

		// Shows the notification only while NotificationController.isEnabled() is true; otherwise
		// the call does nothing.
		@Override
		public void showNotification() {
			if (NotificationController.isEnabled()) {
				NotificationController.show(musicListManager.getCurrentSong());
			}
		}

		// Subject to the same enabled check as showNotification; it shows the current song
		// together with the given text.
		@Override
		public void showNotificationText(String songName, boolean islogined) {
			if (NotificationController.isEnabled()) {
				NotificationController.showWithText(musicListManager.getCurrentSong(), songName);
			}
		}

		// Returns the empty string when no main-process interface is registered or when the remote
		// getVkey call throws.
		@Override
		public String getMainProcessVkey() {
			String vkeyStr = "";
			try {
				vkeyStr = getMainProcessInterface().getVkey();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vkeyStr;
		}

		@Override
		public boolean isPreferenceLocked() {
			return MusicPreferences.isPreferenceLocked();
		}

		@Override
		public String getListName() {
			return musicListManager.getPlayListName();
		}

		@Override
		public long getListId() {
			return musicListManager.getPlayListDuration();
		}

		// Sets the CrashReport user id first. If that throws, the VkeyManager update is skipped
		// and the exception is only logged.
		@Override
		public void onLoginStateChanged(String oetId) {
			try {
				CrashReport.setUserId(MusicApplication.getContext(), oetId);
				((VkeyManager) ManagerRegistry.getInstance(5)).onLoginStateChanged(oetId);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}

		@Override
		public boolean isDtsAvailable() {

			return musicListManager.isEqualizerEnabled();

		}

		// toggleEqualizer runs before the DTS library is initialized with this service as the
		// context.
		@Override
		public void initDts() {
			musicListManager.toggleEqualizer();
			((DTSManagerPlayerProcess) ManagerRegistry.getInstance(18)).initDtsLib(QQPlayerServiceNew.this);
		}

		// This call and the other DTS binder calls go through getDtsManager, which looks up
		// registry entry 18 on every call.
		@Override
		public void turnDtsOn(boolean isTurnedOn) {
			getDtsManager().trunDtsOn(isTurnedOn);
		}

		@Override
		public boolean selectAccessory(String accessoryType) {
			return getDtsManager().selectAccessory(accessoryType);

		}

		@Override
		public String selectPresetMode(String type) {
			return getDtsManager().selectPresetMode(type);
		}

		@Override
		public boolean isCurrentSong(SongInfo songInfo) {

			return musicListManager.hasSong(songInfo);
		}

		@Override
		public int getLastError() {
			return musicListManager.getNonCurrentCount();
		}

		@Override
		public boolean isStatusActive() {

			return playbackStatusListener.isActive();
		}

		@Override
		public boolean playWithDelay(SongInfo songInfo, int playFrom, int targetTime) {
			return musicListManager.playWithDelay(songInfo, playFrom, targetTime);
		}

		@Override
		public String getAccessoryType() {
			return getDtsManager().getAccessoryType();
		}

		@Override
		public List<String> getGEQList() {
			return getDtsManager().getGEQList();
		}

		@Override
		public String getPresetMode() {
			return getDtsManager().getPresetMode();
		}

		@Override
		public boolean isDtsEnabled() {
			return getDtsManager().isDtsEnabled();
		}

		@Override
		public String setGEQ(String type) {
			return getDtsManager().setGEQ(type);
		}

		@Override
		public void playRadio(PublicRadioList publicRadioList) {
			musicListManager.setRadioList(publicRadioList);
		}

		@Override
		public void setGEQHz(int bandId, int freq, int gain) {
			getDtsManager().setGEQHz(bandId, freq, gain);

		}

		@Override
		public int getGEQHz(int bandId) {
			return getDtsManager().getGEQHz(bandId);
		}

		@Override
		public String getGEQName() {
			return getDtsManager().getGEQName();
		}

		@Override
		public boolean isDtsLibInit() {
			return getDtsManager().isDtsLibInit();
		}

		@Override
		public void resetDts() {
			getDtsManager().resetDts();
		}

		@Override
		public boolean checkSong(String songMid) {

			return QzoneHelper.check(songMid);
		}

		@Override
		public Bitmap getSonosCoverBitmap() {
			return sonosCoverBitmap;
		}

		@Override
		public void setSonosCoverBitmap(Bitmap bitmap) {
			sonosCoverBitmap = bitmap;
		}

		@Override
		public boolean isAutoBlock() {
			return musicListManager.isVolumeBoostEnabled();
		}

		@Override
		public void setAutoBlock(boolean autoBlock) {
			musicListManager.setVolumeBoostEnabled(autoBlock);

		}

		@Override
		public void appendPlayList(MusicPlayList playList) {
			musicListManager.appendToPlayList(playList);

		}

		// Catches any Throwable from AudioRecognition, including errors, and then returns the
		// empty string.
		@Override
		public String recognitionAudioFormat(String filepath) {
			String isVip = "";
			try {
				isVip = AudioRecognition.recognitionAudioFormatExactly(filepath);

			} catch (Throwable e) {
				e.printStackTrace();
			}
			return isVip;
		}

		@Override
		public void insertPlayList(MusicPlayList playList) {
			musicListManager.insertPlayList(playList);

		}

		@Override
		public void replaceSongs(List<SongInfo> songList, List<SongInfo> errorList) {
			musicListManager.replaceSongs(songList, errorList);

		}

		@Override
		public boolean isSystemStateEnabled() {
			return ((SystemStateListener) ManagerRegistry.getInstance(17)).isEnabled();
		}

		@Override
		public boolean isPlayBarVisible() {
			return ((PlayBarListener) ManagerRegistry.getInstance(12)).isVisible();
		}

		@Override
		public void updatePlayBar(String mid) {
			((PlayBarListener) ManagerRegistry.getInstance(12)).update(mid);

		}

		@Override
		public int getSongQuality() {
			return musicListManager.getAudioEffectMode();
		}

		@Override
		public boolean isAudioEffectActive() {
			return AudioEffectListener.isActive();
		}

		@Override
		public String getPlayUrl() {
			return musicListManager.getAudioEffectName();
		}

		@Override
		public String getCurrentVkey() {
			return ((VkeyManager) ManagerRegistry.getInstance(5)).getCurrentVkey();
		}

	};
	private DtsCallbackHandler dtsCallback = null;
	/**
	 * Registered in onCreate for the eleven actions listed there and unregistered in onDestroy. It
	 * handles user commands from the taskbar, and it also handles the play-state, song, mode and
	 * list broadcasts that this service itself sends through broadcastPlayState.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with no intent or no action are dropped before any comparison.
			if (intent == null)
				return;
			String action = intent.getAction();
			if (action == null)
				return;
			MLog.d(TAG, "Action = " + action + " and mServiceRunning = " + QQPlayerServiceNew.serviceRunning
					+ " and state = " + musicListManager.getDisplayPlayState());

			// The plain exit action is matched ignoring case, while the taskbar exit action must
			// match exactly.
			if (BroadcastAction.ACTION_SERVICE_EXIT.equalsIgnoreCase(action) || BroadcastAction.ACTION_SERVICE_EXITAPP_TASKBAR.equals(action)) {
				QQPlayerServiceNew.serviceRunning = false;
				QQPlayerServiceNew.this.stopSelf();
			} else if (BroadcastAction.ACTION_SERVICE_CLOSE_TASKBAR.equals(action)) {
				// The flag is set before the pause. Any play-state broadcast caused by that pause
				// then arrives with notificationClosed true and a paused player, and returns early
				// without showing the notification again.
				QQPlayerServiceNew.this.notificationClosed = true;
				QQPlayerServiceNew.this.musicListManager.pausePlayback(3);
				NotificationController.cancel();
			} else if (BroadcastAction.ACTION_STORE_IS_FULL.equalsIgnoreCase(action)) {
				ToastHelper.show(context, 2, Resource.getString(R.string.toast_message_full_storage));
			} else if (BroadcastAction.ACTION_SERVICE_NEXT_TASKBAR.equals(action)) {
				QQPlayerServiceNew.this.musicListManager.gotoNextSong(true, 3);
			} else if (BroadcastAction.ACTION_SERVICE_PREVIOUS_TASKBAR.equals(action)) {
				QQPlayerServiceNew.this.musicListManager.gotoNextSong(false, 3);
			} else if (BroadcastAction.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR.equals(action)) {
				PlayerStateUtil.togglePlayPause(3);
			} else if (BroadcastAction.ACTION_PLAYSTATE_CHANGED.equals(action)
					|| BroadcastAction.ACTION_PLAYSONG_CHANGED.equals(action)
					|| BroadcastAction.ACTION_PLAYMODE_CHANGED.equals(action)) {
				// Example: with a non-empty list, notificationClosed true and the player paused,
				// nothing happens. Once playing, the flag is cleared and the notification is
				// shown. If the list is empty, the notification is cancelled whatever the player
				// state.
				if (QQPlayerServiceNew.serviceRunning) {
					if (QQPlayerServiceNew.this.musicListManager.isPlayListEmpty()) {
						NotificationController.cancel();
					} else {
						if (QQPlayerServiceNew.this.notificationClosed && PlayerStateUtil.isPaused()) {
							return;
						}
						if (QQPlayerServiceNew.this.notificationClosed && PlayerStateUtil.isPlaying()) {
							QQPlayerServiceNew.this.notificationClosed = false;
						}
						// A stopped player leaves the notification as it is; it is neither shown
						// nor cancelled here.
						if (!PlayerStateUtil.isStopped())
							NotificationController.show(QQPlayerServiceNew.this.musicListManager.getCurrentSong());
					}
				}
			} else if (BroadcastAction.ACTION_PLAYLIST_CHANGED.equals(action)) {
				// A list change only hides the notification when the list is empty; showing the
				// new content is left to the song and state broadcasts.
				if (QQPlayerServiceNew.this.musicListManager.isPlayListEmpty()) {
					NotificationController.cancel();
				}
			}
		}
	};
	/**
	 * Registered with musicListManager in onCreate and removed in onDestroy. Being a Stub, the
	 * same callback type can also cross processes through the binder's registerListener.
	 */
	private IPlayerCallback playlistEventListener = new IPlayerCallback.Stub() {

		@Override
		public void notifyEvent(int type, int eventCode, int param) {

			// onCreate registers this listener before it creates playerEventHandler, so an event
			// that arrives in between is dropped by this check.
			if (playerEventHandler != null) {
				Message msg = Message.obtain();
				// Message type 1 carries type and eventCode in arg1 and arg2, with param boxed
				// into obj. notifyBackEvent below uses type 2, with type in arg1 and the result
				// string in obj.
				msg.what = 1;
				msg.arg1 = type;
				msg.arg2 = eventCode;
				msg.obj = param;

				playerEventHandler.sendMessage(msg);
			}
		}

		@Override
		public void notifyPlayModeChanged() {
			sendAction(BroadcastAction.ACTION_PLAYMODE_CHANGED);
		}

		@Override
		public void notifyPlayHistoryChanged() {
			sendAction(BroadcastAction.ACTION_RADIO_HISTORY_CHANGED);
		}

		@Override
		public void notifyPlaySongChanged() {
			MLog.d(TAG, "notifyPlaySongChanged");
			sendAction(BroadcastAction.ACTION_PLAYSONG_CHANGED);
		}

		@Override
		public void notifyPlaylistChanged() {
			sendAction(BroadcastAction.ACTION_PLAYLIST_CHANGED);
		}

		@Override
		public void notifyStateChanged() {
			// Transient display states produce no broadcast, so receivers only hear about settled
			// states.
			if (!PlayerStateUtil.isTransientState(musicListManager.getDisplayPlayState())) {
				MLog.e("dev_user", "cur state = " + musicListManager.getDisplayPlayState());
				sendAction(BroadcastAction.ACTION_PLAYSTATE_CHANGED);
			}
		}

		@Override
		public void notifyBackEvent(int type, int eventCode, String result) {

			if (playerEventHandler != null) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = type;
				msg.obj = result;

				playerEventHandler.sendMessage(msg);
			}

		}

		@Override
		public void notifyDeleteSingleRadioSuccess() {
			sendAction(BroadcastAction.ACTION_SINGLE_RADIO_DELETE_SONG);
		}

		@Override
		public void notifyRadioNextListChanged() {
		}

	};

	/**
	 * The order matters. serviceInstance must be set before initPlayerProcess reads it, and
	 * musicListManager must exist before the listeners and the binder use it. The receiver is
	 * registered last, so its handler never runs against unbuilt fields.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		MLog.d(TAG, "onCreate");
		serviceInstance = this;

		initPlayerProcess(serviceInstance);

		storageManager = new StorageManager(this, false);

		musicListManager = new MusicListManager();
		musicListManager.registerListener(playlistEventListener);
		musicListManager.setPlayerListener(new com.tencent.qqmusicplayerprocess.audio.PlayerListener() {
			@Override
			public boolean interceptPlayResult(int type, int code) {
				// 仅 (5,100)、(3,100)、(3,1) 这几种组合返回 true
				if (type == 5 && code == 100)
					return true;
				// Any other pair returns false; for example (3, 2) and (5, 1) both fall through to
				// the final return.
				if ((type == 3) && (code == 100 || code == 1))
					return true;

				return false;
			}
		});

		playerEventHandler = new PlayerEventHandler(this);

		stateListener = new StateListener(this);
		stateListener.register();

		audioEffectListener = new AudioEffectListener(this);
		audioEffectListener.register();

		intelligentFunctionListener = new IntelligentFunctionListener(this);
		intelligentFunctionListener.register();


		playBarListener = new PlayBarListener(this);
		playbackStatusListener = new PlaybackStatusListener(this);
		playbackStatusListener.register();
		MediaButtonReceiver.registerInterceptor(new MediaButtonInterceptor());

		((AudioFilterEffectManager) ManagerRegistry.getInstance(2)).start();

		// The returned instance is discarded; the lookup is made only for its effect on the
		// registry.
		ManagerRegistry.getInstance(17);

		IntentFilter intentFilter = new IntentFilter();// 创建IntentFilter对象
		intentFilter.addAction(BroadcastAction.ACTION_SERVICE_EXIT);
		intentFilter.addAction(BroadcastAction.ACTION_STORE_IS_FULL);
		intentFilter.addAction(BroadcastAction.ACTION_SERVICE_NEXT_TASKBAR);
		intentFilter.addAction(BroadcastAction.ACTION_SERVICE_PREVIOUS_TASKBAR);
		intentFilter.addAction(BroadcastAction.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR);
		intentFilter.addAction(BroadcastAction.ACTION_PLAYSTATE_CHANGED);
		intentFilter.addAction(BroadcastAction.ACTION_PLAYSONG_CHANGED);
		intentFilter.addAction(BroadcastAction.ACTION_PLAYMODE_CHANGED);
		intentFilter.addAction(BroadcastAction.ACTION_PLAYLIST_CHANGED);
		intentFilter.addAction(BroadcastAction.ACTION_SERVICE_CLOSE_TASKBAR);
		intentFilter.addAction(BroadcastAction.ACTION_SERVICE_EXITAPP_TASKBAR);
		// 注册广播接收器
		registerReceiver(actionReceiver, intentFilter);

		// StatReporter is initialized after everything else; onDestroy later releases the
		// registry's StatReporter from entry 14.
		StatReporter.init();
	}

	private DTSManagerPlayerProcess getDtsManager() {
		return (DTSManagerPlayerProcess) ManagerRegistry.getInstance(18);
	}

	/**
	 * Synchronized on the class and guarded by ProgramState.mIsInitPlayerProcess, so the body runs
	 * at most once per process. The flag is set after the try/catch even when the body threw, so a
	 * failed start is logged but never retried.
	 */
	public static synchronized void initPlayerProcess(Context context) {
		if (!ProgramState.mIsInitPlayerProcess) {
			try {
				ManagerRegistry.programmeStart(context);
				MLog.programStart(serviceInstance);
				if (context != null)
					ConnectionHelper.getInstance();
				NotificationController.init(serviceInstance);
				// Binds back to the player service. Only the first connected binder is kept in
				// PlayerServiceConnector.playerService, and a disconnect leaves that reference in
				// place.
				final ServiceConnection connection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						IQQPlayerService sPlayerService = IQQPlayerService.Stub.asInterface(service);
						if (PlayerServiceConnector.playerService == null)
							PlayerServiceConnector.playerService = sPlayerService;
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
				};
				PlayerServiceConnector.bind(context, connection);

				QPlayServiceHelper.bindToService(context, null);
				PlaybackStateHolder.init();
				ManagerRegistry.getInstance(1);
				ManagerRegistry.getInstance(16);

				((MainPlayerManager) ManagerRegistry.getInstance(0)).start();
				((com.tencent.qqmusicplayerprocess.conn.net.NetworkStateMonitor) ManagerRegistry.getInstance(3)).start();


				com.tencent.qqmusicplayerprocess.audio.mediaplayer.PlayPositionHelper.setLatestPlaySecond(MusicPreferences.getInstance().getLatestPlaySecond());

				SystemStateListener.init(serviceInstance);

			}
			catch (Exception e) {
				MLog.e("appStart programStartForPlayerProcess", e);
			}

		}

		ProgramState.mIsInitPlayerProcess = true;

	}

	/**
	 * All teardown steps share one try. An exception in any of them skips the remaining steps, but
	 * super.onDestroy and System.exit still run. Exiting restarts the whole process fresh,
	 * including the static fields and the ProgramState init flag.
	 */
	@Override
	public void onDestroy() {
		try {
			musicListManager.unregisterListener(playlistEventListener);
			QQPlayerServiceNew.serviceRunning = false;
			this.musicListManager.pauseSonosQueue();
			stateListener.unregister();
			audioEffectListener.unregister();
			intelligentFunctionListener.unregister();
			playBarListener.unregister(serviceInstance);
			playbackStatusListener.unregister();
			MediaButtonReceiver.clearInterceptors();
			unregisterReceiver(actionReceiver);
			((AudioFilterEffectManager) ManagerRegistry.getInstance(2)).stop();
			((StatReporter) ManagerRegistry.getInstance(14)).release();
			((MainPlayerManager) ManagerRegistry.getInstance(0)).stop();
			storageManager.release();
			NotificationController.cancel();
		} catch (Exception e) {
			MLog.e(TAG, e);
		}

		super.onDestroy();
		try {
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every bind receives the same binder instance, whatever the intent's action.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		MLog.d(TAG, "onBind: " + intent.getAction());
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	/**
	 * Returning true asks Android to call onRebind on later binds; onRebind does nothing here. The
	 * service stops itself on unbind only when the playlist is empty, so a non-empty list keeps it
	 * alive after clients leave.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		if (this.musicListManager.isPlayListEmpty()) {
			stopSelf(lastStartId);
		}
		return true;
	}

	@Override
	public void onLowMemory() {
		MLog.e(TAG, "onLowMemory");
		// The steps share one try, in this order: release memory, flush logs, record stats,
		// report. A null current song, or a missing main-process interface, throws, skips what
		// follows and is only printed.
		try {
			MemoryHelper.getInstance().release(serviceInstance);
			MLog.flushLog();
			if(PlayerStateUtil.isPlaying()) {
				long songId = musicListManager.getCurrentSong().getId();
				new PlayErrorStatics(songId, 1);
			}
			getMainProcessInterface().reportEvent(TAG, "onLowMemory");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		/*
		TRIM_MEMORY_RUNNING_MODERATE
		应用程序正在运行,不能被杀死.但设备正在运行更低的内存.应该释放UI资源
		TRIM_MEMORY_RUNNING_LOW
		应用程序正在运行,不能被杀死.但设备正在运行更加低的内存.应该释放UI资源或其他占用资源
		TRIM_MEMORY_RUNNING_CRITICAL
		应用程序正在运行,但系统正在积极的杀死其他后台的进程
		TRIM_MEMORY_UI_HIDDEN
		应用程序的UI已经隐藏,应该释放UI资源
		TRIM_MEMORY_BACKGROUND
		应用程序现在是后台,但没有严重的限制
		TRIM_MEMORY_MODERATE
		应用程序现在是后台,系统开始杀死一些缓存进程
		TRIM_MEMORY_COMPLETE
		应用程序现在是后台,系统从它缓存进程列表中即将要杀死它们。
		*/
		MLog.e(TAG, "onTrimMemory level : " + level);
		// Here the log flush and the report come before the statistics. A play-error record with
		// code 2 is created only when playing at TRIM_MEMORY_RUNNING_CRITICAL; other levels just
		// log and report.
		try {
			MLog.flushLog();
			getMainProcessInterface().reportEvent(TAG, "onTrimMemory level : " + level);
			if(PlayerStateUtil.isPlaying() && level == TRIM_MEMORY_RUNNING_CRITICAL) {
				long songId = musicListManager.getCurrentSong().getId();
				new PlayErrorStatics(songId, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onTrimMemory(level);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		MLog.e(TAG, "onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start request of this service instance broadcasts the current play state.
		if (startId == 1) {
			sendAction(BroadcastAction.ACTION_PLAYSTATE_CHANGED);
		}

		// The value 1 is Service.START_STICKY, so Android recreates the service after killing it.
		return 1;
	}

	/**
	 * A null action is ignored, and the second argument of broadcastPlayState is always null from
	 * here.
	 */
	public void sendAction(String action) {
		if (action != null)
			broadcastPlayState(action, null);
	}

	public void broadcastPlayState(String action, String fp) {
		if (action == null)
			return;

		// The current song is attached only when there is one, but the display play state is
		// always attached. actionReceiver in this class receives these broadcasts as well.
		Intent intent = new Intent(action);
		final SongInfo song = musicListManager.getCurrentSong();
		if (song != null) {
			intent.putExtra(BroadcastAction.ACTION_SERVICE_KEY_SONGINFO, song);
		}
		intent.putExtra(BroadcastAction.ACTION_SERVICE_KEY_PLAYSTATE, musicListManager.getDisplayPlayState());
		sendBroadcast(intent);
	}

	/**
	 * Forwards DTS callbacks to listener only when the first argument is a Boolean. Calls with no
	 * arguments, or with another argument type, are dropped, and a RemoteException from the
	 * listener is printed.
	 */
	private class DtsCallbackHandler implements DtsManagerPlugin.DtsCallback {

		IDtsListener listener;

		@Override
		public void handleMessage(int message, Object... args) {
			MLog.d(TAG, "handleMessage what" + message);
			if (args != null && args.length > 0 && (args[0] instanceof Boolean)) {
				try {
					listener.onDtsMessage(message, (Boolean) args[0]);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
